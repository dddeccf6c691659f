/*
 * Shows history rows in a RecyclerView and narrows them with a text search. The adapter keeps two
 * lists: rows, the full copy taken at construction, and shown, the subset that getItemCount and
 * onBindViewHolder read. filter rebuilds shown from rows and tells the view to redraw, so it can
 * be called again and again with different queries. Each bound row takes its text from
 * HistoryBean.getText and wires its refresh view to the listener.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnetra.R;
import com.talnetra.model.HistoryBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import listener.ResultListener;

/** Rows of the last history reply; each row's refresh button hands its bean to the listener. */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.RowHolder> {
    private final Context context;
    /**
     * Copied from the argument, so later changes to the caller's list don't reach the adapter.
     */
    private final List<HistoryBean> rows;
    private final List<HistoryBean> shown;
    private final ResultListener listener;

    public HistoryAdapter(Context context, List<HistoryBean> rows, ResultListener listener,
                          String fromDate, String toDate, String number, String status) {
        this.context = context;
        this.rows = new ArrayList<>(rows);
        this.shown = new ArrayList<>(rows);
        this.listener = listener;
    }

    /** Keeps the rows whose text contains the query; an empty query shows them all. */
    public void filter(String query) {
        // Rebuilt from rows each time rather than narrowed in place, so a shorter query after a
        // longer one brings rows back, in their original order.
        shown.clear();
        for (HistoryBean row : rows) {
            if (row.getText().toLowerCase(Locale.getDefault()).contains(query)) shown.add(row);
        }
        notifyDataSetChanged();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        final HistoryBean bean = shown.get(position);
        holder.text.setText(bean.getText());
        holder.refresh.setOnClickListener(v -> listener.onResult(bean));
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final View refresh;

        RowHolder(View view) {
            super(view);
            text = view.findViewById(R.id.row_text);
            refresh = view.findViewById(R.id.row_refresh);
        }
    }
}
