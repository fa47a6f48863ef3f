/*
 * Optionally rescales a bitmap and then blurs it with FastBlur.doBlur, all inside a Callable so
 * the work can run off the main thread, for example through BitmapBlurTask. The with* methods set
 * the target size before call runs. If only one dimension is given, the other follows the source's
 * aspect ratio.
 */
package pl.wm.coreguide.utils.bitmap;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import java.util.concurrent.Callable;

public class BitmapBlurCallable implements Callable<Bitmap> {
    private Bitmap mBitmap;
    private int mRadius;
    private boolean mReuseBitmap;

    /**
     * A value of -1 means no constraint on that dimension.
     */
    private int mDesiredWidth = -1;
    private int mDesiredHeight = -1;

    public BitmapBlurCallable(@NonNull Bitmap bitmap, int radius, boolean reuseBitmap) {
        mBitmap = bitmap;
        mRadius = radius;
        mReuseBitmap = reuseBitmap;
    }

    public BitmapBlurCallable withDesiredSize(int desiredWidth, int desiredHeight) {
        mDesiredWidth = desiredWidth;
        mDesiredHeight = desiredHeight;
        return this;
    }

    public BitmapBlurCallable withDesiredWidth(int desiredWidth) {
        mDesiredWidth = desiredWidth;
        return this;
    }

    public BitmapBlurCallable withDesiredHeight(int desiredHeight) {
        mDesiredHeight = desiredHeight;
        return this;
    }

    private boolean shouldScale() {
        return mDesiredHeight != -1 || mDesiredWidth != -1;
    }

    private Bitmap getScaledBitmap() {
        Bitmap bitmap;
        if (mDesiredWidth != -1 && mDesiredHeight != -1) {
            bitmap = Bitmap.createScaledBitmap(mBitmap, mDesiredWidth, mDesiredHeight, true);
        } else if (mDesiredWidth != -1) {
            // With only a width, the height keeps the proportions: a 400x300 source scaled to
            // width 200 uses a ratio of 0.75 and gives 200x150. The cast truncates any fractional
            // pixel.
            float ratio = (float) mBitmap.getHeight() / (float) mBitmap.getWidth();
            bitmap = Bitmap.createScaledBitmap(mBitmap, mDesiredWidth, (int) (mDesiredWidth * ratio), true);
        } else if (mDesiredHeight != -1) {
            float ratio = (float) mBitmap.getWidth() / (float) mBitmap.getHeight();
            bitmap = Bitmap.createScaledBitmap(mBitmap, (int) (mDesiredHeight * ratio), mDesiredHeight, true);
        } else {
            bitmap = mBitmap;
        }

        return bitmap;
    }


    @Override
    public Bitmap call() throws Exception {
        if (shouldScale()) {
            // The scaled copy replaces mBitmap, so calling call a second time scales the already
            // scaled bitmap.
            mBitmap = getScaledBitmap();
        }

        return FastBlur.doBlur(mBitmap, mRadius, mReuseBitmap);
    }
}
