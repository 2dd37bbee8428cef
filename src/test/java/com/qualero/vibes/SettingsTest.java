/*
 * Drives the app's screens under Robolectric and checks what they show, which intents they start
 * and when they finish. Before each test, setUp resets the process through Device, calls
 * Device.startWebStandIn and empties AppRate's static singleton. Each test then builds its screen
 * through splash(), main() or openSettings(). Started intents are read from the shadow activity's
 * queue, where getNextStartedActivity removes and returns the next one, so a test drains each
 * expected intent before it checks what follows. Dialogs are read back with
 * ShadowDialog.getLatestDialog, so each check must come right after the action that shows its
 * dialog.
 */
package com.qualero.vibes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanlalix.youtubeapi.view.PlayerJavaInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import hotchemi.android.rate.AppRate;
import unnamed.MusicPlayer;
import unnamed.PlaylistManager;
import unnamed.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash's refusal branches, the settings screen, back and exit on the main screen, the
 * search and web page screens and the ads stand-in. ActFragment is instrumented so that its
 * System.currentTimeMillis (the double-back window) follows Device.pass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.qualero.vibes.ActFragment")
public class SettingsTest {

    /**
     * Store page of the app's own package. assertView compares it exactly, while the share test
     * only needs the shared text to contain it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.qualero.vibes";

    @Before
    public void setUp() throws Exception {
        Device.freshProcess();
        Device.startWebStandIn();
        // the rate library keeps its singleton (and the first test's context) across tests
        Field singleton = AppRate.class.getDeclaredField("singleton");
        // The field is reached by reflection, so access has to be opened before it can be written.
        singleton.setAccessible(true);
        // The field is static, so the receiver is null, and the second null empties it so that the
        // rate prompt is built again with this test's context.
        singleton.set(null, null);
    }

    // ---- splash branches ----

    @Test
    public void splashDeniedStoragePermissionToastsAndCloses() {
        // Storage is mounted and overlays are allowed, so the storage permission is the only thing
        // the splash still lacks and it goes straight to the request.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowSettings.setCanDrawOverlays(true);
        ActSplashActivity splash = splash().get();
        // 1001 is the code the splash asks with, and the result below is sent back under the same
        // code so that it reaches the splash's own branch.
        assertEquals(1001, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Removing this intent from the queue lets the final null check see only what the splash
        // starts after the refusal.
        shadowOf(splash).getNextStartedActivity(); // the system's permission screen
        splash.onRequestPermissionsResult(1001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(splash.getString(R.string.info_permission_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // Null here means the refusal started no main screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashExplainsThePermissionAskedAgainAndGoesOnWhenGranted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowSettings.setCanDrawOverlays(true);
        // Built directly instead of through splash(), because the rationale flag must be set
        // before the 5000 ms pass, and splash() spends that time at once.
        ActSplashActivity splash = Robolectric.buildActivity(ActSplashActivity.class).setup().get();
        // With the rationale flag set, the splash first shows an explanation dialog instead of
        // asking at once.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Device.pass(5000);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Allow", dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        // Only the click on Allow sends the permission request, so the request code is checked
        // after it.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(1001, shadowOf(splash).getLastRequestedPermission().requestCode);
        shadowOf(splash).getNextStartedActivity(); // the system's permission screen
        // The grant is also recorded in the application's shadow, so that any later permission
        // check agrees with the granted result passed below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(1001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Device.settle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashWithoutStorageOffersStorageSettingsAndGoesOnAfterThem() {
        // Unlike the tests above, no storage state is set and nothing is granted, and the splash
        // opens with the storage dialog instead of a permission request.
        ActivityController<ActSplashActivity> controller = splash();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Device.texts is compared as a whole list, so the title, the message and both button
        // labels must appear in exactly this order.
        assertEquals(List.of("Information", "Storage is not available. Please check your storage settings.", "Cancel", "Settings"),
                Device.texts(dialog.getView()));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // This string is the value of Settings.ACTION_MEMORY_CARD_SETTINGS.
        assertEquals("android.settings.MEMORY_CARD_SETTINGS",
                shadowOf(controller.get()).getNextStartedActivity().getAction());
        // the user mounts the storage there and comes back
        Device.grantAll();
        // Pausing and resuming plays the return from the settings screen, which is when the splash
        // checks storage again.
        controller.pause().resume();
        // The same 5000 ms as in splash() pass before main is expected.
        Device.pass(5000);
        assertEquals(MainActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashStorageDialogCancelCloses() {
        ActSplashActivity splash = splash().get();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // Cancel on the storage dialog finishes the splash.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashRefusedOverlayCloses() {
        // Everything is granted first, so that the refused overlay permission is the only gap
        // left.
        Device.grantAll();
        ShadowSettings.setCanDrawOverlays(false);
        ActSplashActivity splash = splash().get();
        // The overlay request is the first intent in the queue, and it is reused below as the
        // request whose result is delivered.
        Intent asked = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        // receiveResult hands RESULT_CANCELED back to the splash for that request, as if the user
        // left the overlay screen without allowing it.
        shadowOf(splash).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashOfflineSkipsTheInterstitialAndOpensMain() {
        Device.grantAll();
        // The connection is cut before the splash is built, so it sees no network from its first
        // step.
        Device.setOnline(false);
        ActSplashActivity splash = splash().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- settings ----

    @Test
    public void settingsRowsRunTheirActions() {
        // openSettings launches main and opens settings through its menu item. Each group below
        // holds one row per option.
        ActSetting settings = openSettings(main());
        ViewGroup help = settings.findViewById(R.id.layout_help);
        ViewGroup general = settings.findViewById(R.id.layout_general);
        // rowTitles reads the tv_name_options text of every row, so these lists fix both the
        // labels and their order.
        assertEquals(List.of("Help", "Send feedback"), rowTitles(help));
        assertEquals(List.of("Rate us", "Share app", "Visit our Facebook page", "More apps"), rowTitles(general));

        // Help shows a dialog with only a positive button.
        click(help, 0);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Help", dialog.getTitleView().getText().toString());
        assertEquals(View.VISIBLE, dialog.getActionButton(DialogAction.POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getActionButton(DialogAction.NEGATIVE).getVisibility());

        click(help, 1);
        // Each row's intent is read right after its click, so every click must leave exactly one
        // intent on the queue for its check.
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        click(general, 0);
        assertView(STORE, shadowOf(settings).getNextStartedActivity());
        click(general, 1);
        // Share wraps the send intent in a chooser, so the send intent is taken out of
        // EXTRA_INTENT before its text is checked.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));
        click(general, 2);
        // The Facebook row opens a URI in the fb scheme rather than a web page.
        assertEquals("fb", shadowOf(settings).getNextStartedActivity().getData().getScheme());
        click(general, 3);
        assertView("https://play.google.com/store/apps/developer?id=", shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void settingsOfflineLoadsTheBannerWhenTheConnectionReturnsAndItStaysHiddenWithoutAd() {
        MainActivity main = main();
        // The connection is cut after main is up, so only the settings screen starts offline, and
        // its ads container is empty.
        Device.setOnline(false);
        ActSetting settings = openSettings(main);
        ViewGroup ads = settings.findViewById(R.id.layout_ads);
        assertEquals(0, ads.getChildCount());
        Device.setOnline(true);
        // The broadcast tells the settings screen that connectivity changed. After
        // Device.settle(), one view is in the container, which stays GONE because no ad arrives
        // for it.
        settings.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Device.settle();
        assertEquals(1, ads.getChildCount());
        assertEquals(View.GONE, ads.getVisibility());
    }

    @Test
    public void settingsUpAndBackClose() {
        MainActivity main = main();
        ActSetting up = openSettings(main);
        // The home item is the toolbar's up arrow. It and back each finish a fresh settings screen
        // opened from the same main.
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(up.isFinishing());
        ActSetting back = openSettings(main);
        assertTrue(Device.back(back));
        assertTrue(back.isFinishing());
    }

    // ---- back and exit on the main screen ----

    @Test
    public void backCollapsesAnOpenSearch() {
        MainActivity main = main();
        // the search item hands over to the search screen at once, so the view is opened bare
        main.searchView.setOnSearchClickListener(null);
        // setIconified(false) expands the inline search field.
        main.searchView.setIconified(false);
        assertTrue(Device.back(main));
        // Back only collapses it: main stays open, and no exit toast starts the double-back count.
        assertTrue(main.searchView.isIconified());
        assertFalse(main.isFinishing());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void backWhileMusicPlaysLeaves() {
        MainActivity main = main();
        RecyclerView home = main.findViewById(R.id.list_datas);
        home.getChildAt(1).performClick();
        Device.settle();
        // the player page's part
        PlayerJavaInterface page = (PlayerJavaInterface) shadowOf(MusicPlayer.getInstance().getYoutubeView())
                .getJavascriptInterface("PlayerJavaInterface");
        // Calls the interface the way the player page would, ready first and then a state change,
        // after which MusicPlayer reports playing.
        page.ready();
        page.state(1);
        Device.settle();
        assertTrue(MusicPlayer.getInstance().isPlaying());
        // With music playing, a single back finishes main without the exit toast and unregisters
        // it from PlaylistManager.
        assertTrue(Device.back(main));
        assertTrue(main.isFinishing());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(PlaylistManager.getInstance().hasMainActivity());
    }

    @Test
    public void doubleBackExitsOnlyWithinTwoSeconds() {
        MainActivity main = main();
        // Worked timing: the first back, at 0 ms, toasts once. At 2500 ms the second back falls
        // outside the two-second window, so it toasts again (count 2) and main stays. At 4000 ms
        // the third back comes 1500 ms after the second, inside the window, so main finishes with
        // no third toast. The window therefore runs from the last press, not the first.
        Device.back(main);
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        Device.pass(2500);
        Device.back(main);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        Device.pass(1500);
        Device.back(main);
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(main.isFinishing());
        assertFalse(PlaylistManager.getInstance().hasMainActivity());
    }

    @Test
    public void exitDialogConfirmsAndCloses() {
        MainActivity main = main();
        // showExitDialog is called directly. Its confirm button finishes main and unregisters it
        // from PlaylistManager, as the double back does.
        main.showExitDialog();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(Device.texts(dialog.getView()).contains("Do you want to close the app?"));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(main.isFinishing());
        assertFalse(PlaylistManager.getInstance().hasMainActivity());
    }

    @Test
    public void ratePromptIsOfferedUntilRated() {
        MainActivity main = main();
        // On the first launch after setUp emptied AppRate's singleton, the latest dialog is the
        // rate prompt, a platform AlertDialog rather than a MaterialDialog.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof AlertDialog);
        assertTrue(prompt.isShowing());
        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle();
        // After its positive button, PrefsUtils reports the app as rated.
        assertTrue(PrefsUtils.isRated(main));
        List<String> opened = new ArrayList<>();
        Intent intent;
        // Rating may start more than one intent, so the whole queue is drained and the store page
        // only has to be among them. The list also serves as the failure message.
        while ((intent = shadowOf(main).getNextStartedActivity()) != null) {
            opened.add(intent.getDataString());
        }
        assertTrue(opened.toString(), opened.contains(STORE));
        int shown = ShadowDialog.getShownDialogs().size();
        // Launching main again must show no further dialog once the app is rated, so the count of
        // shown dialogs stays the same.
        Device.follow(new Intent(main, MainActivity.class));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    // ---- the search and web page screens ----

    @Test
    public void searchItemClosesTheInlineSearchAndOpensTheSearchScreen() {
        MainActivity main = main();
        // Clicks the search icon itself, which leaves the inline view iconified and starts the
        // search screen instead.
        main.searchView.findViewById(android.support.v7.appcompat.R.id.search_button).performClick();
        assertTrue(main.searchView.isIconified());
        assertEquals(ActSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void webPageShowsItsTitleAndLoadsItsUrl() {
        MainActivity main = main();
        // openWebPage starts the page screen with a title and a URL, and Device.follow turns that
        // intent into the running screen, as in openSettings.
        main.openWebPage("Privacy", "https://example.com/privacy");
        Activity page = Device.follow(shadowOf(main).getNextStartedActivity());
        assertTrue(Device.texts(page.findViewById(R.id.my_toolbar)).contains("Privacy"));
        WebView web = page.findViewById(R.id.web_view);
        // The title shows in the toolbar, and the URL is the last one the WebView loaded.
        assertEquals("https://example.com/privacy", shadowOf(web).getLastLoadedUrl());
        assertTrue(Device.back(page));
        assertTrue(page.isFinishing());
    }

    // ---- helpers ----

    private static ActivityController<ActSplashActivity> splash() {
        // setup() takes the splash through create, start and resume. Device.pass(5000) then runs
        // before the controller is returned, so callers see the splash after that time.
        ActivityController<ActSplashActivity> controller = Robolectric.buildActivity(ActSplashActivity.class).setup();
        Device.pass(5000);
        return controller;
    }

    private static MainActivity main() {
        // Everything is granted first so that the launch reaches main, which the cast relies on.
        Device.grantAll();
        return (MainActivity) Device.launch();
    }

    private static ActSetting openSettings(MainActivity main) {
        // Opens settings through main's menu item, then follows the intent this starts to get the
        // settings screen.
        shadowOf(main).clickMenuItem(R.id.action_setting);
        return (ActSetting) Device.follow(shadowOf(main).getNextStartedActivity());
    }

    private static List<String> rowTitles(ViewGroup rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Every row must contain a tv_name_options view, or the lookup gives null and getText
            // fails.
            titles.add(((android.widget.TextView) rows.getChildAt(i).findViewById(R.id.tv_name_options)).getText().toString());
        }
        return titles;
    }

    private static void click(ViewGroup rows, int index) {
        // The click goes to the row's layout_root child rather than to the row view itself.
        rows.getChildAt(index).findViewById(R.id.layout_root).performClick();
    }

    private static void assertView(String url, Intent intent) {
        // Both the action and the whole data string must match exactly.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }
}
