/*
 * Backs each list with DatabaseHelper rows plus an in-memory list, and every change edits both.
 * Screens holding a list from getPlaylists or getSearchHistories therefore see edits without
 * reloading. Null in a cache means not loaded yet, which is distinct from empty. Without
 * initDatabase, every operation still updates the caches and only logs. The favourite state is
 * copied into the songs of list 10, the playlists and the play queue, and markFavorite rewrites
 * those flags whenever list 1 changes.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The user's stored lists: favourites (list 1), recently added (list 10), the playlists (5) and
 * the search history (11), kept in SQLite and cached once loaded. Also caches the catalogue and
 * the radios from the server and holds the screens' current selections.
 * <p>
 * Worker threads and the UI thread both call in: every change is stored and cached under one
 * lock, and the callbacks then run on the caller's thread.
 */
public class PlaylistManager {
    /**
     * Ids under which DatabaseHelper stores and reads list rows; playlist songs are read through
     * the same calls with the playlist's own id.
     */
    public static final int LIST_FAVORITES = 1;
    public static final int LIST_PLAYLISTS = 5;
    public static final int LIST_RECENT = 10;
    public static final int LIST_HISTORY = 11;

    private static final String TAG = PlaylistManager.class.getSimpleName();
    private static PlaylistManager instance = new PlaylistManager();

    private final Object lock = new Object();
    private DatabaseHelper database;
    /** Time of the last stored entry, so entries stored in the same millisecond keep their order. */
    private long lastTime;

    /**
     * Guarded by lock and replaced whole on each load, so a list taken before a reload stops
     * receiving changes.
     */
    private ArrayList<Song> favorites;
    private ArrayList<Song> recentSongs;
    private ArrayList<Playlist> playlists;
    private ArrayList<SearchHistory> histories;

    /**
     * Read and written without the lock; volatile makes each new value visible to other threads at
     * once.
     */
    private volatile Playlist currentPlaylist;
    private volatile HomeItem currentCategory;
    private volatile ArrayList<HomeItem> homeItems;
    private volatile ArrayList<RadioModel> radios;
    private volatile boolean appActive;

    private PlaylistManager() {
    }

    public static PlaylistManager getInstance() {
        return instance;
    }

    /** Opens the database; later calls keep the one already open. */
    public void initDatabase(Context context) {
        synchronized (lock) {
            if (database == null) {
                // The application context keeps the long-lived helper from holding an activity
                // alive.
                database = new DatabaseHelper(context.getApplicationContext());
                // Forces the database open now rather than at the first read or write.
                database.getWritableDatabase();
            }
        }
    }

    /** The external storage folder while it is mounted, otherwise null. Needs no init. */
    public File getStorageDir() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }

    /** Creates the app's folder in the storage folder, when storage is mounted. */
    public void initStorage(Context context) {
        File storage = getStorageDir();
        if (storage != null) {
            File folder = new File(storage, context.getPackageName());
            // A folder that cannot be made is only logged; the caller is not told.
            if (!folder.isDirectory() && !folder.mkdirs()) {
                LogUtils.d(TAG, "Cannot create " + folder);
            }
        }
    }

    /** Loads list 1, 10, 5 (the playlists with their song ids, without songs) or 11 into the cache. */
    public void loadData(int listId) {
        synchronized (lock) {
            // Without a database, the cache keeps what it held, which is null if it was never
            // loaded.
            DatabaseHelper db = openDatabase();
            if (db == null) {
                return;
            }
            switch (listId) {
                case LIST_FAVORITES:
                    loadFavorites(db);
                    break;
                case LIST_RECENT:
                    ArrayList<Song> songs = db.querySongs(LIST_RECENT, true);
                    // Flags each recent song from list 1. The lock is re-entered, and list 1 may
                    // be loaded on the way.
                    updateSongStates(songs);
                    recentSongs = songs;
                    break;
                case LIST_PLAYLISTS:
                    // Replaces the cached list object, so details must be loaded again through
                    // loadPlaylistDetails.
                    playlists = db.queryPlaylists();
                    break;
                case LIST_HISTORY:
                    histories = db.queryHistories();
                    break;
                default:
                    // Unknown ids fail loudly; the synchronized block still releases the lock.
                    throw new IllegalArgumentException("Unknown list " + listId);
            }
        }
    }

    /** Fills the songs of every loaded playlist, in their order, with their favourite flags. */
    public void loadPlaylistDetails() {
        synchronized (lock) {
            DatabaseHelper db = openDatabase();
            // Needs list 5 loaded first; before that there are no playlists to fill.
            if (db == null || playlists == null) {
                return;
            }
            // The favourite ids are gathered once and reused for every playlist.
            HashSet<String> favoriteIds = getFavoriteIds();
            for (Playlist playlist : playlists) {
                ArrayList<Song> songs = db.querySongs(playlist.getId(), false);
                ArrayList<String> songIds = new ArrayList<>();
                for (Song song : songs) {
                    song.setFavorite(favoriteIds.contains(song.getId()));
                    songIds.add(song.getId());
                }
                // Both lists are new objects built from the same query, so ids and songs match in
                // order.
                playlist.setSongIds(songIds);
                playlist.setSongs(songs);
            }
        }
    }

    /** A copy of list 1 or 10 (new list, copied songs), or null before that list is loaded. */
    public ArrayList<Song> getSongs(int listId) {
        synchronized (lock) {
            ArrayList<Song> songs = getCachedSongs(listId);
            if (songs == null) {
                return null;
            }
            ArrayList<Song> copy = new ArrayList<>(songs.size());
            for (Song song : songs) {
                // Copies, so callers can reorder or flag their list without touching the cache.
                copy.add(song.copy());
            }
            return copy;
        }
    }

    /** The cached song of list 1 or 10 with that id, or null. */
    public Song findSong(int listId, String id) {
        synchronized (lock) {
            ArrayList<Song> songs = getCachedSongs(listId);
            int index = SongUtils.indexOf(songs, id);
            return index >= 0 ? songs.get(index) : null;
        }
    }

    /**
     * Stores the song at the top of list 1 (favourites) or 10 (recently added); a song already
     * there moves to the top.
     */
    public void addSongToList(int listId, Song song, Callback callback) {
        // Checked before the lock, so a wrong id changes nothing.
        if (listId != LIST_FAVORITES && listId != LIST_RECENT) {
            throw new IllegalArgumentException("Not a song list: " + listId);
        }
        synchronized (lock) {
            DatabaseHelper db = openDatabase();
            if (db != null) {
                // nextTime gives each stored entry a time later than any earlier one stored by
                // this process.
                db.putItem(listId, song, nextTime());
            }
            // The caller's song object itself is never put into the cache.
            Song stored = song.copy();
            if (listId == LIST_FAVORITES) {
                stored.setFavorite(true);
                // With list 1 not loaded, moveToTop does nothing; the row is read from the
                // database when the list loads.
                moveToTop(favorites, stored);
                markFavorite(song.getId(), true);
            } else {
                stored.setFavorite(getFavoriteIds().contains(song.getId()));
                moveToTop(recentSongs, stored);
            }
        }
        // Runs after the lock is released, even when no database is open.
        if (callback != null) {
            callback.onCallback();
        }
    }

    /** Takes the song out of the favourites. */
    public void removeFavorite(Song song, Callback callback) {
        synchronized (lock) {
            DatabaseHelper db = openDatabase();
            if (db != null) {
                db.deleteItem(LIST_FAVORITES, song.getId());
            }
            removeSong(favorites, song.getId());
            markFavorite(song.getId(), false);
        }
        if (callback != null) {
            callback.onCallback();
        }
    }

    /** Removes every song with that id from the given list. */
    public void removeSong(ArrayList<Song> songs, String id) {
        if (songs == null) {
            return;
        }
        // Locks the list object, so other code synchronizing on the same list waits while it is
        // edited.
        synchronized (songs) {
            Iterator<Song> iterator = songs.iterator();
            while (iterator.hasNext()) {
                Song song = iterator.next();
                // Every match is removed, not just the first; a null id matches nothing.
                if (song != null && song.getId() != null && song.getId().equals(id)) {
                    iterator.remove();
                }
            }
        }
    }

    /** Sets the favourite flag of the songs with that id in the given list. */
    public void updateFavorite(ArrayList<Song> songs, String id, boolean isFavorite) {
        if (songs == null) {
            return;
        }
        synchronized (songs) {
            for (Song song : songs) {
                if (song != null && song.getId() != null && song.getId().equals(id)) {
                    song.setFavorite(isFavorite);
                }
            }
        }
    }

    /** Sets each song's favourite flag from list 1. */
    public void updateSongStates(ArrayList<Song> songs) {
        if (songs == null) {
            return;
        }
        HashSet<String> favoriteIds;
        // The ids are a snapshot taken under the lock; the flags are then set under the list's own
        // monitor.
        synchronized (lock) {
            favoriteIds = getFavoriteIds();
        }
        synchronized (songs) {
            for (Song song : songs) {
                if (song != null) {
                    song.setFavorite(favoriteIds.contains(song.getId()));
                }
            }
        }
    }

    /** The live list of playlists, oldest first, or null before list 5 is loaded. */
    public ArrayList<Playlist> getPlaylists() {
        synchronized (lock) {
            return playlists;
        }
    }

    /** Stores a new playlist and appends it to the playlists. */
    public void addPlaylist(Playlist playlist) {
        synchronized (lock) {
            DatabaseHelper db = openDatabase();
            if (db != null) {
                // Loaded before the insert, so the new playlist is appended once below instead of
                // also coming back from the query.
                if (playlists == null) {
                    playlists = db.queryPlaylists();
                }
                db.insertPlaylist(playlist);
            }
            if (playlist.getSongIds() == null) {
                // Empty rather than null, so the row shows 0 and addSongToPlaylist can append to
                // the cache at once.
                playlist.setSongIds(new ArrayList<String>());
            }
            if (playlist.getSongs() == null) {
                playlist.setSongs(new ArrayList<Song>());
            }
            // With no database and list 5 never loaded, the playlist exists only in the object
            // passed in.
            if (playlists != null) {
                playlists.add(playlist);
            }
        }
    }

    public void renamePlaylist(Playlist playlist, String name) {
        synchronized (lock) {
            DatabaseHelper db = openDatabase();
            if (db != null) {
                db.updatePlaylistName(playlist.getId(), name);
            }
            playlist.setName(name);
            if (playlists != null) {
                for (Playlist item : playlists) {
                    // The object passed in and the cached one may differ; both are renamed,
                    // matched by id.
                    if (item.getId() == playlist.getId()) {
                        item.setName(name);
                    }
                }
            }
        }
    }

    /** Deletes the playlist and its items. */
    public void deletePlaylist(Playlist playlist) {
        synchronized (lock) {
            DatabaseHelper db = openDatabase();
            if (db != null) {
                db.deletePlaylist(playlist.getId());
            }
            if (playlists != null) {
                Iterator<Playlist> iterator = playlists.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getId() == playlist.getId()) {
                        iterator.remove();
                    }
                }
            }
            // Cleared so getCurrentPlaylist no longer returns the deleted playlist.
            Playlist current = currentPlaylist;
            if (current != null && current.getId() == playlist.getId()) {
                currentPlaylist = null;
            }
        }
    }

    /** Whether a playlist already has that name, ignoring case and outer spaces. */
    public boolean isPlaylistExisted(String name) {
        if (name == null) {
            return false;
        }
        // Both sides are trimmed and compared ignoring case, so "  Rock " matches a playlist named
        // "rock".
        String wanted = name.trim();
        synchronized (lock) {
            ArrayList<Playlist> list = playlists;
            if (list == null) {
                DatabaseHelper db = openDatabase();
                // Falls back to reading the database without caching the result.
                list = db != null ? db.queryPlaylists() : null;
            }
            if (list != null) {
                for (Playlist playlist : list) {
                    if (playlist.getName() != null && playlist.getName().trim().equalsIgnoreCase(wanted)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Adds the song at the end of the playlist and calls done, or calls alreadyIn when the
     * playlist holds it already.
     */
    public void addSongToPlaylist(Song song, Playlist playlist, Callback alreadyIn, Callback done) {
        boolean added = false;
        synchronized (lock) {
            DatabaseHelper db = openDatabase();
            String id = song.getId();
            ArrayList<String> songIds = playlist.getSongIds();
            // The database check covers a playlist whose ids are not loaded yet, so a duplicate is
            // caught either way.
            boolean contains = (songIds != null && songIds.contains(id))
                    || (db != null && db.hasItem(playlist.getId(), id));
            if (!contains) {
                if (db != null) {
                    db.putItem(playlist.getId(), song, nextTime());
                }
                if (songIds != null) {
                    songIds.add(id);
                }
                // Songs not loaded yet are read with the others by loadPlaylistDetails.
                ArrayList<Song> songs = playlist.getSongs();
                if (songs != null) {
                    Song stored = song.copy();
                    // The cached copy gets its flag from list 1, like songs loaded by
                    // loadPlaylistDetails.
                    stored.setFavorite(getFavoriteIds().contains(id));
                    songs.add(stored);
                }
                added = true;
            }
        }
        // Only one callback runs, after the lock is released.
        Callback callback = added ? done : alreadyIn;
        if (callback != null) {
            callback.onCallback();
        }
    }

    public void removeSongFromPlaylist(Song song, Playlist playlist, Callback callback) {
        synchronized (lock) {
            DatabaseHelper db = openDatabase();
            if (db != null) {
                db.deleteItem(playlist.getId(), song.getId());
            }
            if (playlist.getSongIds() != null) {
                // Removes the first matching id string; removeSong below removes every matching
                // song.
                playlist.getSongIds().remove(song.getId());
            }
            removeSong(playlist.getSongs(), song.getId());
        }
        if (callback != null) {
            callback.onCallback();
        }
    }

    /** The playlist a screen of type 12 shows. */
    public Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    public void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    /** The home item opened last: a see-more category or an online playlist. */
    public HomeItem getCurrentCategory() {
        return currentCategory;
    }

    public void setCurrentCategory(HomeItem item) {
        currentCategory = item;
    }

    /** The catalogue from the server, or null before it has loaded. */
    public ArrayList<HomeItem> getHomeItems() {
        return homeItems;
    }

    /** Fetches the catalogue; a failed fetch keeps what was cached. */
    public void loadHomeItems(Context context) {
        // Runs the fetch on the caller's thread and outside the lock.
        ArrayList<HomeItem> items = ApiClient.getHomeItems();
        if (items != null) {
            // The whole list is swapped in by one volatile write, so readers see either the old
            // list or the new one.
            homeItems = items;
        }
    }

    /** The radios from the server, or null before they have loaded. */
    public ArrayList<RadioModel> getRadios() {
        return radios;
    }

    /** Fetches the radios; a failed fetch keeps what was cached. */
    public void loadRadios(Context context) {
        ArrayList<RadioModel> items = ApiClient.getRadios();
        if (items != null) {
            radios = items;
        }
    }

    /** The live search history, newest first, or null before list 11 is loaded. */
    public ArrayList<SearchHistory> getSearchHistories() {
        synchronized (lock) {
            return histories;
        }
    }

    /** Stores the query at the top of the search history; an equal query moves to the top. */
    public void saveSearchQuery(String query, Callback callback) {
        String keyword = query != null ? query.trim() : "";
        // A blank query stores nothing, but the callback still runs.
        if (keyword.length() > 0) {
            synchronized (lock) {
                long time = nextTime();
                DatabaseHelper db = openDatabase();
                if (db != null) {
                    db.putHistory(keyword, time);
                }
                if (histories != null) {
                    // Matched exactly after trimming, so case variants stay as separate entries.
                    removeHistory(keyword);
                    histories.add(0, new SearchHistory(keyword));
                }
            }
        }
        if (callback != null) {
            callback.onCallback();
        }
    }

    public void deleteSearchHistory(SearchHistory history, Callback callback) {
        synchronized (lock) {
            DatabaseHelper db = openDatabase();
            if (db != null) {
                db.deleteHistory(history.getKeyword());
            }
            if (histories != null) {
                removeHistory(history.getKeyword());
            }
        }
        if (callback != null) {
            callback.onCallback();
        }
    }

    /** Set while MainActivity is open. */
    public void setAppActive(boolean active) {
        appActive = active;
    }

    public boolean hasMainActivity() {
        return appActive;
    }

    /** The open database, or null (logged) before initDatabase. Called under the lock. */
    private DatabaseHelper openDatabase() {
        if (database == null) {
            // Logged on every such call, not just once.
            LogUtils.d(TAG, "The database is not open: initDatabase was not called");
        }
        return database;
    }

    private long nextTime() {
        long now = System.currentTimeMillis();
        // Strictly increasing: two calls in millisecond 1000 give 1000 and 1001, and a clock set
        // back to 990 then gives 1002.
        lastTime = now > lastTime ? now : lastTime + 1;
        return lastTime;
    }

    private ArrayList<Song> getCachedSongs(int listId) {
        if (listId == LIST_FAVORITES) {
            return favorites;
        }
        if (listId == LIST_RECENT) {
            return recentSongs;
        }
        // Any other list id, such as 5 or 11, has no song cache.
        return null;
    }

    private void loadFavorites(DatabaseHelper db) {
        ArrayList<Song> songs = db.querySongs(LIST_FAVORITES, true);
        for (Song song : songs) {
            // Everything in list 1 is a favourite by definition.
            song.setFavorite(true);
        }
        favorites = songs;
    }

    /** The ids in list 1, loading it first when needed. Called under the lock. */
    private HashSet<String> getFavoriteIds() {
        // Uses the field directly, so a missing database gives an empty set without logging, and
        // every song reads as not favourite.
        if (favorites == null && database != null) {
            loadFavorites(database);
        }
        HashSet<String> ids = new HashSet<>();
        if (favorites != null) {
            for (Song song : favorites) {
                ids.add(song.getId());
            }
        }
        return ids;
    }

    /** Sets the flag on the songs held in list 10, the playlists and the play queue. Called under the lock. */
    private void markFavorite(String id, boolean isFavorite) {
        updateFavorite(recentSongs, id, isFavorite);
        // Takes MusicPlayer's lock while this one is held.
        Song queued = MusicPlayer.getInstance().findSong(id);
        if (queued != null) {
            queued.setFavorite(isFavorite);
        }
        if (playlists != null) {
            for (Playlist playlist : playlists) {
                updateFavorite(playlist.getSongs(), id, isFavorite);
            }
        }
    }

    private static void moveToTop(ArrayList<Song> songs, Song song) {
        if (songs != null) {
            int index = SongUtils.indexOf(songs, song.getId());
            // Only the first match is removed: [A, B, C] with B stored again becomes [B, A, C].
            if (index >= 0) {
                songs.remove(index);
            }
            songs.add(0, song);
        }
    }

    private void removeHistory(String keyword) {
        // Callers check histories for null before calling.
        Iterator<SearchHistory> iterator = histories.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getKeyword().equals(keyword)) {
                iterator.remove();
            }
        }
    }
}
