/*
 * Stand-in for com.balysv's MaterialMenuDrawable (material-menu), which no registry here serves: a toolbar icon
 * drawn as three lines that form a burger, an arrow, an X or a check mark, and that can move from one shape to
 * another. Only what the app calls is here.
 */
package com.balysv.materialmenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class MaterialMenuDrawable extends Drawable {

    public enum Stroke {
        /**
         * Only THIN is defined in this stub; the library's Stroke also offers REGULAR and
         * EXTRA_THIN.
         */
        THIN(2);

        private final int widthDp;

        Stroke(int widthDp) {
            this.widthDp = widthDp;
        }
    }

    public enum IconState {
        BURGER, ARROW, X, CHECK
    }

    private static final int SIZE_DP = 24;
    private static final float GRID = 24f;
    private static final long ANIMATION_MS = 300;

    /*
     * Each shape is three lines {x1, y1, x2, y2} on a 24x24 grid; a line of zero length is not drawn.
     */
    private static final float[][] BURGER = {
            {4, 7, 20, 7}, {4, 12, 20, 12}, {4, 17, 20, 17}};
    private static final float[][] ARROW = {
            {4, 12, 11, 5}, {4, 12, 20, 12}, {4, 12, 11, 19}};
    private static final float[][] X = {
            {5, 5, 19, 19}, {12, 12, 12, 12}, {5, 19, 19, 5}};
    private static final float[][] CHECK = {
            {4, 13, 9, 18}, {9, 18, 9, 18}, {9, 18, 20, 7}};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSizePx;

    private float[][] mFrom = BURGER;
    private float[][] mTo = BURGER;
    private float mFraction = 1f;
    private ValueAnimator mAnimator;

    public MaterialMenuDrawable(Context context, int color, Stroke stroke) {
        float density = context.getResources().getDisplayMetrics().density;
        mSizePx = Math.round(SIZE_DP * density);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(stroke.widthDp * density);
        mPaint.setColor(color);
    }

    public void setIconState(IconState state) {
        cancelAnimation();
        mFrom = shapeOf(state);
        mTo = mFrom;
        mFraction = 1f;
        invalidateSelf();
    }

    public void animateIconState(IconState state) {
        cancelAnimation();
        mFrom = currentShape();
        mTo = shapeOf(state);
        mFraction = 0f;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(ANIMATION_MS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        mAnimator.start();
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private static float[][] shapeOf(IconState state) {
        switch (state) {
            case ARROW:
                return ARROW;
            case X:
                return X;
            case CHECK:
                return CHECK;
            case BURGER:
            default:
                return BURGER;
        }
    }

    /** The lines as they are drawn now, part way between the previous shape and the new one. */
    private float[][] currentShape() {
        float[][] lines = new float[3][4];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 4; j++) {
                lines[i][j] = mFrom[i][j] + (mTo[i][j] - mFrom[i][j]) * mFraction;
            }
        }
        return lines;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        if (size <= 0) {
            return;
        }
        float scale = size / GRID;
        float left = bounds.left + (bounds.width() - size) / 2f;
        float top = bounds.top + (bounds.height() - size) / 2f;

        for (float[] line : currentShape()) {
            if (line[0] == line[2] && line[1] == line[3]) {
                continue;
            }
            canvas.drawLine(left + line[0] * scale, top + line[1] * scale,
                    left + line[2] * scale, top + line[3] * scale, mPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mSizePx;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSizePx;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
