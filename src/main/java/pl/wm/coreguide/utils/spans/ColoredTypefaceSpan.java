/*
 * Extends TypefaceSpan so that it also sets the text color during both drawing and measuring. When
 * the color is NO_COLOR (0), the paint keeps its existing color.
 */
package pl.wm.coreguide.utils.spans;

import android.content.Context;
import android.text.TextPaint;

public class ColoredTypefaceSpan extends TypefaceSpan
{

  private static final int NO_COLOR = 0; // transparent: -1 is opaque white

  private final int mColor;

  public ColoredTypefaceSpan(Context context, String typeface)
  {
    this(context, typeface, NO_COLOR);
  }

  public ColoredTypefaceSpan(Context context, String typeface, int color)
  {
    super(context, typeface);
    mColor = color;
  }

  @Override public void updateDrawState(TextPaint ds)
  {
    super.updateDrawState(ds);
    // Because 0 is the sentinel, a fully transparent color can never be applied through this span.
    if(mColor != NO_COLOR)
      ds.setColor(mColor);
  }

  @Override public void updateMeasureState(TextPaint paint)
  {
    super.updateMeasureState(paint);
    if(mColor != NO_COLOR)
      paint.setColor(mColor);
  }

}
