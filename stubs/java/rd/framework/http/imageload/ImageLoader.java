// A replacement for the rd.framework image loader: downloads queued URLs off the main thread and shows them in their views.
package rd.framework.http.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(32);
    /** The URL each view is waiting for, so a recycled view only shows its latest one. */
    private static final Map<ImageView, String> WANTED = new WeakHashMap<>();

    private final List<Object[]> tasks = new ArrayList<>();
    private int defaultImage;

    /** A loader; all loaders share one download pool and one memory cache. */
    public static ImageLoader getInstance(Context context) {
        return new ImageLoader();
    }

    public static ImageLoader getInstance(String cacheName) {
        return new ImageLoader();
    }

    /** The image a view shows until its own is loaded (and keeps when the download fails). */
    public void setDefaultImageResource(int resId) {
        defaultImage = resId;
    }

    /** Queues {@code url} for {@code view}; call on the main thread. */
    public void addTask(String url, ImageView view) {
        tasks.add(new Object[]{url, view});
    }

    /** Starts every queued task. */
    public void doTask() {
        for (Object[] task : tasks) {
            final String url = (String) task[0];
            final ImageView view = (ImageView) task[1];
            WANTED.put(view, url);
            Bitmap cached = url == null ? null : CACHE.get(url);
            if (cached != null) {
                view.setImageBitmap(cached);
                continue;
            }
            if (defaultImage != 0) view.setImageResource(defaultImage);
            if (url == null) continue;
            POOL.execute(new Runnable() {
                public void run() {
                    final Bitmap bitmap = download(url);
                    if (bitmap == null) return;
                    CACHE.put(url, bitmap);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            if (url.equals(WANTED.get(view))) view.setImageBitmap(bitmap);
                        }
                    });
                }
            });
        }
        tasks.clear();
    }

    private static Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() / 100 != 2) return null;
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
