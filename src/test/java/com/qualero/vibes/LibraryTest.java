/*
 * Robolectric tests that drive the My Music tab, the detail track screens, the song menu sheet,
 * the favourite hearts and the search history through clicks, then check both the views and the
 * PlaylistManager store. Each test seeds the store through library() and launches MainActivity
 * through myMusic() or launch(). Further screens are opened by capturing the intent started from
 * main in open() or through Device.follow. Dialog helpers always act on the latest shown
 * MaterialDialog, so name() and choose() must come right after the click that opened it. song(n)
 * builds its title from TITLES, so song n and TITLES[n-1] always describe the same entry.
 */
package com.qualero.vibes;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.MusicPlayer;
import unnamed.Playlist;
import unnamed.PlaylistManager;
import unnamed.Song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My Music, the song lists, favourites, the song menu and the search history, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Entry n-1 is the title of song(n), and several tests assert list order by indexing this
     * array, so reordering it changes their expected results.
     */
    private static final String[] TITLES = {"Harbor Lights - Northern Tide", "Harbor Lights - Paper Boats",
            "Harbor Lights - Salt and Silver (Live)", "Mira Vale - Slow Morning", "Mira Vale - Lanterns"};

    /**
     * Replaced on every launch(). open() reads the next started intent from this activity, so the
     * clicked view must belong to it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        Device.freshProcess();
        Device.startWebStandIn();
        Device.grantAll();
    }

    @Test
    public void myMusicShowsCountsFavouriteThumbnailAndPlaylists() {
        // The assertions below show that list 1 feeds the favourites count and list 10 the
        // recently added count; song 2, added last, is the expected favourite thumbnail.
        library().addSongToList(1, song(1), null);
        library().addSongToList(1, song(2), null);
        library().addSongToList(10, song(3), null);
        playlist("Mix", 5);
        RecyclerView list = myMusic();
        // Row 0 of the My Music list is the header with both counts, and playlists follow from row
        // 1; one song reads "1 video", two read "2 videos".
        View header = Device.row(list, 0);
        assertEquals("2 videos", Device.text(header, R.id.tv_number_favorite));
        assertEquals("1 video", Device.text(header, R.id.tv_number_recent_add));
        View thumbnail = header.findViewById(R.id.img_real_favorite);
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
        assertEquals(song(2).getThumbnail(), thumbnail.getTag(R.id.image_loader_url));
        // Only the first two texts of the playlist row are compared: its name and its count.
        assertEquals(Arrays.asList("Mix", "1 video"), Device.texts(Device.row(list, 1)).subList(0, 2));
    }

    @Test
    public void myMusicCreatesRenamesAndDeletesPlaylistsRefusingEmptyAndTakenNames() {
        RecyclerView list = myMusic();
        // The add button lives in the header row; name() then fills the dialog it opens.
        Device.row(list, 0).findViewById(R.id.btn_add_playlist).performClick();
        name("Road");
        assertEquals("Road", Device.text(Device.row(list, 1), R.id.playlist_name));
        Device.row(list, 0).findViewById(R.id.btn_add_playlist).performClick();
        // " road " differs from "Road" only by spaces and case, yet it is expected to be refused
        // as taken, so the name check must ignore both.
        name(" road ");
        assertEquals("A playlist with this name already exists.", ShadowToast.getTextOfLatestToast());
        Device.row(list, 0).findViewById(R.id.btn_add_playlist).performClick();
        name("");
        assertEquals("Please enter a playlist name.", ShadowToast.getTextOfLatestToast());
        // Two items are the header plus the single "Road" playlist, showing that neither refused
        // name was added.
        assertEquals(2, list.getAdapter().getItemCount());

        Device.row(list, 1).findViewById(R.id.playlist_menu).performClick();
        Device.pick("Rename playlist");
        // The rename dialog is expected to open already filled with the current name.
        assertEquals("Road", ((EditText) dialog().getCustomView().findViewById(R.id.ed_name)).getText().toString());
        name("Drive");
        assertEquals("Drive", Device.text(Device.row(list, 1), R.id.playlist_name));

        Device.row(list, 1).findViewById(R.id.playlist_menu).performClick();
        Device.pick("Delete playlist");
        assertTrue(Device.texts(dialog().getWindow().getDecorView()).contains("Do you want to delete this playlist?"));
        // Deletion happens only after the confirm dialog's positive button, and it is checked in
        // the list and in the store.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Device.pass(100);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(library().getPlaylists().isEmpty());
    }

    @Test
    public void myMusicPlaysAPlaylistAndOpensItWithRemoveInItsSongMenu() {
        // "Mix" gets id 1003 and songs 5 then 4, while "Empty" gets id 1005 and no songs; rows 1
        // and 2 follow that insertion order.
        playlist("Mix", 5, 4);
        playlist("Empty");
        RecyclerView list = myMusic();
        Device.row(list, 2).findViewById(R.id.playlist_menu).performClick();
        Device.pick("Play all");
        // Play all on an empty playlist only shows a toast and starts nothing.
        assertEquals("This playlist has no videos yet.", ShadowToast.getTextOfLatestToast());
        Device.row(list, 1).findViewById(R.id.playlist_menu).performClick();
        Device.pick("Play all");
        // Play all starts the playlist's first-added song and queues both of its songs.
        assertEquals(song(5).getId(), MusicPlayer.getInstance().getCurrentSong().getId());
        assertEquals(2, MusicPlayer.getInstance().getSongs().size());

        // Type 12 is expected for a playlist's detail screen.
        ActDetailTracks detail = open(Device.row(list, 1), 12);
        assertEquals("Mix", Device.text(detail, R.id.tv_title));
        assertEquals("2 videos", Device.text(detail, R.id.tv_number_song));
        // Detail rows put the last-added song first, while the header image belongs to song 5, the
        // first added.
        assertEquals(Arrays.asList(TITLES[4], TITLES[3]), titles(detail));
        assertEquals(song(5).getThumbnail(), detail.findViewById(R.id.img_header).getTag(R.id.image_loader_url));
        Device.row(detail.findViewById(R.id.list_datas), 0).findViewById(R.id.track_menu).performClick();
        Device.pass(100);
        // The song sheet opened inside a playlist offers removal instead of adding to a playlist.
        assertFalse(Device.sheetItems().contains("Add to playlist"));
        Device.pick("Remove from playlist");
        assertEquals(Arrays.asList(TITLES[3]), titles(detail));
        assertEquals("1 video", Device.text(detail, R.id.tv_number_song));
        // Removing a song updates the detail count and also the playlist row in the My Music list
        // that is still open.
        assertEquals("1 video", Device.text(Device.row(list, 1), R.id.playlist_count));
    }

    @Test
    public void detailTracksListRecentlyAddedAndFavouritesAndPlayAll() {
        library().addSongToList(1, song(1), null);
        library().addSongToList(1, song(2), null);
        View header = Device.row(myMusic(), 0);
        // Types 22 and 14 open the recently added and favourites screens; list 10 is empty here,
        // so the first screen shows zero.
        ActDetailTracks recent = open(header.findViewById(R.id.btn_history), 22);
        assertEquals("Recently added", Device.text(recent, R.id.tv_title));
        assertEquals("0 video", Device.text(recent, R.id.tv_number_song));
        recent.findViewById(R.id.fab).performClick();
        // The play button on an empty list only shows a toast.
        assertEquals("There are no videos to play.", ShadowToast.getTextOfLatestToast());

        ActDetailTracks favourites = open(header.findViewById(R.id.btn_favorite), 14);
        assertEquals("My favorites", Device.text(favourites, R.id.tv_title));
        assertEquals("2 videos", Device.text(favourites, R.id.tv_number_song));
        // The list is newest first: song 2, added last, leads both the favourites list and its
        // header image.
        assertEquals(Arrays.asList(TITLES[1], TITLES[0]), titles(favourites));
        assertEquals(song(2).getThumbnail(), favourites.findViewById(R.id.img_header).getTag(R.id.image_loader_url));
        favourites.findViewById(R.id.fab).performClick();
        // Playback starts from the first row, so song 2 plays and both favourites are queued.
        Device.settle();
        assertEquals(song(2).getId(), MusicPlayer.getInstance().getCurrentSong().getId());
        assertEquals(2, MusicPlayer.getInstance().getSongs().size());
    }

    @Test
    public void favouriteHeartOnARowIsStoredAndEveryOpenScreenFollows() {
        library().addSongToList(1, song(1), null);
        library().addSongToList(10, song(3), null);
        RecyclerView list = myMusic();
        ActDetailTracks favourites = open(Device.row(list, 0).findViewById(R.id.btn_favorite), 14);
        ActDetailTracks recent = open(Device.row(list, 0).findViewById(R.id.btn_history), 22);
        // Row 0 of recently added is song 3, the only entry in list 10. Hearting it stores song 3
        // in list 1 ahead of song 1, and the favourites screen, the My Music count and the
        // thumbnail all update without reopening.
        heart(recent, 0).performClick();
        Device.pass(100);
        assertEquals("♥", heart(recent, 0).getText().toString());
        assertEquals(Arrays.asList(TITLES[2], TITLES[0]), titles(favourites));
        assertEquals(song(3).getId(), library().getSongs(1).get(0).getId());
        assertEquals("2 videos", Device.text(Device.row(list, 0), R.id.tv_number_favorite));
        assertEquals(song(3).getThumbnail(), Device.row(list, 0).findViewById(R.id.img_real_favorite).getTag(R.id.image_loader_url));

        // Row 0 of favourites is now song 3, so unhearting it there must clear the heart shown for
        // it on the recently added screen.
        heart(favourites, 0).performClick();
        Device.pass(100);
        assertEquals(Arrays.asList(TITLES[0]), titles(favourites));
        assertEquals("♡", heart(recent, 0).getText().toString());
        assertEquals("1 video", Device.text(Device.row(list, 0), R.id.tv_number_favorite));
    }

    @Test
    public void favouriteMarkedOnAnotherListShowsOnThePlayerOfTheQueuedSong() {
        RecyclerView list = myMusic();
        // Playing song 3 puts it into recently added, so row 0 of that screen is the queued song
        // whose heart is set next.
        main.playSongs(song(3), new ArrayList<>(Arrays.asList(song(3))));
        Device.settle();
        heart(open(Device.row(list, 0).findViewById(R.id.btn_history), 22), 0).performClick();
        Device.pass(100);
        // The player screen opened afterwards must read the stored favourite state of the current
        // song.
        TextView playerHeart = Device.follow(new Intent(main, ActVideoPlayer.class)).findViewById(R.id.icon_favorite);
        assertEquals("♥", playerHeart.getText().toString());
    }

    @Test
    public void favouriteFromPlayerAndQueueScreenReachesAnEmptyFavouritesScreen() {
        library().addSongToList(10, song(3), null);
        View header = Device.row(myMusic(), 0);
        ActDetailTracks recent = open(header.findViewById(R.id.btn_history), 22);
        // Playing recently added queues song 3, so the player screen has a current song.
        recent.findViewById(R.id.fab).performClick();
        Device.settle();
        ActDetailTracks favourites = open(header.findViewById(R.id.btn_favorite), 14);
        assertEquals("0 video", Device.text(favourites, R.id.tv_number_song));

        // Hearting from the player must reach the favourites screen opened before it, which
        // started empty, and also the heart on the recently added row.
        TextView playerHeart = Device.follow(new Intent(main, ActVideoPlayer.class)).findViewById(R.id.icon_favorite);
        playerHeart.performClick();
        Device.pass(100);
        assertEquals("♥", playerHeart.getText().toString());
        assertEquals(Arrays.asList(TITLES[2]), titles(favourites));
        assertEquals("1 video", Device.text(favourites, R.id.tv_number_song));
        assertEquals("♥", heart(recent, 0).getText().toString());
        assertEquals(1, library().getSongs(1).size());

        // The queue screen's heart toggles the same stored state, so this click removes song 3
        // from list 1 again.
        Device.follow(new Intent(main, ActPlayingList.class)).findViewById(R.id.icon_favorite).performClick();
        Device.pass(100);
        assertEquals(new ArrayList<String>(), titles(favourites));
        assertTrue(library().getSongs(1).isEmpty());
    }

    @Test
    public void songMenuQueuesAndPlaysNextIntoRecentlyAddedAndShares() {
        library().addSongToList(1, song(1), null);
        library().addSongToList(1, song(2), null);
        ActDetailTracks favourites = open(Device.row(myMusic(), 0).findViewById(R.id.btn_favorite), 14);
        RecyclerView rows = favourites.findViewById(R.id.list_datas);
        // Favourites rows run newest first: row 0 is song 2 and row 1 is song 1.
        Device.row(rows, 1).findViewById(R.id.track_menu).performClick();
        Device.pass(100);
        Device.pick("Add to queue");
        // With nothing queued, Add to queue starts the song at once.
        assertEquals(song(1).getId(), MusicPlayer.getInstance().getCurrentSong().getId());
        Device.row(rows, 1).findViewById(R.id.track_menu).performClick();
        Device.pass(100);
        // The sheet for a song already in the queue offers neither queue action; it is dismissed
        // by hand because no item is picked.
        assertFalse(Device.sheetItems().contains("Add to queue") || Device.sheetItems().contains("Play next"));
        ShadowDialog.getLatestDialog().dismiss();
        Device.row(rows, 0).findViewById(R.id.track_menu).performClick();
        Device.pass(100);
        // Play next on song 2 places it after the current song 1.
        Device.pick("Play next");
        assertEquals(Arrays.asList(song(1).getId(), song(2).getId()), Device.ids(MusicPlayer.getInstance().getSongs()));
        // List 10 gains the queued songs newest first, so song 2 leads.
        assertEquals(Arrays.asList(song(2).getId(), song(1).getId()), Device.ids(library().getSongs(10)));

        Device.row(rows, 0).findViewById(R.id.track_menu).performClick();
        Device.pass(100);
        Device.pick("Share");
        // Share starts a chooser, and the send intent is its EXTRA_INTENT; its text is the title,
        // a newline, then the watch link ending in the song id.
        Intent share = shadowOf(favourites).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(TITLES[1] + "\nhttp://www.youtube.com/watch?v=" + song(2).getId(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void songMenuAddsToAPlaylistOnceOrCreatesOneFirst() {
        library().addSongToList(10, song(3), null);
        playlist("Mix", 5);
        ActDetailTracks recent = open(Device.row(myMusic(), 0).findViewById(R.id.btn_history), 22);
        RecyclerView rows = recent.findViewById(R.id.list_datas);
        // The same song goes through this twice. The list dialog shows the title, a create item,
        // each playlist and Cancel, and choose(1) is "Mix" because position 0 is the create item.
        for (int round = 0; round < 2; round++) {
            Device.row(rows, 0).findViewById(R.id.track_menu).performClick();
            Device.pass(100);
            Device.pick("Add to playlist");
            assertEquals(Arrays.asList("Select a playlist", "Create new playlist", "Mix", "Cancel"),
                    Device.texts(dialog().getWindow().getDecorView()));
            choose(1);
        }
        // The second round is refused with a toast, so Mix keeps a single copy of song 3, placed
        // after song 5.
        assertEquals("This video is already in the playlist.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(song(5).getId(), song(3).getId()), library().getPlaylists().get(0).getSongIds());

        Device.row(rows, 0).findViewById(R.id.track_menu).performClick();
        Device.pass(100);
        Device.pick("Add to playlist");
        // Position 0 leads to the name dialog, and the new playlist is created holding the song,
        // after Mix in the store.
        choose(0);
        name("Fresh");
        Playlist fresh = library().getPlaylists().get(1);
        assertEquals("Fresh", fresh.getName());
        assertEquals(Arrays.asList(song(3).getId()), fresh.getSongIds());
    }

    @Test
    public void searchSavesQueriesAndStartPageListsThemNewestFirstToSearchAgainOrDelete() {
        launch();
        ActSearchActivity search = (ActSearchActivity) Device.follow(new Intent(main, ActSearchActivity.class));
        // "harbor" is searched twice, and the history is expected to hold it only once, in the
        // newest place.
        for (String query : new String[]{"harbor", "juno", "harbor"}) {
            search.searchView.setIconified(false);
            search.searchView.setQuery(query, true);
            Device.pass(100);
        }
        // Going back from the results shows the start page fragment inside the container.
        Device.back(search);
        Device.pass(100);
        RecyclerView history = search.homeFragment.getView().findViewById(R.id.list_datas);
        assertTrue(history.isShown());
        assertSame(search.findViewById(R.id.container), search.homeFragment.getView().getParent());
        // There are three items, with the keywords in rows 1 and 2 newest first: "harbor", then
        // "juno".
        assertEquals(3, history.getAdapter().getItemCount());
        assertEquals("harbor", Device.text(Device.row(history, 1), R.id.history_keyword));
        assertEquals("juno", Device.text(Device.row(history, 2), R.id.history_keyword));

        // Tapping a history row searches that keyword again, which shows the results tabs.
        Device.row(history, 2).performClick();
        Device.pass(100);
        assertTrue(search.findViewById(R.id.tab_layout).isShown());
        Device.back(search);
        Device.pass(100);
        // Deleting "harbor" leaves "juno" as the only keyword, now in row 1.
        Device.row(history, 1).findViewById(R.id.history_delete).performClick();
        Device.pass(100);
        assertEquals(2, history.getAdapter().getItemCount());
        assertEquals("juno", Device.text(Device.row(history, 1), R.id.history_keyword));
    }

    @Test
    public void favouritesStayAfterTheDatabaseOpensAgain() {
        library().addSongToList(10, song(3), null);
        library().addSongToList(10, song(4), null);
        ActDetailTracks recent = open(Device.row(myMusic(), 0).findViewById(R.id.btn_history), 22);
        // Recently added shows song 4 in row 0 and song 3 in row 1, so hearting row 1 and then row
        // 0 makes song 4 the newest favourite.
        heart(recent, 1).performClick();
        Device.pass(100);
        heart(recent, 0).performClick();
        Device.pass(100);
        // After freshProcess mid-test, the favourites shown must come from stored data.
        Device.freshProcess();
        ActDetailTracks favourites = open(Device.row(myMusic(), 0).findViewById(R.id.btn_favorite), 14);
        assertEquals(Arrays.asList(TITLES[3], TITLES[2]), titles(favourites));
    }

    @Test
    public void deletedPlaylistStaysGoneAndItsSongsStayInOtherLists() {
        library().addSongToList(1, song(1), null);
        // Song 1 sits in both favourites and Mix, so deleting Mix must not remove it from list 1.
        playlist("Mix", 1, 5);
        RecyclerView list = myMusic();
        Device.row(list, 1).findViewById(R.id.playlist_menu).performClick();
        Device.pick("Delete playlist");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Device.pass(100);
        Device.freshProcess();
        list = myMusic();
        // Only the header row remains after the reopen.
        assertEquals(1, list.getAdapter().getItemCount());
        ActDetailTracks favourites = open(Device.row(list, 0).findViewById(R.id.btn_favorite), 14);
        assertEquals(Arrays.asList(TITLES[0]), titles(favourites));
    }

    @Test
    public void recentCountFollowsPlayedSongsWhenMyMusicIsShownAgain() {
        playlist("Mix", 5);
        RecyclerView list = myMusic();
        assertEquals("0 video", Device.text(Device.row(list, 0), R.id.tv_number_recent_add));
        Device.row(list, 1).findViewById(R.id.playlist_menu).performClick();
        Device.pick("Play all");
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Switching to tab 0 and back to tab 2 shows My Music again, and that is when the recent
        // count is expected to go from 0 to 1 after Play all.
        tabs.getTabAt(0).select();
        tabs.getTabAt(2).select();
        Device.pass(100);
        assertEquals("1 video", Device.text(Device.row(list, 0), R.id.tv_number_recent_add));
    }

    // ---- the user's part

    private static Song song(int n) {
        // %08d pads n to eight digits, so song(3) has id "SiV00000003" and title TITLES[2]; an n
        // outside 1..5 throws ArrayIndexOutOfBoundsException.
        String id = String.format("SiV%08d", n);
        return new Song(id, TITLES[n - 1], "https://i.ytimg.com/vi/" + id + "/mqdefault.jpg",
                "https://i.ytimg.com/vi/" + id + "/hqdefault.jpg");
    }

    /** The library as a previous session left it. */
    private static PlaylistManager library() {
        // initDatabase runs on every access with the application context, so tests can seed data
        // before any activity starts.
        PlaylistManager library = PlaylistManager.getInstance();
        library.initDatabase(RuntimeEnvironment.getApplication());
        return library;
    }

    private static void playlist(String name, int... songs) {
        // The id is 1000 plus the name length, so "Mix" gets 1003; songs are added in argument
        // order.
        Playlist playlist = new Playlist(1000 + name.length(), name);
        library().addPlaylist(playlist);
        for (int n : songs) {
            library().addSongToPlaylist(song(n), playlist, null, null);
        }
    }

    private void launch() {
        main = (MainActivity) Device.launch();
    }

    private RecyclerView myMusic() {
        launch();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        Device.pass(100);
        // Tab 2 is My Music, and its list view is taken from the fragment at index 2 of
        // tabFragments.
        return main.tabFragments.get(2).getView().findViewById(R.id.list_datas);
    }

    /** Clicks a view that opens a detail screen of the given type, and shows that screen. */
    private ActDetailTracks open(View view, int type) {
        view.performClick();
        // The click must start an activity from main; the "type" extra defaults to -1, so a
        // missing extra fails the check.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type, intent.getIntExtra("type", -1));
        ActDetailTracks detail = (ActDetailTracks) Device.follow(intent);
        Device.pass(100);
        return detail;
    }

    private static TextView heart(ActDetailTracks detail, int position) {
        return Device.row(detail.findViewById(R.id.list_datas), position).findViewById(R.id.track_favorite);
    }

    private static List<String> titles(ActDetailTracks detail) {
        RecyclerView list = detail.findViewById(R.id.list_datas);
        List<String> titles = new ArrayList<>();
        // A list without an adapter yields an empty result instead of failing; rows are read in
        // adapter order.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            titles.add(Device.text(Device.row(list, i), R.id.track_title));
        }
        return titles;
    }

    private static MaterialDialog dialog() {
        // This is always the most recent dialog, so each caller must use it right after the click
        // that showed it.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Types a name into the playlist name dialog and presses its positive button. */
    private static void name(String name) {
        ((EditText) dialog().getCustomView().findViewById(R.id.ed_name)).setText(name);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Device.pass(100);
    }

    /** Taps an item of the shown list dialog. */
    private static void choose(int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // would make this line throw.
        dialog().getRecyclerView().findViewHolderForAdapterPosition(position).itemView.performClick();
        Device.pass(100);
    }
}
