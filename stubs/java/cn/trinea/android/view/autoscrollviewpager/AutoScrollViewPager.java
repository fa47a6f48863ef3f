/*
 * Stand-in for cn.trinea's AutoScrollViewPager (android-auto-scroll-view-pager), which no registry here serves:
 * a ViewPager that moves itself to the next page every interval with a Handler, wrapping to the first page after
 * the last one. Only what the app calls is here.
 */
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class AutoScrollViewPager extends ViewPager {

    /** When the user drags past the first or last page, the touch is handed to the parent view. */
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

    private static final int SLIDE_BORDER_MODE_NONE = 0;
    private static final long DEFAULT_INTERVAL = 1500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            scheduleNext();
        }
    };

    private long mInterval = DEFAULT_INTERVAL;
    private int mSlideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean mAutoScroll;
    private float mTouchDownX;

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        mInterval = interval;
        if (mAutoScroll) {
            scheduleNext();
        }
    }

    public void setSlideBorderMode(int slideBorderMode) {
        mSlideBorderMode = slideBorderMode;
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        scheduleNext();
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollTask);
    }

    private void scheduleNext() {
        mHandler.removeCallbacks(mScrollTask);
        mHandler.postDelayed(mScrollTask, mInterval);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // This stub jumps to the first page without animation, whereas the library by default
        // slides back to it.
        if (next >= count) {
            // back to the first page at once rather than sliding across all of them
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouchDownX = ev.getX();
            // the user holds the pager: no automatic move under the finger
            mHandler.removeCallbacks(mScrollTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mAutoScroll) {
            scheduleNext();
        }

        boolean handled = super.dispatchTouchEvent(ev);

        if (mSlideBorderMode == SLIDE_BORDER_MODE_TO_PARENT && action == MotionEvent.ACTION_MOVE) {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            int current = getCurrentItem();
            float dx = ev.getX() - mTouchDownX;
            boolean pastFirst = current == 0 && dx > 0;
            boolean pastLast = current == count - 1 && dx < 0;
            ViewParent parent = getParent();
            if (count > 0 && (pastFirst || pastLast) && parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
        return handled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoScroll) {
            scheduleNext();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // keep mAutoScroll so that scrolling resumes if the pager is attached again
        mHandler.removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }
}
