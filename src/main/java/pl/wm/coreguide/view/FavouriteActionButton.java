/*
 * A floating action button that toggles a heart icon between full (ON) and empty (OFF). State
 * starts at NONE, so the OFF update in init sees a difference and sets the first icon;
 * updateIfNeed changes the icon only when the state differs. update(percentage) moves the button
 * vertically through its bottom margin, using the top position recorded at the first layout pass
 * that reports a change.
 */
package pl.wm.coreguide.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mikepenz.iconics.IconicsDrawable;
import com.rey.material.widget.FloatingActionButton;

import pl.wm.coreguide.misc.CoreFont;
import pl.wm.coreguide.utils.CoreUtils;

public class FavouriteActionButton extends FloatingActionButton
{

  private float topDistance, marginBottom;

  private boolean created = false;

  private State state = State.NONE;

  public FavouriteActionButton(Context context)
  {
    super(context);
    init();
  }

  public FavouriteActionButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  public FavouriteActionButton(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init();
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);

    // Records the top position only once, at the first layout pass that reports a change, so later
    // moves use the original position.
    if(changed && !created) {
      created = true;
      topDistance = top;
    }
  }

  private void init()
  {
    updateIfNeed(State.OFF, false);
    // Base bottom margin of 78 dp, in pixels.
    marginBottom = CoreUtils.dpToPx(getContext(), 78);
  }

  public void update(float percentage)
  {
    // Clamps to [0.05, 1]. Example: with a 200 px margin, topDistance 600 and percentage 0.5, the
    // bottom margin is 200 + 0.5·600 = 500 px; at 1 it is 200 px.
    if(percentage >= 1.0f)
      percentage = 1.0f;
    else if(percentage <= 0.05f)
      percentage = 0.05f;

    // Requires the parent's layout params to be FrameLayout.LayoutParams; any other type fails the
    // cast.
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
    // The margin is written into the existing params object and applies at the next layout pass.
    layoutParams.bottomMargin = (int) (marginBottom + (1.0f - percentage) * topDistance);
  }

  private void updateIfNeed(State state, boolean animate)
  {
    if(this.state != state) {
      this.state = state;
      setIcon(getDrawableIcon(iconForState(this.state)), animate);
    }
  }

  private CoreFont.Icon iconForState(State state)
  {
    // NONE maps to null; this class passes only ON or OFF to updateIfNeed.
    CoreFont.Icon icon = null;
    switch(state) {
      case ON:
        icon = CoreFont.Icon.sod_full_heart;
        break;
      case OFF:
        icon = CoreFont.Icon.sod_empty_heart;
        break;
    }
    return icon;
  }

  private Drawable getDrawableIcon(CoreFont.Icon icon)
  {
    // White heart, 40 dp in size.
    return new IconicsDrawable(getContext(), icon).color(Color.WHITE).sizeDp(40);
  }


  public void tap()
  {
    // We apply this logic: if state is not 'favourite' status changes to be 'favourite', otherwise status value changes to be
    // 'not favourite'
    updateIfNeed(state != State.ON ? State.ON : State.OFF, true);
  }


  public void changeState(boolean isSelected)
  {
    // If status parameter value is selected(true) state is on otherwise is off
    updateIfNeed(isSelected ? State.ON : State.OFF, true);
  }


  public boolean isChecked()
  {
    return state == State.ON;
  }

  public enum State
  {
    NONE, ON, OFF
  }

}
