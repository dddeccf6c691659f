/*
 * Hands the Home tab's beans and selection to TabAdapter, which inflates and fills each tile.
 */
package homeadapter;

import android.content.Context;

import com.talnetra.model.HomeTabBean;

import java.util.List;

import tabadapter.TabAdapter;

/** The Home tab's service tiles. */
public class HomeTabAdapter extends TabAdapter {
    public HomeTabAdapter(Context context, List<HomeTabBean> tabs, String selected) {
        super(context, tabs, selected);
    }
}
