/*
 * Binds a list of Song rows into item_youtube rows showing a title and a thumbnail, and reports a
 * tap on a row to an optional listener with that row's Song.
 */
package unnamed;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualero.vibes.ActFragment;
import com.qualero.vibes.R;

import java.util.ArrayList;

/**
 * YouTube result rows (playlists or channels): a thumbnail and the title.
 */
public class YoutubePlaylistAdapter extends RecyclerView.Adapter<YoutubePlaylistAdapter.ViewHolder> {

    public interface OnItemSelectedListener {
        void onItemSelected(Song item);
    }

    private final ActFragment activity;
    /**
     * The caller's list is kept by reference, so rows follow later changes to it once the adapter
     * is notified.
     */
    private final ArrayList<Song> items;
    private final Typeface titleFont;
    /**
     * May stay null, in which case taps are ignored; it is read at tap time, so it can be set
     * after rows are bound.
     */
    private OnItemSelectedListener listener;

    /** The bold typeface is used for the titles. */
    public YoutubePlaylistAdapter(ActFragment activity, ArrayList<Song> items, Typeface boldFont, Typeface regularFont) {
        this.activity = activity;
        this.items = items;
        this.titleFont = boldFont;
    }

    public void setOnItemClickListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_youtube, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Song item = items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.titleView.setTypeface(titleFont);
        // The Song's thumbnail URL is loaded through ImageLoader, with a drawable resource id
        // passed alongside it.
        ImageLoader.loadImage(activity, holder.thumbView, item.getThumbnail(), R.drawable.dmskadnqwue);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView titleView;
        final ImageView thumbView;

        ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            thumbView = view.findViewById(R.id.img_thumb);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is NO_POSITION while the row is being removed or the data changed
            // before the next layout, so such taps are dropped instead of indexing the list.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemSelected(items.get(position));
            }
        }
    }
}
