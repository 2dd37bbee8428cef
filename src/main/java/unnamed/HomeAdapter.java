/*
 * Shows a flat list of HomeItem entries in a RecyclerView and picks the layout by whether each
 * entry is a category. Categories and their children must already be placed in order in the list,
 * because children are never read out of a category here. The ViewHolder itself is the click
 * listener and looks up the current adapter position, so a click reports the item at that
 * position. Thumbnails load through ImageLoader with a fallback drawable, and a duration badge
 * shows only for videos with a known length.
 */
package unnamed;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualero.vibes.MainActivity;
import com.qualero.vibes.R;

import java.util.ArrayList;

/**
 * Home rows: a category as a full-width title (view type 1), a video or playlist as a thumbnail
 * with its title (view type 0). A child, or a category with a see-more page, is clickable.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    public static final int TYPE_CHILD = 0;
    public static final int TYPE_CATEGORY = 1;

    public interface OnItemClickListener {
        void onClick(HomeItem item);
    }

    private final MainActivity activity;
    private final ArrayList<HomeItem> items;
    private final Typeface typeface;
    private OnItemClickListener listener;

    public HomeAdapter(MainActivity activity, ArrayList<HomeItem> items, Typeface typeface) {
        this.activity = activity;
        this.items = items;
        this.typeface = typeface;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list gives a count of 0, so this is never reached with items null.
        return items.get(position).isCategory() ? TYPE_CATEGORY : TYPE_CHILD;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts share one ViewHolder. A view that a layout lacks comes back null from
        // findViewById, which is why the thumbnail and duration views are checked before use.
        int layout = viewType == TYPE_CATEGORY ? R.layout.item_home_header : R.layout.item_home;
        View view = LayoutInflater.from(activity).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomeItem item = items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.titleView.setTypeface(typeface);
        // Children are always clickable; a category is clickable only when it has a see-more page.
        boolean clickable = !item.isCategory() || item.hasSeeMore();
        // setOnClickListener makes a view clickable, so clickable is set after it.
        holder.itemView.setOnClickListener(clickable ? holder : null);
        holder.itemView.setClickable(clickable);
        if (holder.thumbView != null) {
            ImageLoader.loadImage(activity, holder.thumbView, item.getThumbnail(), R.drawable.dmskadnqwue);
        }
        if (holder.durationView != null) {
            // Durations are in seconds and are multiplied by 1000 for the formatter, so 3723
            // becomes 3723000. A length of 0, meaning not yet fetched, hides the badge.
            boolean known = item.isVideo() && item.getDuration() > 0;
            holder.durationView.setVisibility(known ? View.VISIBLE : View.GONE);
            if (known) holder.durationView.setText(TimeFormatter.format(item.getDuration() * 1000));
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView titleView;
        final ImageView thumbView;
        final TextView durationView;

        ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            thumbView = view.findViewById(R.id.img_thumb);
            durationView = view.findViewById(R.id.tv_duration);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION comes up when the row was removed or the data changed before layout;
            // such a click is ignored.
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onClick(items.get(position));
            }
        }
    }
}
