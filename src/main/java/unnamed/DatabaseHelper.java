/*
 * Wraps a SQLite database with four tables: song rows, list_item links from a list id to a song id
 * with a time, playlists, and search history keyed by keyword. Reads use rawQuery, and each cursor
 * is closed in a finally block. Writes that touch several tables run in a transaction, so a song
 * row and its link are added or removed together. putItem and the delete methods keep song rows in
 * step with list_item: a song is rewritten on every put and removed once its last link goes. All
 * ordering comes from the times callers pass in.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The app's SQLite store. list_item ties a song row to a list: 1 favourites, 10 recently added,
 * or a playlist's own id. A song row is kept only while some list refers to it.
 */
class DatabaseHelper extends SQLiteOpenHelper {
    private static final String NAME = "library.db";
    private static final int VERSION = 1;

    /**
     * onUpgrade drops exactly these tables, so a new table must be listed here as well.
     */
    private static final String[] TABLES = {"song", "list_item", "playlist", "history"};

    /**
     * Ends with a space so that DESC or ASC can be appended directly.
     */
    private static final String SELECT_SONGS = "SELECT s.id, s.title, s.thumbnail, s.artwork, s.type"
            + " FROM list_item i JOIN song s ON s.id = i.song_id WHERE i.list_id = ? ORDER BY i.time ";

    DatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE song (id TEXT PRIMARY KEY, title TEXT, thumbnail TEXT, artwork TEXT, type INTEGER)");
        // The composite key lets a song appear at most once per list. Re-adding it replaces the
        // row with the new time, which moves it in querySongs order.
        db.execSQL("CREATE TABLE list_item (list_id INTEGER, song_id TEXT, time INTEGER, PRIMARY KEY (list_id, song_id))");
        db.execSQL("CREATE TABLE playlist (id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE history (keyword TEXT PRIMARY KEY, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change erases all favourites, playlists and history before recreating the
        // tables.
        for (String table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    /** The songs of a list, newest first or in the order they were added. */
    ArrayList<Song> querySongs(long listId, boolean newestFirst) {
        ArrayList<Song> songs = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(SELECT_SONGS + (newestFirst ? "DESC" : "ASC"),
                new String[]{String.valueOf(listId)});
        try {
            while (cursor.moveToNext()) {
                Song song = new Song(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
                // The type is set separately because the constructor takes only the four strings.
                song.setType(cursor.getInt(4));
                songs.add(song);
            }
        } finally {
            cursor.close();
        }
        return songs;
    }

    boolean hasItem(long listId, String songId) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM list_item WHERE list_id = ? AND song_id = ?",
                new String[]{String.valueOf(listId), songId});
        try {
            // moveToFirst is true exactly when at least one row matched.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /** Stores the song row and puts it in the list with the given time, replacing an older entry. */
    void putItem(long listId, Song song, long time) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("id", song.getId());
            values.put("title", song.getTitle());
            values.put("thumbnail", song.getThumbnail());
            values.put("artwork", song.getArtworkUrl());
            values.put("type", song.getType());
            // Replacing overwrites the song's title, thumbnail and artwork with the newest values
            // for every list that refers to it.
            db.insertWithOnConflict("song", null, values, SQLiteDatabase.CONFLICT_REPLACE);

            values = new ContentValues();
            values.put("list_id", listId);
            values.put("song_id", song.getId());
            values.put("time", time);
            // If the song was already in this list, its time is refreshed, so putting it again
            // with a later time makes it the newest.
            db.insertWithOnConflict("list_item", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            // Without this mark, endTransaction rolls back both inserts.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Takes the song out of the list, and drops its row when no list refers to it any more. */
    void deleteItem(long listId, String songId) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("list_item", "list_id = ? AND song_id = ?", new String[]{String.valueOf(listId), songId});
            // The song row goes only when no list_item still names it; songId is bound twice
            // because the statement has two placeholders.
            db.delete("song", "id = ? AND NOT EXISTS (SELECT 1 FROM list_item WHERE song_id = ?)",
                    new String[]{songId, songId});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The playlists, oldest first; their songs are read by querySongs. */
    ArrayList<Playlist> queryPlaylists() {
        ArrayList<Playlist> playlists = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT id, name FROM playlist ORDER BY id", null);
        try {
            while (cursor.moveToNext()) {
                playlists.add(new Playlist(cursor.getLong(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return playlists;
    }

    void insertPlaylist(Playlist playlist) {
        ContentValues values = new ContentValues();
        values.put("id", playlist.getId());
        values.put("name", playlist.getName());
        // Replacing on id means inserting an existing id just renames that playlist, and its items
        // stay.
        getWritableDatabase().insertWithOnConflict("playlist", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    void updatePlaylistName(long id, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // An unknown id matches no row and changes nothing.
        getWritableDatabase().update("playlist", values, "id = ?", new String[]{String.valueOf(id)});
    }

    /** Deletes the playlist with its items, and the song rows left without a list. */
    void deletePlaylist(long id) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            String[] args = {String.valueOf(id)};
            db.delete("playlist", "id = ?", args);
            db.delete("list_item", "list_id = ?", args);
            // This sweeps every song without a link, not only the ones that were in this playlist.
            db.delete("song", "id NOT IN (SELECT song_id FROM list_item)", null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The search history, newest first. */
    ArrayList<SearchHistory> queryHistories() {
        ArrayList<SearchHistory> histories = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT keyword FROM history ORDER BY time DESC", null);
        try {
            while (cursor.moveToNext()) {
                histories.add(new SearchHistory(cursor.getString(0)));
            }
        } finally {
            cursor.close();
        }
        return histories;
    }

    void putHistory(String keyword, long time) {
        ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        values.put("time", time);
        // A repeated keyword keeps one row with the new time, so it moves to the top of
        // queryHistories.
        getWritableDatabase().insertWithOnConflict("history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    void deleteHistory(String keyword) {
        getWritableDatabase().delete("history", "keyword = ?", new String[]{keyword});
    }
}
