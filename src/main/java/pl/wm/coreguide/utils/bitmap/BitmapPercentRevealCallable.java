/*
 * Produces a copy of a bitmap overlaid with a rows-by-columns grid, where a chosen percentage of
 * cells shows the image and the rest are filled with a solid color. After optional rescaling, call
 * picks the hidden cells with a fixed-seed Random. It marks one pixel per hidden cell in a tiny
 * bitmap, scales that up into hard-edged blocks, and draws it over the image. Because the seed is
 * fixed and the picks only reject duplicates, the hidden cells for a higher percentage are always
 * a subset of those for a lower one. Raising the percentage therefore only uncovers more cells.
 */
package pl.wm.coreguide.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.NonNull;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

public class BitmapPercentRevealCallable implements Callable<Bitmap> {
    private Bitmap mBitmap;
    /**
     * This defaults to 0, so without withPercentRevealed every cell is hidden.
     */
    private int mPercent;
    private int mColor;
    private int mRows;
    private int mColumns;

    private int mDesiredWidth = -1;
    private int mDesiredHeight = -1;

    public BitmapPercentRevealCallable(@NonNull Bitmap bitmap, int color, int rows, int columns) {
        mBitmap = bitmap;
        mColor = color;
        mRows = rows;
        mColumns = columns;
    }

    public BitmapPercentRevealCallable withPercentRevealed(int percent) {
        mPercent = percent;
        return this;
    }

    public BitmapPercentRevealCallable withDesiredSize(int desiredWidth, int desiredHeight) {
        mDesiredWidth = desiredWidth;
        mDesiredHeight = desiredHeight;
        return this;
    }

    public BitmapPercentRevealCallable withDesiredWidth(int desiredWidth) {
        mDesiredWidth = desiredWidth;
        return this;
    }

    public BitmapPercentRevealCallable withDesiredHeight(int desiredHeight) {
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
            mBitmap = getScaledBitmap();
        }
        final int cellCount = mRows * mColumns;
        // For example, a 10x10 grid at 30% has 100 cells and hides 70. A 3x3 grid at 50% gives
        // 4.5, which truncates to 4 hidden cells.
        final int hiddenCellCount = (int) ((float) (100 - mPercent) * (((float) cellCount) / 100.0f));

        Random r = new Random(47); // preserve same random series across calls
        List<Integer> hiddenIndexes = new LinkedList<>(); // holds hidden indexes in linearized form
        for (int i = 0; i < hiddenCellCount; i++) {
            int hiddenIndex;
            // Rejection sampling: an index that is already hidden is drawn again, so the list
            // holds distinct cells.
            do {
                hiddenIndex = r.nextInt(cellCount);
            } while (hiddenIndexes.contains(hiddenIndex));
            hiddenIndexes.add(hiddenIndex);
        }

        // A new ARGB_8888 bitmap starts fully transparent, so cells left unset let the image show
        // through.
        Bitmap hiddenBitmap = Bitmap.createBitmap(mColumns, mRows, Bitmap.Config.ARGB_8888);
        for (int pixel : hiddenIndexes) {
            // A linear index maps to a column and a row; for example, index 23 with 10 columns
            // lands at x 3, y 2.
            hiddenBitmap.setPixel(pixel % mColumns, pixel / mColumns, mColor); // hide cell
        }

        // Turning filtering off keeps each grid pixel a sharp solid block instead of a blurred
        // gradient.
        hiddenBitmap = Bitmap.createScaledBitmap(hiddenBitmap, mBitmap.getWidth(), mBitmap.getHeight(), false);

        Bitmap result = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(result);
        c.drawBitmap(mBitmap, 0, 0, null);
        // The mask is drawn after the image so that the colored cells cover it.
        c.drawBitmap(hiddenBitmap, 0, 0, null);

        return result;
    }
}
