package com.paypal.android.carica.commonFromBase;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.widget.ImageView;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

/**
 * Process-wide wrapper around a single Picasso instance. It uses an OkHttp disk cache sized from
 * the device's storage and a memory LruCache.
 */
public class ImageLoader {

    private static ImageLoader sInstance;

    private static final String PICASSO_CACHE = "picasso-cache";

    private static final int MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024; // In bytes.
    private static final int MIN_DISK_CACHE_SIZE = 5 * 1024 * 1024; // In bytes.

    private final Picasso mPicasso;

    protected LruCache mCache;

    protected ImageLoader(Context context) {
        mPicasso = initPicasso(context);
    }

    /**
     * Lazily creates one instance on first call. The Context passed on later calls is ignored.
     */
    public static ImageLoader getsInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageLoader(context);
        }
        return sInstance;
    }

    private static void setCache(Context context, OkHttpClient okHttpClient) {
        Cache okHttpCache;
        File cacheDirectory = createDefaultCacheDir(context);
        long cacheSize = calculateDiskCacheSize(cacheDirectory);
        try {
            okHttpCache = new Cache(cacheDirectory, cacheSize);
            okHttpClient.setCache(okHttpCache);
        } catch (Exception e) {

        }
    }

    /**
     * init with three nulls makes the TLS context use the platform's default key managers, trust
     * managers and random source.
     */
    private static OkHttpClient getOkHttpClient() {
        SSLContext sslContext = null;
        OkHttpClient okHttpClient = new OkHttpClient();
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
        } catch (GeneralSecurityException e) {
            throw new AssertionError(); // The system has no TLS. Just give up.
        }
        okHttpClient.setSslSocketFactory(sslContext.getSocketFactory());
        return okHttpClient;
    }

    /**
     * The cache lives under the app cache directory. mkdirs failure is not checked;
     * calculateDiskCacheSize then falls back to the minimum size.
     */
    static File createDefaultCacheDir(Context context) {
        File cache = new File(context.getApplicationContext().getCacheDir(), PICASSO_CACHE);
        if (!cache.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cache.mkdirs();
        }
        return cache;
    }

    /**
     * Example: 16 GiB of total storage gives 2% ≈ 328 MB, which is clamped to 50 MB. 100 MB of
     * storage gives 2 MB, which is raised to 5 MB. If StatFs rejects the path, the 5 MB minimum is
     * used.
     */
    static long calculateDiskCacheSize(File dir) {
        long size = MIN_DISK_CACHE_SIZE;
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            // This is total, not free, space. API levels below 18 lack getTotalBytes, so block
            // count times block size gives the same figure.
            long available = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                    ? statFs.getTotalBytes()
                    : ((long) statFs.getBlockCount()) * statFs.getBlockSize();
            // Target 2% of the total space.
            size = available / 50;
        } catch (IllegalArgumentException ignored) {
        }

        // Bound inside min/max size for disk cache.
        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }

    /**
     * Builds the Picasso instance and registers it as the Picasso singleton.
     *
     * @param context
     */
    protected Picasso initPicasso(Context context) {
        Picasso.Builder builder = new Picasso.Builder(context);
        OkHttpClient okHttpClient = getOkHttpClient();
        setCache(context, okHttpClient);
        OkHttpDownloader upDownloader = new OkHttpDownloader(okHttpClient);
        builder.downloader(upDownloader);

        // mCache is assigned here, during construction, so subclasses can read it once the
        // constructor returns.
        mCache = new LruCache(context);

        builder.memoryCache(mCache);
        Picasso picasso = builder.build();
        try {
            // Picasso allows the singleton to be set only once. A second ImageLoader, or any
            // earlier Picasso.with call, makes this throw, and the message points callers at this
            // class.
            Picasso.setSingletonInstance(picasso);
        } catch (IllegalStateException e) {
            throw new IllegalStateException("ImageLoader should be used for loading images instead of using Picasso directly", e);
        }
        return picasso;
    }

    /**
     * Loads an image from the given URL into a {@link Target}.
     */
    public void loadImageTarget(String imageUrl, Target target) {
        mPicasso.load(imageUrl).into(target);
    }

    public void loadImageTarget(String imageUrl, Target target, Transformation transformation) {
        mPicasso.load(imageUrl).transform(transformation).into(target);
    }

    public void cancelImageTarget(Target target) {
        mPicasso.cancelRequest(target);
    }

    /**
     * Use this method to load an image into {@link ImageView} using URL.
     *
     * @param url
     * @param imageView
     */
    public void loadImage(String url, ImageView imageView) {
        mPicasso.load(url).into(imageView);
    }

    public void loadImage(Uri imageUri, ImageView imageView, Transformation transformation) {
        mPicasso.load(imageUri).transform(transformation).into(imageView);
    }

    public void loadImage(String url, ImageView imageView, Transformation transformation) {
        mPicasso.load(url).transform(transformation).into(imageView);
    }

    public void loadImage(String url, ImageView imageView, int defaultImageResource) {
        mPicasso.load(url).placeholder(defaultImageResource).into(imageView);
    }

    /**
     * Use this method to load an image into {@link ImageView} using URL.
     *
     * @param url
     * @param imageView
     * @param transformation
     * @see #loadImage(String, ImageView, Transformation)
     */
    public void loadImage(String url, ImageView imageView, int defaultImageResource, Transformation transformation) {
        mPicasso.load(url).transform(transformation).placeholder(defaultImageResource).into(imageView);
    }

    /**
     * Loads an image for given file.
     *
     * @param imageFile
     * @param imageView
     * @param transformation
     */
    public void loadImage(File imageFile, ImageView imageView, Transformation transformation) {
        mPicasso.load(imageFile).transform(transformation).into(imageView);
    }

    /**
     * Invalidates cache for given file.
     *
     * @param imageFile
     */
    public void invalidateImageFileCache(File imageFile) {
        // Needed after a file is overwritten in place. Otherwise the memory cache keeps serving
        // the old bitmap for the same path.
        mPicasso.invalidate(imageFile);
    }

    /**
     * Cancels image load for given ImageView.
     *
     * @param imageView
     */
    public void cancelImage(ImageView imageView) {
        mPicasso.cancelRequest(imageView);
    }
}
