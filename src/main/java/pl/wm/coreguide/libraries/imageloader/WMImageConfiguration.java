/*
 * Sets up the Universal Image Loader singleton and builds reusable DisplayImageOptions presets.
 * init hands its configuration to ImageLoader.getInstance(), so it has to run before images are
 * loaded through that loader; the preset methods only build option objects and need no set-up.
 * Every preset shows the given drawable resource for empty URIs and failures, caches on disk and
 * decodes as RGB_565. They differ in whether a loading placeholder is shown, whether bitmaps stay
 * in the memory cache, which displayer draws them and whether the view is reset first.
 */
package pl.wm.coreguide.libraries.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class WMImageConfiguration {

    /**
     * Requests that bring no options of their own fall back to these defaults, which only turn on
     * disk caching.
     */
    public static void init(Context context){
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .build();

        // Loader threads run two below normal priority (5 - 2 = 3). A single thread with LIFO
        // order loads the most recently queued image first. The disk cache holds up to 200 files
        // named by the MD5 of the URI, and the memory cache is capped at 2 * 1024 * 1024 = 2097152
        // bytes, evicting the least frequently used bitmaps.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .diskCacheFileCount(200)
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024) )
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .threadPoolSize(1)
                .imageDownloader(new SSLImageDownloader(context,5000,20000))
                .defaultDisplayImageOptions(defaultOptions);

        ImageLoaderConfiguration config = builder.build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Returns exactly the preset built by instantDisplayImageOptions.
     */
    public static DisplayImageOptions displayImageOptions(int defaultImage){
        return instantDisplayImageOptions(defaultImage);
    }

    /**
     * Shows defaultImage while loading, for an empty URI and on failure. Resetting the view first
     * keeps a recycled view from showing its previous bitmap. No displayer is set, so the image
     * appears without a fade.
     */
    public static DisplayImageOptions instantDisplayImageOptions(int defaultImage){
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .showImageOnLoading(defaultImage)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();
    }

    /**
     * Same as instantDisplayImageOptions, but the image fades in over 300 ms whether it comes from
     * the network, the disk or memory (the three true flags).
     */
    public static DisplayImageOptions questAnswerOptions(int defaultImage){
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .showImageOnLoading(defaultImage)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300, true, true, true))
                .resetViewBeforeLoading(true)
                .build();
    }

    /**
     * Sets no loading placeholder, so after the reset the view stays empty until the bitmap
     * arrives; bitmaps are also kept in the memory cache for quick redisplay.
     */
    public static DisplayImageOptions homeMenuImageOptions(int defaultImage){
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();
    }

    /**
     * Fades in over showSpeed milliseconds only for images fetched from the network; hits from
     * disk or memory appear at once.
     */
    public static DisplayImageOptions fadeInOptions(int defaultImage, int showSpeed){
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .showImageOnLoading(defaultImage)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(showSpeed, true, false, false))
                .resetViewBeforeLoading(true)
                .build();
    }

    /**
     * Uses a 500 ms fade.
     */
    public static DisplayImageOptions fadeInOptions(int defaultImage){
        return fadeInOptions(defaultImage, 500);
    }

    /**
     * Keeps bitmaps in memory too. Unlike the other presets, it does not reset the view before
     * loading. The 500 ms fade applies only to network loads.
     */
    public static DisplayImageOptions memCache(int defaultImage){
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .showImageOnLoading(defaultImage)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(500, true, false, false))
                .resetViewBeforeLoading(false)
                .build();
    }

    /**
     * Draws the bitmap with corners rounded by cornerRadius pixels. It caches in memory and on
     * disk and shows no loading placeholder.
     */
    public static DisplayImageOptions roudedDisplayer(int defaultImage, int cornerRadius){
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(cornerRadius))
                .resetViewBeforeLoading(true)
                .build();
    }

}
