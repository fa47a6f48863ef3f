/*
 * Draws a rating bar from font glyphs. Each star is a FrameLayout holding a background glyph in
 * the background color, with a foreground TextView on top. refreshStars switches the foreground
 * text between the on, half and off strings. The score comes from setScore, the XML stars
 * attribute, or touch when the bar is not display-only; touch maps the x position to a score and
 * notifies IRatingBarCallbacks. Attributes are read before init, because init uses mMaxStars and
 * mSize to build the star views.
 */
package pl.wm.coreguide.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.wm.coreguide.R;
import pl.wm.mobilneapi.ui.helpers.FontFactory;

public class CustomRatingBar extends LinearLayout
{
  public IRatingBarCallbacks getOnScoreChanged()
  {
    return onScoreChanged;
  }

  public void setOnScoreChanged(IRatingBarCallbacks onScoreChanged)
  {
    this.onScoreChanged = onScoreChanged;
  }

  private int mMaxStars = 5;

  /**
   * Glyph strings drawn in the star font; the off glyph defaults to a space, so only the
   * background shows.
   */
  private String mStarOnResource = "f";

  private String mStarOffResource = " ";

  private String mStarHalfResource = "h";

  private float mSize;

  private TextView[] mStarsViews;

  /**
   * Recomputed in init as mSize / 6.
   */
  private float mStarPadding = 2;

  /**
   * Default score, used unless the XML stars attribute sets one.
   */
  private float mCurrentScore = 2.5f;

  /**
   * When true, touches are consumed but ignored; setScrollToSelect(true) clears it.
   */
  private boolean mOnlyForDisplay = true;

  /**
   * X position at ACTION_DOWN, used to detect a horizontal drag of more than 50 px.
   */
  private double mLastX;

  /**
   * Zero-based index of the star for the current score, or -1 after release.
   */
  private int mLastStarId;

  private boolean mHalfStars = false;

  private IRatingBarCallbacks onScoreChanged;

  private Context context;

  public CustomRatingBar(Context context)
  {
    super(context);
    this.context = context;
    // Default glyph size, which the fontt attribute may override.
    mSize = context.getResources().getDimension(R.dimen.ratingbar_default_size);
    init();
  }

  public CustomRatingBar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    mSize = context.getResources().getDimension(R.dimen.ratingbar_default_size);
    initializeAttributes(attrs, context);
    init();
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public CustomRatingBar(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = context;
    mSize = context.getResources().getDimension(R.dimen.ratingbar_default_size);
    initializeAttributes(attrs, context);
    init();
  }

  public float getScore()
  {
    return mCurrentScore;
  }

  public void setScore(float currentScore)
  {
    // round to half stars
    currentScore = (Math.round(currentScore * 2)) / 2f;
    if(mHalfStars == false) {
      // round to whole stars
      currentScore = Math.round(currentScore);
    }

    mCurrentScore = currentScore;
    refreshStars();
  }

  /**
   * enabled scroll touchEvents for select rating
   *
   * @param enabled if true is enabled
   */
  public void setScrollToSelect(boolean enabled)
  {
    // The flag is inverted, so enabling selection turns display-only off.
    mOnlyForDisplay = !enabled;
  }

  private void initializeAttributes(AttributeSet attrs, Context context)
  {
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomRatingBar);
    // Only attributes that are actually set are visited, so unset ones keep the field defaults.
    final int N = a.getIndexCount();
    int attr;
    for(int i = 0; i < N; i++) {
      attr = a.getIndex(i);
      if(attr == R.styleable.CustomRatingBar_maxStars) {
        mMaxStars = a.getInt(attr, 5);
      }
      else if(attr == R.styleable.CustomRatingBar_stars) {
        mCurrentScore = a.getFloat(attr, 3);
      }
      else if(attr == R.styleable.CustomRatingBar_starHalf) {
        mStarHalfResource = a.getString(attr);
      }
      else if(attr == R.styleable.CustomRatingBar_starOn) {
        mStarOnResource = a.getString(attr);
      }
      else if(attr == R.styleable.CustomRatingBar_starOff) {
        mStarOffResource = a.getString(attr);
      }
      else if(attr == R.styleable.CustomRatingBar_onlyForDisplay) {
        mOnlyForDisplay = a.getBoolean(attr, true);
      }
      else if(attr == R.styleable.CustomRatingBar_halfStars) {
        mHalfStars = a.getBoolean(attr, false);
      }
      else if(attr == R.styleable.CustomRatingBar_fontt) {
        // The fontt attribute sets the glyph size in pixels.
        mSize = a.getDimension(attr, getResources().getDimension(R.dimen.ratingbar_default_size));
      }
    }
    a.recycle();
  }

  void init()
  {
    // Example: a size of 30 px gives 5 px padding between stars.
    mStarPadding = mSize / 6;
    mStarsViews = new TextView[mMaxStars];
    // Each createStar call adds a view to this layout, so running init again would add a second
    // set of stars.
    for(int i = 0; i < mMaxStars; i++) {
      TextView star = createStar(i);
      mStarsViews[i] = star;
    }
    refreshStars();
  }


  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev)
  {
    // Intercepting every touch sends all gestures to this view's onTouchEvent, so the star
    // TextViews never receive touches.
    return true;
  }

  /**
   * Whole stars: with width 500 and 5 stars, each star is 100 px wide, so x=250 gives 2+1=3,
   * negative x clamps to 1, and x=500 clamps to 5. Half stars: the bar is split into 15 thirds.
   * x=270 gives 8.1 thirds, 2.7 stars, and round(5.4)/2 = 2.5; the minimum is 0.5.
   */
  private float getScoreForPosition(float x)
  {
    float width = getWidth();
    if(mHalfStars == false) {
      float score = Math.min(mMaxStars, Math.max(1, (int) (x / (width / mMaxStars)) + 1));
      return score;
    }
    else {
      float thirds = x / (width / (mMaxStars * 3));

      float score = thirds / 3;
      score = Math.round(score * 2) / 2f;
      return Math.min(mMaxStars, Math.max(0.5f, score));
    }
  }

  private int getImageForScore(float score)
  {
    // Example: 3.5 rounds to 4, giving index 3; a score of 0 gives -1.
    int c = score > 0 ? Math.round(score) - 1 : -1;
    return c;
  }

  private void refreshStars()
  {
    boolean halfStar = true;
    // The half glyph is allowed only when half stars are enabled and the score is a nonzero
    // multiple of 0.5; an XML score such as 2.3 disables it.
    if(mCurrentScore == 0 || mCurrentScore % 0.5 != 0 || !mHalfStars)
      halfStar = false;

    int i = 1;
    for(; i <= mMaxStars; i++) {
      // Example with a score of 2.5 and 5 stars: stars 1 and 2 are on, star 3 is half because 2.5
      // ≤ 2.5, and stars 4 and 5 are off.
      if(i <= mCurrentScore) {
        mStarsViews[i - 1].setText(mStarOnResource);
      }
      else if(halfStar && i - 0.5 <= mCurrentScore) {
        mStarsViews[i - 1].setText(mStarHalfResource);
      }
      else {
        mStarsViews[i - 1].setText(mStarOffResource);
      }
    }
  }

  private TextView createStar(int position)
  {
    Typeface typeface = FontFactory.getInstance().getFont(context.getString(R.string.font_stars), context);
    LayoutParams starParam = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

    TextView starImageView = new TextView(getContext());
    starImageView.setTypeface(typeface);
    starImageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSize);
    starImageView.setTextColor(getResources().getColor(R.color.custom_rating_bar));
    // The first star gets no left padding and the last gets no right padding, so the outer edges
    // stay flush.
    starImageView.setPadding(position != 0 ? (int) mStarPadding : 0, 0, position != mMaxStars - 1 ? (int) mStarPadding : 0, 0);
    starImageView.setLayoutParams(starParam);

    TextView starBGImageView = new TextView(getContext());
    starBGImageView.setTypeface(typeface);
    starBGImageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSize);
    // The background always shows the full glyph in the background color; the foreground is added
    // after it and is drawn on top.
    starBGImageView.setText(mStarOnResource);
    starBGImageView.setTextColor(getResources().getColor(R.color.custom_rating_bar_bg));
    starBGImageView.setPadding(position != 0 ? (int) mStarPadding : 0, 0, position != mMaxStars - 1 ? (int) mStarPadding : 0, 0);
    starBGImageView.setLayoutParams(starParam);

    LinearLayout.LayoutParams starWrapperParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    // Equal weights give every star the same width, which the position math in getScoreForPosition
    // relies on.
    starWrapperParams.weight = 1.0f;

    FrameLayout starWrapperView = new FrameLayout(getContext());
    starWrapperView.setLayoutParams(starWrapperParams);
    starWrapperView.addView(starBGImageView);
    starWrapperView.addView(starImageView);

    this.addView(starWrapperView);
    // Only the foreground TextView is kept in mStarsViews.
    return starImageView;
  }

  /**
   * Returns null for an out-of-range position, because the exception is swallowed.
   */
  private TextView getImageView(int position)
  {
    TextView imageView = null;
    try {
      imageView = mStarsViews[position];
    }
    catch(Exception e) {
    }
    return imageView;
  }

  @Override
  public boolean onTouchEvent(@NonNull MotionEvent event)
  {
    if(!mOnlyForDisplay) {
      switch(event.getAction()) {
        case MotionEvent.ACTION_MOVE:
          // Once the drag moves more than 50 px from the down point, parents are asked not to
          // intercept, so a scrolling parent cannot take the gesture.
          if(Math.abs(event.getX() - mLastX) > 50) {
            requestDisallowInterceptTouchEvent(true);
          }
          float lastscore2 = mCurrentScore;
          mCurrentScore = getScoreForPosition(event.getX());

          // The callback fires only when the score actually changes.
          if(lastscore2 != mCurrentScore) {
            mLastStarId = getImageForScore(mCurrentScore);
            refreshStars();
            if(onScoreChanged != null) {
              onScoreChanged.scoreChanged(mCurrentScore);
            }
          }

          break;
        case MotionEvent.ACTION_DOWN:
          mLastX = event.getX();
          float lastscore = mCurrentScore;
          mCurrentScore = getScoreForPosition(event.getX());

          mLastStarId = getImageForScore(mCurrentScore);

          if(lastscore != mCurrentScore) {
            refreshStars();
            if(onScoreChanged != null) {
              onScoreChanged.scoreChanged(mCurrentScore);
            }
          }

          break;
        case MotionEvent.ACTION_UP:
          mLastStarId = -1;
          break;
      }
    }
    // Always consumes the event, so the MOVE and UP events of the gesture keep arriving here.
    return true;
  }

  private void animateStarPressed(ImageView imageView)
  {
    // Scales the view to 1.2 times its size over 100 ms; a null view is ignored.
    if(imageView != null)
      ViewCompat.animate(imageView).scaleX(1.2f).scaleY(1.2f).setDuration(100).start();
  }

  private void animateStarRelease(ImageView imageView)
  {
    if(imageView != null)
      ViewCompat.animate(imageView).scaleX(1f).scaleY(1f).setDuration(100).start();
  }

  public boolean isHalfStars()
  {
    return mHalfStars;
  }

  public void setHalfStars(boolean halfStars)
  {
    // Does not redraw; the change takes effect at the next setScore or touch.
    this.mHalfStars = halfStars;
  }

  public interface IRatingBarCallbacks
  {
    void scoreChanged(float score);
  }
}
