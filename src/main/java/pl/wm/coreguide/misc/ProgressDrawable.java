/*
 * Draws a segmented horizontal bar across its bounds, based on its level. On each draw the width
 * is split into mSegments equal parts with mGap between them. Each segment is filled from the left
 * by its share of the level, and the rest of it is drawn in the background colour. The drawable's
 * alpha and colour filter apply to both colours.
 */
package pl.wm.coreguide.misc;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Progress bar drawable split into equal segments with gaps between them;
 * the part up to the drawable's level (0..10000, set by ProgressBar) is drawn in the progress colour.
 */
public class ProgressDrawable extends Drawable {

    private final int mSegments;
    private final float mGap;
    private final int mProgressColor;
    private final int mBackgroundColor;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mAlpha = 255;

    public ProgressDrawable(int segments, float gap, int progressColor, int backgroundColor) {
        // At least one segment, so a segments value of 0 or less still draws one segment and draw
        // never divides by zero.
        mSegments = Math.max(1, segments);
        mGap = gap;
        mProgressColor = progressColor;
        mBackgroundColor = backgroundColor;
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Returning true reports that the look changed, and invalidateSelf asks for a redraw at
        // the new level.
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Example: a width of 100 with 4 segments and a gap of 4 gives (100 - 3 * 4) / 4 = 22 per
        // segment.
        float segmentWidth = (bounds.width() - (mSegments - 1) * mGap) / mSegments;
        float level = getLevel() / 10000f;
        float left = bounds.left;
        for (int i = 0; i < mSegments; i++) {
            float right = left + segmentWidth;
            // part of this segment that is filled, 0..1
            float filled = Math.max(0f, Math.min(1f, level * mSegments - i));
            float middle = left + segmentWidth * filled;
            mPaint.setColor(mProgressColor);
            // Scales the colour's own alpha by the drawable's alpha: colour alpha 200 at drawable
            // alpha 128 gives 200 * 128 / 255 = 100.
            mPaint.setAlpha(Color.alpha(mProgressColor) * mAlpha / 255); // setColor drops the drawable's alpha
            canvas.drawRect(left, bounds.top, middle, bounds.bottom, mPaint);
            mPaint.setColor(mBackgroundColor);
            mPaint.setAlpha(Color.alpha(mBackgroundColor) * mAlpha / 255);
            canvas.drawRect(middle, bounds.top, right, bounds.bottom, mPaint);
            left = right + mGap;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Applied to both colours the next time the bar is drawn.
        mAlpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the gaps, and colours with alpha, let what lies behind
        // show through.
        return PixelFormat.TRANSLUCENT;
    }
}
