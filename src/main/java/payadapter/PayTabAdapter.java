/*
 * Hands the add-money beans and selection to TabAdapter, which draws each choice as a tile.
 */
package payadapter;

import android.content.Context;

import com.talnetra.model.TabBean;

import java.util.List;

import tabadapter.TabAdapter;

/** The add-money choices. */
public class PayTabAdapter extends TabAdapter {
    public PayTabAdapter(Context context, List<TabBean> tabs, String selected) {
        super(context, tabs, selected);
    }
}
