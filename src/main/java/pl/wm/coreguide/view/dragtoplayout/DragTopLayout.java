package pl.wm.coreguide.view.dragtoplayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Layout of two children: a top view (first child) and a content view (second child) below it.
 * The content view can be dragged up over the top view (top view closed, COLLAPSED) and back down
 * to the top view's bottom edge (top view open, EXPANDED).
 * While touch mode is off the layout leaves every touch to its children (e.g. a scrolled list in the content).
 */
public class DragTopLayout extends FrameLayout {

    public enum PanelState {
        COLLAPSED, EXPANDED, SLIDING
    }

    public interface PanelListener {
        void onPanelStateChanged(PanelState panelState);

        /** Called while the content moves: 1 with the top view open, 0 with it closed. */
        void onSliding(float ratio);

        /** Pull beyond the open position; this layout does not drag past it, so it never calls this. */
        void onRefresh();
    }

    private final ViewDragHelper mDragHelper;

    private View mTopView;
    private View mContentView;
    private int mTopViewHeight;
    private int mContentTop;
    private boolean mTouchMode = true;
    private PanelState mState = PanelState.EXPANDED;
    private PanelListener mListener;

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first two children are used. Any further child is laid out by FrameLayout and
        // never dragged.
        if (getChildCount() < 2) {
            throw new IllegalStateException("DragTopLayout needs a top view and a content view");
        }
        mTopView = getChildAt(0);
        mContentView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // the content covers the whole layout when the top view is closed
        mContentView.measure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The top view height is read on every layout. The open position and the drag range follow
        // it.
        mTopViewHeight = mTopView.getHeight();
        // While SLIDING, mContentTop keeps the last drag position, so a relayout mid-drag does not
        // move the content.
        if (mState == PanelState.EXPANDED) {
            mContentTop = getPaddingTop() + mTopViewHeight;
        } else if (mState == PanelState.COLLAPSED) {
            mContentTop = getPaddingTop();
        }
        mContentView.layout(getPaddingLeft(), mContentTop,
                getPaddingLeft() + mContentView.getMeasuredWidth(), mContentTop + mContentView.getMeasuredHeight());
    }

    public DragTopLayout listener(PanelListener listener) {
        mListener = listener;
        return this;
    }

    /** Whether the layout may take drags from its children. */
    public DragTopLayout setTouchMode(boolean touchMode) {
        mTouchMode = touchMode;
        return this;
    }

    public PanelState getState() {
        return mState;
    }

    public void openTopView(boolean anim) {
        slideTo(PanelState.EXPANDED, getPaddingTop() + mTopViewHeight, anim);
    }

    public void closeTopView(boolean anim) {
        slideTo(PanelState.COLLAPSED, getPaddingTop(), anim);
    }

    private void slideTo(PanelState state, int top, boolean anim) {
        // smoothSlideViewTo returns false when there is nothing to animate. The else branch then
        // moves the content and sets the state at once. While animating, the state follows from
        // the drag callbacks.
        if (anim && mDragHelper.smoothSlideViewTo(mContentView, getPaddingLeft(), top)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // Offsetting, rather than calling layout, together with mContentTop lets the next
            // onLayout keep this position.
            mContentView.offsetTopAndBottom(top - mContentView.getTop());
            mContentTop = top;
            setState(state);
        }
    }

    private void updateState() {
        // With a top view height of 0, both bounds are equal and COLLAPSED is chosen.
        if (mContentTop <= getPaddingTop()) {
            setState(PanelState.COLLAPSED);
        } else if (mContentTop >= getPaddingTop() + mTopViewHeight) {
            setState(PanelState.EXPANDED);
        } else {
            setState(PanelState.SLIDING);
        }
    }

    private void setState(PanelState state) {
        // Listeners hear only real changes, never the same state twice in a row.
        if (mState != state) {
            mState = state;
            if (mListener != null) {
                mListener.onPanelStateChanged(state);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // the helper always sees a gesture's start and end, drags only in touch mode
        if (!mTouchMode && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        // The helper is called first, so it still sees down and up events while touch mode is off.
        return mDragHelper.shouldInterceptTouchEvent(ev) && mTouchMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchMode || event.getActionMasked() != MotionEvent.ACTION_MOVE) { // as in onInterceptTouchEvent
            mDragHelper.processTouchEvent(event);
        }
        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mContentView;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return mTopViewHeight;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps the content between fully closed (padding top) and fully open (padding top
            // plus top view height).
            return Math.min(getPaddingTop() + mTopViewHeight, Math.max(top, getPaddingTop()));
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return getPaddingLeft();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentTop = top;
            if (mListener != null && mTopViewHeight > 0) {
                // Example: with top padding 0, top view height 200 and top 50, the ratio is 0.25.
                mListener.onSliding((float) (top - getPaddingTop()) / mTopViewHeight);
            }
            updateState();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any downward velocity opens and any upward velocity closes. With no velocity, the
            // content opens only if it is past half. For height 200 that means more than 100 below
            // the padding.
            boolean open = yvel > 0 || (yvel == 0 && mContentTop - getPaddingTop() > mTopViewHeight / 2);
            mDragHelper.settleCapturedViewAt(getPaddingLeft(), getPaddingTop() + (open ? mTopViewHeight : 0));
            ViewCompat.postInvalidateOnAnimation(DragTopLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // The state is fixed only once the view settles, because positions keep changing
            // during the settle.
            if (state == ViewDragHelper.STATE_IDLE) {
                updateState();
            }
        }
    }
}
