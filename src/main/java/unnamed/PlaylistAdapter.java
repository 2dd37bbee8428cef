/*
 * Shifts every adapter position by the optional header. headerCount is 1 when a header view was
 * given, and both getItemViewType and onBindViewHolder subtract it to reach the playlist list.
 * Rows show a name, a count formatted from a singular or plural string, and a menu button. Taps on
 * the row and on the menu both go to OnPlaylistListener.
 */
package unnamed;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualero.vibes.MainActivity;
import com.qualero.vibes.R;

import java.util.ArrayList;

/**
 * The header view as row 0, then one row per playlist: name, song count and a menu button.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_PLAYLIST = 1;

    public interface OnPlaylistListener {
        void onPlaylistClick(Playlist playlist);

        void onPlaylistMenuClick(View view, Playlist playlist);
    }

    private final MainActivity activity;
    private final ArrayList<Playlist> playlists;
    private final View header;
    private final Typeface boldFont;
    private final Typeface regularFont;
    private OnPlaylistListener listener;

    public PlaylistAdapter(MainActivity activity, ArrayList<Playlist> playlists, View header,
                           Typeface boldFont, Typeface regularFont) {
        this.activity = activity;
        this.playlists = playlists;
        this.header = header;
        this.boldFont = boldFont;
        this.regularFont = regularFont;
    }

    public void setOnPlaylistListener(OnPlaylistListener listener) {
        this.listener = listener;
    }

    /**
     * Without a header, every position maps straight to a playlist.
     */
    private int headerCount() {
        return header != null ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : TYPE_PLAYLIST;
    }

    @Override
    public int getItemCount() {
        // A null list leaves only the header, or no rows at all.
        return headerCount() + (playlists != null ? playlists.size() : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The one header view passed in is reused rather than inflated.
            return new HeaderHolder(header);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.item_playlist, parent, false);
        return new PlaylistHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header arrives ready-made, so only playlist rows need binding.
        if (!(holder instanceof PlaylistHolder)) {
            return;
        }
        PlaylistHolder row = (PlaylistHolder) holder;
        // With a header, position 3 is playlist 2.
        final Playlist playlist = playlists.get(position - headerCount());
        row.name.setText(playlist.getName());

        // Song ids and songs are both set by loadPlaylistDetails; a new playlist starts with empty ones.
        int count = playlist.getSongIds() != null ? playlist.getSongIds().size()
                : playlist.getSongs() != null ? playlist.getSongs().size() : 0;
        // Counts of 0 and 1 both take the singular string: 0 gives the format_number_video text,
        // and 2 gives the format_number_videos text.
        String format = activity.getString(count <= 1 ? R.string.format_number_video : R.string.format_number_videos);
        // The count is passed as a string, so the format must use a string placeholder.
        row.count.setText(String.format(format, String.valueOf(count)));

        // Listeners are set on every bind, each capturing this row's playlist, so a recycled row
        // never reports the playlist it showed before.
        row.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPlaylistClick(playlist);
            }
        });
        row.menu.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPlaylistMenuClick(v, playlist);
            }
        });
    }

    /** Wraps the header, which was inflated without a parent and so has no layout params. */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(View view) {
            super(view);
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    class PlaylistHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView count;
        final TextView menu;

        PlaylistHolder(View view) {
            super(view);
            name = view.findViewById(R.id.playlist_name);
            // Typefaces are applied once when the holder is made, since every row uses the same
            // ones.
            name.setTypeface(boldFont);
            count = view.findViewById(R.id.playlist_count);
            count.setTypeface(regularFont);
            menu = view.findViewById(R.id.playlist_menu);
            menu.setTypeface(regularFont);
        }
    }
}
