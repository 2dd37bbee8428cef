/*
 * Launches the app from its launcher after granting every permission and waits while the home list
 * and thumbnails arrive. It then prints every text the main window shows and saves a PNG of that
 * window. screenshot() measures and lays out the decor view at the display size itself before
 * drawing, so the image does not depend on the size the window last had.
 */
package com.qualero.vibes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts the web stand-in, launches the app from its launcher as a
 * user would, prints what the main window shows and writes its screenshot to
 * target/screenshot.png. Plain `mvn test` does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Device.startWebStandIn();
        Device.grantAll();
        Activity activity = Device.launch();
        Device.pass(5000); // the home list loads
        for (int i = 0; i < 20; i++) { // thumbnails arrive on the image loader's own threads
            Thread.sleep(100);
            Device.settle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        for (String text : Device.texts(root)) {
            System.out.println("   " + text);
        }
        File file = new File("target/screenshot.png");
        screenshot(root, file);
        System.out.println("== screenshot: " + file.getAbsolutePath());
    }

    static void screenshot(View root, File file) throws Exception {
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY specs at the display size, plus layout, give the decor view that size before
        // drawing. Without them, draw would use whatever size the view last had.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
