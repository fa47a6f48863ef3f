/*
 * A LinearLayout that fades in when touched, fades out slowly when released, and reports a click
 * to its own stored listener when the press lasted under 300 ms. setOnClickListener is overridden,
 * so the framework's click handling never sees the listener. onTouchEvent consumes every event.
 */
package pl.wm.coreguide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class ContentRevealLayout extends LinearLayout
{

  /**
   * Event times in milliseconds; only their difference is used, for click detection.
   */
  long eventStartTime = 0, eventEndTime = 0;

  private View.OnClickListener onClickListener;

  public ContentRevealLayout(Context context)
  {
    super(context);
  }

  public ContentRevealLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public ContentRevealLayout(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  public void reset()
  {
    // A duration of 0 hides the view at once; zeroing the times stops a stale press from counting
    // as a click.
    animate().alpha(0.0f).setDuration(0).start();
    eventStartTime = 0;
    eventEndTime = 0;
  }

  @Override
  public void setOnClickListener(View.OnClickListener onClickListener)
  {
    this.onClickListener = onClickListener;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    switch(event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_POINTER_DOWN:
        eventStartTime = event.getEventTime();
        showView();
        break;
      case MotionEvent.ACTION_UP:
        eventEndTime = event.getEventTime();
        // fall through: releasing hides the view as well
      case MotionEvent.ACTION_POINTER_UP:
      case MotionEvent.ACTION_CANCEL:
        hideView();
        break;
      default:
        break;
    }
    // Runs after every event. For example, down at 1000 and up at 1200 gives 200, which counts as
    // a click. During a new press, start is later than the old end, so the difference is negative
    // and no click fires.
    onClickIfNeed();
    return true;
  }

  private void showView()
  {
    animate().alpha(1.0f).setDuration(400).start();
  }

  private void hideView()
  {
    // Fades out over 2000 ms, compared with a 400 ms fade in.
    animate().alpha(0.0f).setDuration(2000).start();
  }

  private void onClickIfNeed()
  {
    long diffEvent = eventEndTime - eventStartTime;
    if(diffEvent > 0 && diffEvent < 300 && onClickListener != null)
      onClickListener.onClick(this);
  }
}
