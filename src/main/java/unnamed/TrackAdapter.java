/*
 * Binds Song rows in a RecyclerView and turns taps on a row, its heart and its menu button into
 * listener calls. A heart tap does not change the song at once. It asks the fragment's
 * playlistManager to add the song to the favourites list or remove it, and only that call's
 * callback sets the flag, redraws the row and tells the listener. That work is posted with
 * runOnUiThread, so the callback may arrive on any thread. Fonts are set once per holder and data
 * on every bind.
 */
package unnamed;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualero.vibes.ActFragment;
import com.qualero.vibes.R;

import java.util.ArrayList;

/**
 * Song rows: thumbnail, title, a favourite heart and a menu button. The heart stores or removes
 * the favourite through the activity's playlist manager before the listener hears of it.
 */
public class TrackAdapter extends RecyclerView.Adapter<TrackAdapter.TrackHolder> {

    public interface OnTrackListener {
        void onItemClick(Song song);

        /** Called after the favourite is stored or removed; isFavorite is the new state. */
        void onFavoriteClick(Song song, boolean isFavorite);

        void onMenuClick(View view, Song song);
    }

    private final ActFragment activity;
    private final ArrayList<Song> songs;
    private final Typeface boldFont;
    private final Typeface regularFont;
    /**
     * Null until setOnTrackListener is called. Row and menu taps then do nothing, but a heart tap
     * still stores the change.
     */
    private OnTrackListener listener;

    public TrackAdapter(ActFragment activity, ArrayList<Song> songs, Typeface boldFont, Typeface regularFont) {
        this.activity = activity;
        this.songs = songs;
        this.boldFont = boldFont;
        this.regularFont = regularFont;
    }

    public void setOnTrackListener(OnTrackListener listener) {
        this.listener = listener;
    }

    @Override
    public TrackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_track, parent, false);
        return new TrackHolder(view);
    }

    @Override
    public void onBindViewHolder(TrackHolder holder, int position) {
        final Song song = songs.get(position);
        // The title is rendered as HTML, so entities such as &amp; show as their characters. A
        // null title shows as empty text.
        holder.title.setText(song.getTitle() != null ? Html.fromHtml(song.getTitle()) : "");
        ImageLoader.loadImage(activity, holder.thumbnail, song.getThumbnail(), R.drawable.dmskadnqwue);
        showFavorite(holder.favorite, song.isFavorite());

        // Click handlers are set again on every bind so the lambdas capture this row's song. A
        // recycled holder therefore drops the previous row's handlers.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(song);
            }
        });
        // Unlike the other two clicks, this works without a listener, because storing the
        // favourite does not depend on one.
        holder.favorite.setOnClickListener(v -> toggleFavorite(song));
        holder.menu.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMenuClick(v, song);
            }
        });
    }

    @Override
    public int getItemCount() {
        return songs != null ? songs.size() : 0;
    }

    private void showFavorite(TextView view, boolean isFavorite) {
        // The heart is text, not an image: a filled or outlined icon string, tinted with the
        // accent colour when the song is a favourite.
        view.setText(isFavorite ? R.string.icon_heart : R.string.icon_heart_outline);
        view.setTextColor(ContextCompat.getColor(activity,
                isFavorite ? R.color.colorAccent : R.color.black_secondary_text));
    }

    private void toggleFavorite(final Song song) {
        // Decides by the flag at tap time: a favourite is removed, and any other song is added to
        // LIST_FAVORITES.
        if (song.isFavorite()) {
            activity.playlistManager.removeFavorite(song, () -> onFavoriteChanged(song, false));
        } else {
            activity.playlistManager.addSongToList(PlaylistManager.LIST_FAVORITES, song, () -> onFavoriteChanged(song, true));
        }
    }

    private void onFavoriteChanged(final Song song, final boolean isFavorite) {
        // The flag is set on the shared Song object, so other lists holding the same instance show
        // the new state on their next bind.
        song.setFavorite(isFavorite);
        activity.runOnUiThread(() -> {
            // indexOf relies on equals, which Song does not override, so only this exact instance
            // is found. If the list no longer holds it, nothing is redrawn, but the listener is
            // still called.
            int index = songs.indexOf(song);
            if (index >= 0) {
                notifyItemChanged(index);
            }
            if (listener != null) {
                listener.onFavoriteClick(song, isFavorite);
            }
        });
    }

    /**
     * Finds the views once per holder and sets their fonts there, because the fonts are the same
     * for every row.
     */
    class TrackHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView title;
        final TextView favorite;
        final TextView menu;

        TrackHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.track_thumbnail);
            title = view.findViewById(R.id.track_title);
            title.setTypeface(boldFont);
            favorite = view.findViewById(R.id.track_favorite);
            favorite.setTypeface(regularFont);
            menu = view.findViewById(R.id.track_menu);
            menu.setTypeface(regularFont);
        }
    }
}
