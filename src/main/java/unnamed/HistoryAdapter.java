/*
 * Feeds a RecyclerView with search history keywords, with an optional header view as row 0.
 * headerCount shifts each history index by one when a header exists, and getItemViewType,
 * getItemCount and onBindViewHolder all use it so positions line up. Clicks on a row or on its
 * delete button go to the OnHistoryListener, which is read at click time, so a listener set after
 * binding still works. The adapter keeps the caller's list reference, so the caller's changes show
 * after it notifies the adapter.
 */
package unnamed;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualero.vibes.ActSearchActivity;
import com.qualero.vibes.R;

import java.util.ArrayList;

/**
 * Search history rows (keyword and a delete button), after an optional header view as row 0.
 */
public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_HISTORY = 1;

    public interface OnHistoryListener {
        void onHistoryClick(SearchHistory history);

        void onHistoryDelete(SearchHistory history);
    }

    private final ActSearchActivity activity;
    private final ArrayList<SearchHistory> histories;
    private final View header;
    private final Typeface typeface;
    private OnHistoryListener listener;

    public HistoryAdapter(ActSearchActivity activity, ArrayList<SearchHistory> histories, View header, Typeface typeface) {
        this.activity = activity;
        this.histories = histories;
        this.header = header;
        this.typeface = typeface;
    }

    public HistoryAdapter(ActSearchActivity activity, ArrayList<SearchHistory> histories, Typeface typeface) {
        this(activity, histories, null, typeface);
    }

    public void setOnHistoryListener(OnHistoryListener listener) {
        this.listener = listener;
    }

    private int headerCount() {
        return header != null ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : TYPE_HISTORY;
    }

    @Override
    public int getItemCount() {
        // A null list shows only the header, if there is one.
        return headerCount() + (histories != null ? histories.size() : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header view is wrapped in the holder type PlaylistAdapter uses; there is only
            // one header, so this holder is made once.
            return new PlaylistAdapter.HeaderHolder(header);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.item_history, parent, false);
        return new HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows have nothing to bind.
        if (!(holder instanceof HistoryHolder)) {
            return;
        }
        HistoryHolder row = (HistoryHolder) holder;
        // With a header, position 1 maps to histories index 0; without one, positions map
        // directly.
        final SearchHistory history = histories.get(position - headerCount());
        row.keyword.setText(history.getKeyword());
        row.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onHistoryClick(history);
            }
        });
        row.delete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onHistoryDelete(history);
            }
        });
    }

    class HistoryHolder extends RecyclerView.ViewHolder {
        final TextView keyword;
        final View delete;

        HistoryHolder(View view) {
            super(view);
            keyword = view.findViewById(R.id.history_keyword);
            // The typeface is set once when the holder is made, because recycled holders keep it.
            keyword.setTypeface(typeface);
            delete = view.findViewById(R.id.history_delete);
        }
    }
}
