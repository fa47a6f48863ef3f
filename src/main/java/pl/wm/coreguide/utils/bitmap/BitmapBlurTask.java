/*
 * Runs a BitmapBlurCallable on the AsyncTask background thread and returns the blurred bitmap. Any
 * exception is printed and turns into a null result.
 */
package pl.wm.coreguide.utils.bitmap;

import android.graphics.Bitmap;
import android.os.AsyncTask;

public class BitmapBlurTask extends AsyncTask<Void, Void, Bitmap> {
    private BitmapBlurCallable mBlurCallable;

    public BitmapBlurTask(BitmapBlurCallable bitmapBlurCallable) {
        mBlurCallable = bitmapBlurCallable;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap result;
        try {
            result = mBlurCallable.call();
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
