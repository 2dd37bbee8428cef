/*
 * Shows the queue list it was given, reading MusicPlayer at bind time to decide which row is
 * current. Each holder sends both row taps and remove-button taps through the one Listener,
 * telling them apart by the view clicked. Nothing in this class changes the queue itself.
 */
package unnamed;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualero.vibes.ActPlayingList;
import com.qualero.vibes.R;

import java.util.ArrayList;

/**
 * Rows of the play queue: the title, in the accent colour for the current song, and a remove
 * button. The list is MusicPlayer's live queue.
 */
public class PlayingListAdapter extends RecyclerView.Adapter<PlayingListAdapter.ViewHolder> {

    public interface Listener {
        void onItemClick(Song song);

        void onItemRemove(Song song);
    }

    private final ActPlayingList activity;
    private final ArrayList<Song> songs;
    private final Typeface typeface;
    private Listener listener;

    public PlayingListAdapter(ActPlayingList activity, ArrayList<Song> songs, Typeface typeface) {
        this.activity = activity;
        this.songs = songs;
        this.typeface = typeface;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return songs != null ? songs.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_playing, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Song song = songs.get(position);
        // Decided only when a row is bound, so rows are recoloured only after the adapter is
        // notified that the current song changed.
        boolean current = MusicPlayer.getInstance().isCurrentSong(song.getId());
        holder.titleView.setText(song.getTitle());
        holder.titleView.setTypeface(typeface);
        holder.titleView.setTextColor(activity.getResources().getColor(current ? R.color.colorAccent : R.color.black_text));
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView titleView;
        final ImageView removeView;

        ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_playing_title);
            removeView = view.findViewById(R.id.img_playing_remove);
            view.setOnClickListener(this);
            // Both clicks go to the holder's onClick, which compares the clicked view to
            // removeView to choose the callback.
            removeView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // The queue may already be shorter than the adapter believes, for example after a
            // removal not yet notified, so out-of-range positions are dropped instead of throwing.
            if (listener == null || position == RecyclerView.NO_POSITION || position >= songs.size()) {
                return;
            }
            Song song = songs.get(position);
            if (view == removeView) {
                listener.onItemRemove(song);
            } else {
                listener.onItemClick(song);
            }
        }
    }
}
