/*
 * Turns Universal Image Loader callbacks into one abstract callback, onBitmapLoaded. To use it,
 * subclass it, construct it with a URL and call download. The loader fetches the image and reports
 * back here: success delivers the bitmap, while failure or cancellation delivers null. The start
 * event is ignored.
 */
package pl.wm.coreguide.utils.bitmap;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public abstract class BitmapDownloader implements ImageLoadingListener {
    private String mUrl;

    public BitmapDownloader(@NonNull String url) {
        mUrl = url;
    }

    public void download() {
        // No view is passed, so the loader only decodes the image and hands the result to this
        // listener.
        ImageLoader.getInstance().loadImage(mUrl, BitmapDownloader.this);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // do nothing
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        onBitmapLoaded(null);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        onBitmapLoaded(null);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        onBitmapLoaded(loadedImage);
    }

    public abstract void onBitmapLoaded(@Nullable Bitmap bitmap);
}
