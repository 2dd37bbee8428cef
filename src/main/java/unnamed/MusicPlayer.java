/*
 * Keeps one eager singleton. The queue, current song and index are guarded by the object's own
 * monitor, while the playback flags and the view are volatile fields written without it. Every
 * change to the queue adjusts position so it keeps pointing at the current song, or after a
 * removal at the song that followed it. moveToNext, moveToPrevious and addNextSong all read
 * position by the same rule: with currentRemoved the follower sits at position, otherwise at
 * position + 1.
 */
package unnamed;

import com.lanlalix.youtubeapi.view.LanlaLixView;

import java.util.ArrayList;
import java.util.Random;

/**
 * The play queue and the player state shared by the screens and FloatServiceVideo. Songs are
 * matched by id. getSongs returns the live queue, so a screen that keeps it sees every change.
 * The next and previous songs are chosen here from the repeat and shuffle modes.
 */
public class MusicPlayer {
    private static MusicPlayer instance = new MusicPlayer();

    private final ArrayList<Song> songs = new ArrayList<>();
    private final Random random = new Random();
    private Song currentSong;
    /**
     * Index of the current song in songs, -1 when it is not queued. After the current song was
     * removed it is the index of the song that followed it, and currentRemoved is set.
     */
    private int position = -1;
    private boolean currentRemoved;

    /**
     * Volatile because the screens and the service read and write these flags from their own
     * threads without taking the queue's lock.
     */
    private volatile boolean playing;
    private volatile boolean loading;
    private volatile boolean serviceRunning;
    private volatile boolean fullScreenMode;
    private volatile boolean playerVisible;
    private volatile LanlaLixView youtubeView;

    private MusicPlayer() {
    }

    public static MusicPlayer getInstance() {
        return instance;
    }

    /** The live queue, never null. */
    public synchronized ArrayList<Song> getSongs() {
        return songs;
    }

    /** Replaces the queue's contents; the list object itself stays the same. */
    public synchronized void setSongs(ArrayList<Song> newSongs) {
        songs.clear();
        if (newSongs != null) {
            songs.addAll(newSongs);
        }
        // The current song is found again by id in the new contents. For example, current B with
        // new queue [A, C, B] gives position 2; a song absent from the new queue leaves position
        // -1.
        position = currentSong != null ? indexOf(currentSong.getId()) : -1;
        currentRemoved = false;
    }

    public synchronized Song getCurrentSong() {
        return currentSong;
    }

    /**
     * The queued song with the same id becomes current, so a song object from any list can be
     * given. A song that is not queued is kept as it is.
     */
    public synchronized void setCurrentSong(Song song) {
        currentRemoved = false;
        if (song == null) {
            currentSong = null;
            position = -1;
            return;
        }
        position = indexOf(song.getId());
        // Keeping the queued instance means flag changes made through findSong also reach the
        // current song.
        currentSong = position >= 0 ? songs.get(position) : song;
    }

    /** Appends the song; false, with nothing changed, when its id is already queued. */
    public synchronized boolean addSong(Song song) {
        if (song == null || indexOf(song.getId()) >= 0) {
            return false;
        }
        songs.add(song);
        return true;
    }

    /** Inserts the song so that it plays next; false, with nothing changed, when already queued. */
    public synchronized boolean addNextSong(Song song) {
        if (song == null || indexOf(song.getId()) >= 0) {
            return false;
        }
        // With queue [A, B, C] and B current, this inserts at 2, before C. After B was removed,
        // [A, C] with position 1 inserts at 1, again before C. No current song gives -1 + 1 = 0,
        // the front. position never needs adjusting, because the new song always lands after the
        // current one.
        int index = currentRemoved ? position : position + 1;
        songs.add(Math.max(0, Math.min(index, songs.size())), song);
        return true;
    }

    public synchronized Song findSong(String id) {
        int index = indexOf(id);
        return index >= 0 ? songs.get(index) : null;
    }

    public synchronized boolean isCurrentSong(String id) {
        return currentSong != null && id != null && id.equals(currentSong.getId());
    }

    /**
     * Removing the current song keeps it current (it is still playing) and remembers where the
     * song that followed it now is, so the next song is that one.
     */
    public synchronized void removeSong(String id) {
        int index = indexOf(id);
        if (index < 0) {
            return;
        }
        songs.remove(index);
        // For [A, B, C, D] with C current at 2, removing A shifts C to 1. Removing C instead
        // leaves [A, B, D] with position still 2, now D, the song to play next. Removals after the
        // current song need no change.
        if (index < position) {
            position--;
        } else if (index == position) {
            currentRemoved = true;
        }
    }

    /** Empties the queue and clears the current song. */
    public synchronized void clear() {
        songs.clear();
        setCurrentSong(null);
    }

    /**
     * Makes the next song current and returns it, or returns null and changes nothing when
     * playback should stop. Shuffle picks a random other queued song. Otherwise the following
     * song plays; after the last one repeat wraps to the first and no repeat stops.
     */
    public synchronized Song moveToNext(boolean repeat, boolean shuffle) {
        if (songs.isEmpty()) {
            return null;
        }
        // A shuffle result of -1 means no other song is queued, so the ordered step below decides.
        // A queue holding only the current song replays it with repeat and stops without.
        int index = shuffle ? randomOtherIndex() : -1;
        if (index < 0) {
            // A current song that is not queued gives -1 + 1 = 0, so playback starts from the
            // first song.
            index = currentRemoved ? position : position + 1;
            if (index >= songs.size()) {
                if (!repeat) {
                    return null;
                }
                index = 0;
            }
        }
        setCurrentSong(songs.get(index));
        return currentSong;
    }

    /**
     * Makes the previous song current and returns it (null only for an empty queue). Shuffle
     * picks a random other queued song. Before the first song repeat wraps to the last one and no
     * repeat stays on the first.
     */
    public synchronized Song moveToPrevious(boolean repeat, boolean shuffle) {
        if (songs.isEmpty()) {
            return null;
        }
        int index = shuffle ? randomOtherIndex() : -1;
        if (index < 0) {
            // One formula covers both cases: the song before the current one, or after a removal
            // the song before its follower. min covers a removed last song, where position equals
            // the size: [A, B, C] with C removed leaves position 2 and gives index 1, which is B.
            index = Math.min(position, songs.size()) - 1;
            if (index < 0) {
                // Reached from the first song, or when there is no queued current song (position
                // -1).
                index = repeat ? songs.size() - 1 : 0;
            }
        }
        setCurrentSong(songs.get(index));
        return currentSong;
    }

    /** A random index other than the current song's, or -1 when no other song is queued. */
    private int randomOtherIndex() {
        boolean currentQueued = position >= 0 && !currentRemoved;
        int count = songs.size() - (currentQueued ? 1 : 0);
        if (count <= 0) {
            return -1;
        }
        // Draws from the other songs only and shifts past the current one. With 4 songs and the
        // current one at 1, draws 0, 1 and 2 map to 0, 2 and 3, each equally likely. A removed
        // current song is not in the queue, so every queued song is eligible.
        int index = random.nextInt(count);
        if (currentQueued && index >= position) {
            index++;
        }
        return index;
    }

    private int indexOf(String id) {
        return SongUtils.indexOf(songs, id);
    }

    /** No ads are shown over the video while the floating player runs. */
    public boolean isAdFree() {
        return serviceRunning;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /** True from a PLAY command until the page reports playing, an error or a stop. */
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** True while the floating player window is shown. */
    public boolean isServiceRunning() {
        return serviceRunning;
    }

    public void setServiceRunning(boolean serviceRunning) {
        this.serviceRunning = serviceRunning;
    }

    public boolean isFullScreenMode() {
        return fullScreenMode;
    }

    public void setFullScreenMode(boolean fullScreenMode) {
        this.fullScreenMode = fullScreenMode;
    }

    /** True while the player screen (ActVideoPlayer) is shown. */
    public boolean isPlayerVisible() {
        return playerVisible;
    }

    public void setPlayerVisible(boolean playerVisible) {
        this.playerVisible = playerVisible;
    }

    /** The service's player view, null when no service runs. */
    public LanlaLixView getYoutubeView() {
        return youtubeView;
    }

    public void setYoutubeView(LanlaLixView youtubeView) {
        this.youtubeView = youtubeView;
    }
}
