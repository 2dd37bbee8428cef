package com.qualero.vibes;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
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

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's and the user's part for runs and tests: the web stand-in, storage and permissions,
 * time passing, and reading what a screen shows.
 */
public final class Device {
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
            throw new IllegalStateException(e);
        }
    }

    /** Starts the web stand-in and points the app's outside hosts at it. */
    public static void startWebStandIn() {
        int port = WebStandIn.start(0);
        System.setProperty("vibes.host", "http://127.0.0.1:" + port);
    }

    /** Mounted storage, storage permission granted, overlay permission granted. */
    public static void grantAll() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Lets the app's worker queues and the main thread run until both are quiet, delivering the
     * commands the app started FloatServiceVideo with, as the system would.
     */
    public static void settle() {
        for (int round = 0; round < 8; round++) {
            drain(AppExecutors.getInstance().getExecutor());
            drain(AppExecutors.getInstance().getTaskExecutor());
            drain(AppExecutors.getInstance().getPlayExecutor());
            shadowOf(Looper.getMainLooper()).idle();
            deliverServiceCommands();
        }
    }

    private static void deliverServiceCommands() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(FloatServiceVideo.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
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
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
        settle();
    }

    private static void drain(java.util.concurrent.Executor executor) {
        CountDownLatch latch = new CountDownLatch(1);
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
        pass(5000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            return splash;
        }
        return follow(next);
    }

    /** Creates and shows the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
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
