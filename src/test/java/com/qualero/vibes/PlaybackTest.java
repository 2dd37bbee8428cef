/*
 * Robolectric tests of playback: MusicPlayer's queue, FloatServiceVideo with its floating window,
 * the player screen and the queue screen. Most tests follow one order: launch MainActivity, start
 * songs through playing(), then drive the window or a screen and settle before each check. page()
 * reports ready, states and times, and asked() shows the app's reply, so each check of asked()
 * belongs right after the step that caused it. Screens are reached by clicking a button in the
 * floating window and following the activity started on the application. Broadcasts are checked
 * through their "action" extras in events().
 */
package com.qualero.vibes;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lanlalix.youtubeapi.view.LanlaLixView;
import com.lanlalix.youtubeapi.view.PlayerJavaInterface;
import com.qualero.vibes.youtubeplayer.playerservice.FloatServiceVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.MusicPlayer;
import unnamed.PlaybackModes;
import unnamed.PlaylistManager;
import unnamed.Song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Playing (FloatServiceVideo and its floating window), the player screen and the queue screen.
 * The page inside LanlaLixView is played by calling PlayerJavaInterface as assets/player.html
 * does; what the service asks the page for is the view's last javascript: URL.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * load() fills this with a song id; load(2) gives the call for "SiV00000002" at time 0, and
     * the text must match the service's string exactly.
     */
    private static final String LOAD = "javascript:loadVideoAtTime(\"%s\", 0);";

    /**
     * The application context is used for string resources, broadcasts, and activities started
     * from the floating window.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MusicPlayer player;

    @Before
    public void setUp() {
        Device.freshProcess();
        Device.startWebStandIn();
        Device.grantAll();
        player = MusicPlayer.getInstance();
    }

    @Test
    public void tappedSongPlaysInTheFloatingPlayerAndLandsInRecentlyAdded() {
        MainActivity main = (MainActivity) Device.launch();
        // tap() finds the row by its text in the view pager and clicks it.
        tap(main.findViewById(R.id.view_pager), "Mira Vale - Slow Morning");
        Device.settle();
        assertEquals(1, player.getSongs().size());
        assertNotNull(Device.service());
        // Before the page reports ready, the last URL is the player page itself and the player is
        // still loading.
        assertEquals(FloatServiceVideo.PLAYER_PAGE, asked());
        assertTrue(player.isLoading());

        page().ready();
        Device.settle();
        // ready() makes the service load the tapped song at time 0.
        assertEquals(String.format(LOAD, "SiV00000004"), asked());
        page().state(FloatServiceVideo.STATE_PLAYING);
        Device.settle();

        assertTrue(player.isPlaying());
        assertFalse(player.isLoading());
        List<String> events = events();
        int loading = events.indexOf(".action.ACTION_LOADING");
        // The loading broadcast must come before the play broadcast; the list is printed if the
        // check fails.
        assertTrue(events.toString(), loading >= 0 && events.indexOf(".action.PLAY") > loading);
        // The played song becomes the first entry of list 10.
        assertEquals("SiV00000004", PlaylistManager.getInstance().getSongs(10).get(0).getId());
    }

    @Test
    public void songsPlayedWhileMyMusicShowsCountInItsRecentlyAdded() {
        MainActivity main = (MainActivity) Device.launch();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        Device.settle();
        TextView recent = main.findViewById(R.id.tv_number_recent_add);

        playing(main, songs(2), 0);
        assertEquals("1 video", recent.getText().toString());
        // Ending song 1 starts song 2, and the recent count on the open screen goes from 1 to 2
        // without reopening.
        page().state(FloatServiceVideo.STATE_ENDED);
        Device.settle();
        assertEquals("2 videos", recent.getText().toString());
    }

    @Test
    public void addToQueueStartsAnEmptyQueueAndPlayNextQueuesAfterTheCurrentSong() {
        MainActivity main = (MainActivity) Device.launch();
        ArrayList<Song> songs = songs(3);
        main.showSongMenu(main.findViewById(R.id.view_pager), songs.get(0));
        Device.settle();
        // With an empty queue, Add to queue starts playback, and the page's ready loads song 1.
        Device.pick(app.getString(R.string.title_add_to_queue));
        page().ready();
        Device.settle();
        assertEquals(load(1), asked());

        main.showSongMenu(main.findViewById(R.id.view_pager), songs.get(2));
        Device.settle();
        Device.pick(app.getString(R.string.title_add_to_queue));
        main.showSongMenu(main.findViewById(R.id.view_pager), songs.get(1));
        Device.settle();
        // Neither later action changes the playing song; Play next puts song 2 between song 1 and
        // song 3, which was queued at the end.
        Device.pick(app.getString(R.string.title_play_next));

        assertEquals(load(1), asked());
        assertEquals("[SiV00000001, SiV00000002, SiV00000003]", Device.ids(player.getSongs()).toString());
    }

    @Test
    public void songEndPlaysTheNextAndTheLastSongStopsWithoutRepeat() {
        MainActivity main = (MainActivity) Device.launch();
        playing(main, songs(2), 0);

        // Repeat is not set here, so the first end loads song 2, and the second, on the last song,
        // stops the service, drops the view and empties the queue.
        page().state(FloatServiceVideo.STATE_ENDED);
        Device.settle();
        assertEquals(load(2), asked());
        assertTrue(events().contains(".action.ACTION_COMPLETE"));

        page().state(FloatServiceVideo.STATE_ENDED);
        Device.settle();
        assertTrue(serviceStopped());
        assertNull(player.getYoutubeView());
        assertTrue(player.getSongs().isEmpty());
        assertTrue(events().contains(".action.STOP"));
    }

    @Test
    public void pageErrorToastsAndSkipsAndStopsWhenEverySongFailed() {
        MainActivity main = (MainActivity) Device.launch();
        PlaybackModes.setRepeat(main, true);
        playing(main, songs(2), 0);

        // Each error shows a toast and skips to the next song; even with repeat on, the second
        // error stops because both songs have failed.
        page().state(FloatServiceVideo.STATE_ERROR);
        Device.settle();
        assertEquals(app.getString(R.string.info_youtube_error), ShadowToast.getTextOfLatestToast());
        assertEquals(load(2), asked());

        page().state(FloatServiceVideo.STATE_ERROR);
        Device.settle();
        assertTrue(serviceStopped());
    }

    @Test
    public void screenOffPausesThePlayingSong() {
        MainActivity main = (MainActivity) Device.launch();
        playing(main, songs(1), 0);

        // Pausing the main activity is expected to send pauseVideo to the page and clear the
        // playing flag.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        Device.settle();

        assertEquals("javascript:pauseVideo();", asked());
        assertFalse(player.isPlaying());
    }

    @Test
    public void playerScreenShowsTheSongAndItsTimeEverySecondAndSeeks() {
        MainActivity main = (MainActivity) Device.launch();
        playing(main, songs(2), 0);
        // 75 s shows as "01:15" with no hour field, and 3725 s, one hour two minutes five seconds,
        // shows as "1:02:05".
        page().times(75, 3725);
        Activity screen = openFromWindow(R.id.img_float_touch);
        // The time text is refreshed each second, so a 1000 ms pass picks up the new value of 76
        // s.
        Device.pass(1000);

        assertTrue(screen instanceof ActVideoPlayer);
        List<String> texts = Device.texts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Song 1", "01:15", "1:02:05")));
        assertEquals(songs(1).get(0).getArtworkUrl(), screen.findViewById(R.id.img_view).getTag(R.id.image_loader_url));

        page().times(76, 3725);
        Device.pass(1000);
        assertTrue(Device.texts(screen.getWindow().getDecorView()).contains("01:16"));

        View slider = screen.findViewById(R.id.seekBar1);
        // Touching the middle of the slider seeks to half the duration.
        touch(slider, slider.getWidth() / 2f);
        Device.settle();
        // 50 % of 3725 s is 1862 whole seconds
        assertEquals("javascript:seekTo(1862000);", asked());
    }

    @Test
    public void playerScreenControlsDriveThePlayerAndCloseReturnsToMain() {
        MainActivity main = (MainActivity) Device.launch();
        // Index 1 starts song 2 of three, so Next loads song 3 and Previous then loads song 2
        // again.
        playing(main, songs(3), 1);
        Activity screen = openFromWindow(R.id.img_float_touch);

        // While playing, the play button pauses, and the button then shows the play icon.
        screen.findViewById(R.id.fb_play).performClick();
        Device.settle();
        assertEquals("javascript:pauseVideo();", asked());
        assertEquals(app.getString(R.string.icon_play), Device.text(screen, R.id.btn_play));

        screen.findViewById(R.id.btn_next).performClick();
        Device.settle();
        assertEquals(load(3), asked());
        screen.findViewById(R.id.btn_prev).performClick();
        Device.settle();
        assertEquals(load(2), asked());

        screen.findViewById(R.id.cb_repeat).performClick();
        screen.findViewById(R.id.cb_shuffle).performClick();
        // Both toggles are stored through PlaybackModes and read back from the screen's context.
        assertTrue(PlaybackModes.isRepeat(screen) && PlaybackModes.isShuffle(screen));

        screen.findViewById(R.id.icon_menu).performClick();
        Device.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        screen.findViewById(R.id.icon_close).performClick();
        assertTrue(screen.isFinishing());
        // Close finishes the screen without starting another activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void fullScreenFillsTheScreenAndBackReturnsToTheSmallWindow() {
        MainActivity main = (MainActivity) Device.launch();
        playing(main, songs(1), 0);
        Activity screen = openFromWindow(R.id.img_float_touch);
        // The window root is kept so its layout params can be compared before and after full
        // screen.
        View window = player.getYoutubeView().getRootView();

        screen.findViewById(R.id.icon_full_screen).performClick();
        Device.settle();
        assertTrue(player.isFullScreenMode());
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, window.getLayoutParams().width);

        // The back key goes to the floating window itself, which leaves full screen and restores a
        // width other than MATCH_PARENT.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Device.settle();
        assertFalse(player.isFullScreenMode());
        assertNotEquals(WindowManager.LayoutParams.MATCH_PARENT, window.getLayoutParams().width);
    }

    @Test
    public void queueScreenListsTheQueuePlaysATappedSongAndClosesOnStop() {
        MainActivity main = (MainActivity) Device.launch();
        playing(main, songs(3), 0);
        View window = player.getYoutubeView().getRootView();
        Activity screen = openFromWindow(R.id.btn_float_queue);
        // The 1000 ms pass lets the queue rows be laid out before they are matched.
        Device.pass(1000);

        List<String> texts = Device.texts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Playing list (3)", "Song 1", "Song 2", "Song 3")));

        // Tapping a queue row plays that song.
        row(screen, "Song 3").performClick();
        Device.settle();
        assertEquals(load(3), asked());

        screen.findViewById(R.id.icon_menu).performClick();
        Device.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The close button in the floating window stops the service and also closes the open queue
        // screen.
        window.findViewById(R.id.btn_float_close).performClick();
        Device.settle();
        assertTrue(serviceStopped());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void removingThePlayingSongPlaysTheNextAndEmptyingTheQueueStops() {
        MainActivity main = (MainActivity) Device.launch();
        playing(main, songs(3), 1);
        Activity screen = openFromWindow(R.id.btn_float_queue);
        Device.pass(1000);

        // Removing the playing song 2 loads song 3. Removing song 1 leaves song 3 playing, so the
        // last URL stays the same, and removing the last song stops everything.
        remove(screen, "Song 2");
        assertEquals(load(3), asked());
        remove(screen, "Song 1");
        assertEquals(load(3), asked());
        assertTrue(Device.texts(screen.getWindow().getDecorView()).contains("Playing list (1)"));
        remove(screen, "Song 3");

        assertTrue(serviceStopped());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void screensOpenedWithNothingPlayingCloseAndThePlayerReturnsToMain() {
        // With nothing playing, the player screen finishes and starts MainActivity, while the
        // queue screen only finishes.
        Activity screen = Device.follow(new Intent(app, ActVideoPlayer.class));
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        assertTrue(Device.follow(new Intent(app, ActPlayingList.class)).isFinishing());
    }

    @Test
    public void nextAndPreviousAtTheEndsFollowRepeat() {
        // No service is involved here, only the queue logic; the current song is the last of
        // three.
        player.setSongs(songs(3));
        player.setCurrentSong(songs(3).get(2));
        // These results show that the first flag is repeat. With it, Next from the last song wraps
        // to the first and Previous from the first wraps to the last; without it, Previous stays
        // on the first.
        assertEquals("SiV00000001", player.moveToNext(true, false).getId());

        assertEquals("SiV00000001", player.moveToPrevious(false, false).getId());
        assertEquals("SiV00000003", player.moveToPrevious(true, false).getId());
        assertEquals("SiV00000002", player.moveToPrevious(false, false).getId());
    }

    @Test
    public void shuffleChoosesAnotherSongOfTheQueue() {
        ArrayList<Song> songs = songs(4);
        player.setSongs(songs);
        player.setCurrentSong(songs.get(0));
        Set<String> queued = new HashSet<>();
        songs.forEach(song -> queued.add(song.getId()));
        // There are twenty Next and twenty Previous moves with the second flag set, and each must
        // give a queued song other than the one current before it.
        for (int i = 0; i < 40; i++) {
            String before = player.getCurrentSong().getId();
            String after = (i % 2 == 0 ? player.moveToNext(false, true) : player.moveToPrevious(false, true)).getId();
            assertTrue(queued.contains(after));
            assertNotEquals(before, after);
        }
    }

    // --- the page's and the user's part

    private static ArrayList<Song> songs(int count) {
        ArrayList<Song> songs = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            // The id is "SiV0000000" plus i, so i = 3 gives "SiV00000003"; only counts up to 9
            // keep the eight-digit width that load() also builds.
            String id = "SiV0000000" + i;
            songs.add(new Song(id, "Song " + i, "https://i.ytimg.com/vi/" + id + "/mqdefault.jpg",
                    "https://i.ytimg.com/vi/" + id + "/hqdefault.jpg"));
        }
        return songs;
    }

    private static String load(int song) {
        return String.format(LOAD, "SiV0000000" + song);
    }

    /** Plays songs from index as a tap does, and reports the page ready and playing. */
    private void playing(ActFragment activity, ArrayList<Song> songs, int index) {
        // ready() comes before the playing state because the service loads the song on ready; the
        // settles let each step take effect before the next.
        activity.playSongs(songs.get(index), songs);
        Device.settle();
        page().ready();
        page().state(FloatServiceVideo.STATE_PLAYING);
        Device.settle();
    }

    /** Device notices a stopSelf only while it delivers a command; the page's events stop it too. */
    private static boolean serviceStopped() {
        FloatServiceVideo service = Device.service();
        // A service that no longer exists also counts as stopped.
        return service == null || shadowOf(service).isStoppedBySelf();
    }

    private LanlaLixView view() {
        return player.getYoutubeView();
    }

    private PlayerJavaInterface page() {
        // This is the object registered on the view under that interface name, and calls on it
        // play the page's callbacks.
        return (PlayerJavaInterface) shadowOf(view()).getJavascriptInterface("PlayerJavaInterface");
    }

    private String asked() {
        // Only the last URL is kept, so each check must follow right after the action that sent
        // it.
        return shadowOf(view()).getLastLoadedUrl();
    }

    /** The "action" extras of the player broadcasts sent so far, without the package prefix. */
    private List<String> events() {
        List<String> events = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            String action = intent.getStringExtra("action");
            if (action != null) {
                // As many characters as the package name has are cut off, so an action built from
                // the package name leaves ".action.PLAY".
                events.add(action.substring(app.getPackageName().length()));
            }
        }
        return events;
    }

    private Activity openFromWindow(int buttonId) {
        // The button is looked up in the floating window's root view, and the screen it opens is
        // started from the application.
        view().getRootView().findViewById(buttonId).performClick();
        return Device.follow(shadowOf(app).getNextStartedActivity());
    }

    private static void touch(View view, float x) {
        long now = SystemClock.uptimeMillis();
        // Down and up are sent at the same point and time, at mid-height, as a single tap.
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Clicks the clickable row that shows the text. */
    private static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        // This climbs from the matched text to the first clickable ancestor; only the first match
        // is used.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View row(Activity screen, String title) {
        RecyclerView list = screen.findViewById(R.id.list_datas);
        // Only attached children are searched, so a row that is not laid out is reported as
        // missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tv_playing_title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static void remove(Activity screen, String title) {
        row(screen, title).findViewById(R.id.img_playing_remove).performClick();
        // The 100 ms pass lets the removal take effect before the next check.
        Device.pass(100);
    }
}
