/*
 * Test support that sets the app up as a fresh process on a device, runs its background work and
 * main thread until quiet, and reads or taps what screens show. Most actions end in settle, which
 * drains the app's three executors, idles the main looper and hands service start intents to one
 * FloatServiceVideo held in a static field. Tests call freshProcess, startWebStandIn and grantAll
 * before launch, then use launch or follow to get activities.
 */
package com.qualero.vibes;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.qualero.vibes.youtubeplayer.playerservice.FloatServiceVideo;

import standin.WebStandIn;
import unnamed.AppExecutors;
import unnamed.MusicPlayer;
import unnamed.PlaylistManager;
import unnamed.Song;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's and the user's part for runs and tests: the web stand-in, storage and permissions,
 * time passing, and reading what a screen shows.
 */
public final class Device {
    /**
     * Created from the first service start intent and cleared when the service stops itself, so a
     * later start gets a new service.
     */
    private static ServiceController<FloatServiceVideo> service;

    private Device() {
    }

    /**
     * A new process: the app's singletons start empty again (Robolectric keeps static state from
     * one test to the next).
     */
    public static void freshProcess() {
        service = null;
        try {
            // For each singleton class, every static field of the class's own type gets a new
            // instance from its no-arg constructor, which is made callable even when it is
            // private.
            for (Class<?> type : new Class<?>[]{PlaylistManager.class, MusicPlayer.class}) {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, constructor.newInstance());
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            // A class with no no-arg constructor, or one whose constructor throws, fails the test
            // setup here.
            throw new IllegalStateException(e);
        }
    }

    /** Starts the web stand-in and points the app's outside hosts at it. */
    public static void startWebStandIn() {
        // Uses whatever port start returns, so tests never depend on a fixed port number.
        int port = WebStandIn.start(0);
        System.setProperty("vibes.host", "http://127.0.0.1:" + port);
    }

    /** Mounted storage, storage permission granted, overlay permission granted. */
    public static void grantAll() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** Connects the device to Wi-Fi, or leaves it without a network. */
    public static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app is shown that it has no connection.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Lets the app's worker queues and the main thread run until both are quiet, delivering the
     * commands the app started FloatServiceVideo with, as the system would.
     */
    public static void settle() {
        // Work on one queue can post to another queue or to the main thread, so the pass repeats;
        // eight rounds bound it, and chains that need more hand-offs are left pending.
        for (int round = 0; round < 8; round++) {
            drain(AppExecutors.getInstance().getExecutor());
            drain(AppExecutors.getInstance().getTaskExecutor());
            drain(AppExecutors.getInstance().getPlayExecutor());
            // Main thread tasks that are due now run here; delayed ones wait for pass.
            shadowOf(Looper.getMainLooper()).idle();
            deliverServiceCommands();
        }
    }

    private static void deliverServiceCommands() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service == null) {
                // The controller is built from the first intent and reused, and later intents
                // reach the same instance through startCommand.
                service = Robolectric.buildService(FloatServiceVideo.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 0);
            // The main looper runs after each command so work the service posts is done before the
            // next intent.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A service that stopped itself is destroyed and forgotten, so service() returns null
        // afterwards.
        if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
            service.destroy();
            service = null;
        }
    }

    /** The running player service, or null. */
    public static FloatServiceVideo service() {
        return service == null ? null : service.get();
    }

    /** Lets time pass on the main thread, then settles. */
    public static void pass(long millis) {
        // idleFor moves the main looper's clock ahead and runs delayed tasks as they fall due;
        // e.g. pass(5000) runs anything posted with a delay of up to 5 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
        settle();
    }

    private static void drain(java.util.concurrent.Executor executor) {
        CountDownLatch latch = new CountDownLatch(1);
        // Returns once the marker task queued behind earlier work has run, or after 20 seconds; a
        // timeout is not reported, so settle simply moves on.
        executor.execute(latch::countDown);
        try {
            latch.await(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts the launcher as the user does and follows it to the next screen it opens. */
    public static Activity launch() {
        Activity splash = Robolectric.buildActivity(ActSplashActivity.class).setup().get();
        // Five seconds lets the splash screen's delayed work run, after which it may have started
        // the next activity.
        pass(5000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            // When the splash screen starts nothing, the splash itself is returned.
            return splash;
        }
        return follow(next);
    }

    /** Creates and shows the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent) {
        try {
            // The intent needs an explicit component, because the class is loaded by its name.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Presses back on an activity and settles; true when the activity handled it. */
    public static boolean back(Activity activity) {
        // onKeyDown is called directly, so only the activity's own key handling runs.
        boolean handled = activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        return handled;
    }

    /** Scrolls the list to a row and returns it. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The pause lets the scroll lay out the row; the holder lookup throws a
        // NullPointerException if the row is still not shown.
        pass(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The labels of the shown bottom sheet's items. */
    public static List<String> sheetItems() {
        AbsListView grid = sheetGrid();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            items.add(String.valueOf(((MenuItem) grid.getAdapter().getItem(i)).getTitle()));
        }
        return items;
    }

    /** Taps the shown bottom sheet's item with that label. */
    public static void pick(String label) {
        // Waits first so that a sheet opened just before is shown, and again afterwards so the
        // tap's effects run.
        pass(100);
        int position = sheetItems().indexOf(label);
        if (position < 0) {
            throw new AssertionError("no sheet item " + label);
        }
        AbsListView grid = sheetGrid();
        // The click goes through the list's item click path with no row view.
        grid.performItemClick(null, position, grid.getAdapter().getItemId(position));
        pass(100);
    }

    private static AbsListView sheetGrid() {
        return findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Searches the view tree depth-first; the first AbsListView found wins, and null means there
     * is none.
     */
    private static AbsListView findList(View view) {
        if (view instanceof AbsListView) {
            return (AbsListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AbsListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The ids of the songs, in order. */
    public static List<String> ids(List<Song> songs) {
        List<String> ids = new ArrayList<>();
        for (Song song : songs) {
            ids.add(song.getId());
        }
        return ids;
    }

    /** The text of the TextView with that id under a view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with that id on an activity's screen. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree, so nothing under it is collected; texts are
        // trimmed and empty ones skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
