/*
 * Binds a list of keyword strings to chip rows inflated from the search activity, applying one
 * shared typeface. Each holder listens for taps on its whole row and reports the tapped keyword
 * through OnQueryListener. That listener must be set for taps to do anything.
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
 * Trending keywords as chips. A tap searches for the keyword.
 */
public class KeywordAdapter extends RecyclerView.Adapter<KeywordAdapter.ViewHolder> {

    public interface OnQueryListener {
        void onQuery(String keyword);
    }

    private final ActSearchActivity activity;
    private final ArrayList<String> keywords;
    private final Typeface typeface;
    private OnQueryListener listener;

    public KeywordAdapter(ActSearchActivity activity, ArrayList<String> keywords, Typeface typeface) {
        this.activity = activity;
        this.keywords = keywords;
        this.typeface = typeface;
    }

    public void setOnKeywordClickListener(OnQueryListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return keywords != null ? keywords.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached to the parent here; RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_keyword, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.keywordView.setText(keywords.get(position));
        holder.keywordView.setTypeface(typeface);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView keywordView;

        ViewHolder(View view) {
            super(view);
            keywordView = view.findViewById(R.id.tv_keyword);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION occurs while the row is being removed or the data is waiting for a
            // layout; such taps are ignored.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                // The keyword is read at tap time from the adapter's list, not from the bound
                // text.
                listener.onQuery(keywords.get(position));
            }
        }
    }
}
