/*
 * Scroll view inside a drag-top panel that keeps a MapDragTopListener told whether its content
 * sits at the top: on each touch, on over-scroll and when the panel expands. Touch listening and
 * EventBus registration exist only between attach and detach. setInterface must be called before
 * any of these callbacks fire, because the listener is used without a null check.
 */
package pl.wm.coreguide.view.dragtoplayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import de.greenrobot.event.EventBus;

import pl.wm.coreguide.interfaces.MapDragTopListener;

/**
 * Scroll view that tells its listener on every touch whether it is scrolled to the top
 */
@SuppressLint("ClickableViewAccessibility")
public class DragScrollView extends ScrollView implements View.OnTouchListener {
    MapDragTopListener mDragTopListener;

    public DragScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterface(MapDragTopListener dragTopListener) {
        mDragTopListener = dragTopListener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (scrollY <= 0)
            mDragTopListener.onTouchModeChange(true);

        // Hands the scroll to ScrollView only when the offset is negative or the panel is
        // collapsed. For example, scrollY 40 with the panel expanded is dropped, so the content
        // stays put while the panel moves.
        if (scrollY < 0 || mDragTopListener.getPanelState() == DragTopLayout.PanelState.COLLAPSED)
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    /**
     * Called by EventBus for each posted PanelState. On EXPANDED the content is reset to offset 0
     * first, so the report that follows is true.
     */
    public void onEvent(DragTopLayout.PanelState state) {
        if (state == DragTopLayout.PanelState.EXPANDED) {
            scrollTo(0, 0);
            mDragTopListener.onTouchModeChange(AttachUtil.isScrollViewAttach(DragScrollView.this));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setOnTouchListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setOnTouchListener(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mDragTopListener.onTouchModeChange(AttachUtil.isScrollViewAttach(DragScrollView.this));
        // False lets ScrollView still receive the touch and scroll normally.
        return false;
    }
}
