/*
 * Backs a grid with a list of tab beans. The count, items and ids come straight from the list, and
 * getView fills one item_tab view per position, reusing a recycled view when the grid offers one.
 */
package tabadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnetra.R;
import com.talnetra.model.TabBean;

import java.util.List;

/** A grid of tiles, each its tab's icon and title on the tab's colour. */
public class TabAdapter extends BaseAdapter {
    private final Context context;
    private final List<? extends TabBean> tabs;

    public TabAdapter(Context context, List<? extends TabBean> tabs, String selected) {
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public TabBean getItem(int position) {
        return tabs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the bean's own id, not its position.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflating against the parent without attaching it lets the grid apply its own layout
        // parameters.
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.item_tab, parent, false);
        TabBean tab = getItem(position);
        // Color.parseColor throws for text it does not recognise, so each bean's colour must be in
        // a form such as #RRGGBB.
        view.setBackgroundColor(Color.parseColor(tab.getColor()));
        ((ImageView) view.findViewById(R.id.tab_icon)).setImageResource(tab.getIcon());
        ((TextView) view.findViewById(R.id.tab_title)).setText(tab.getTitle());
        return view;
    }
}
