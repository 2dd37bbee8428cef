/*
 * Keeps one process-wide pool of three worker threads, a main-thread handler and a bitmap cache
 * shared by every call. Each request tags the view with its URL. The worker downloads, caches and
 * posts the result back, where the tag check drops images for views that have since been rebound
 * to another URL.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.qualero.vibes.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs into ImageViews: the placeholder is shown at once, the image is fetched
 * through HttpFetcher on a worker thread and set on the UI thread if the view still wants it.
 */
public class ImageLoader {
    /**
     * Daemon threads, so pending downloads never keep the process from exiting.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "image-loader");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Recent images by URL, at most 8 MB. */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            // Weighs entries by their bitmap bytes, so the 8 MB limit counts pixels rather than
            // entries.
            return bitmap.getByteCount();
        }
    };

    public static void loadImage(Context context, ImageView view, String url, int placeholderRes) {
        loadImage(context, view, url, null, placeholderRes);
    }

    /** As above; with a callback the image is set only while the callback's activity is alive. */
    public static void loadImage(Context context, ImageView view, String url, ImageLoadCallback callback, int placeholderRes) {
        if (view == null) return;
        // The tag is set before any early return, so even a cache hit or an empty URL overrides
        // whatever earlier load is still pending for this view.
        view.setTag(R.id.image_loader_url, url);
        Bitmap cached = StringUtils.isEmpty(url) ? null : CACHE.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        // Replaces the bitmap a recycled view may still show from its previous row.
        view.setImageResource(placeholderRes);
        if (StringUtils.isEmpty(url)) return;
        EXECUTOR.execute(() -> {
            Bitmap bitmap = download(url);
            // A failed or undecodable download leaves the placeholder and caches nothing, so the
            // next call for that URL tries again.
            if (bitmap == null) return;
            CACHE.put(url, bitmap);
            MAIN.post(() -> {
                if (url.equals(view.getTag(R.id.image_loader_url)) && (callback == null || callback.isActive())) {
                    view.setImageBitmap(bitmap);
                }
            });
        });
    }

    private static Bitmap download(String url) {
        InputStream stream = HttpFetcher.openStream(url);
        if (stream == null) return null;
        try {
            return BitmapFactory.decodeStream(stream);
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
