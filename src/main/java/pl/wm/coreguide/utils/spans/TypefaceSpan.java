/*
 * Applies a font to text during both measuring and drawing, and sets the subpixel positioning
 * flag. The font is looked up by name through FontFactory once, in the constructor. As a
 * MetricAffectingSpan, it changes text widths and therefore layout.
 */
package pl.wm.coreguide.utils.spans;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import pl.wm.mobilneapi.ui.helpers.FontFactory;

public class TypefaceSpan extends MetricAffectingSpan
{

  protected Typeface mTypeface;

  public TypefaceSpan(Context context, String typeface)
  {
    mTypeface = FontFactory.getInstance().getFont(typeface, context);
  }


  @Override public void updateMeasureState(TextPaint paint)
  {
    paint.setTypeface(mTypeface);
    // OR-ing keeps the flags already on the paint.
    paint.setFlags(paint.getFlags() | TextPaint.SUBPIXEL_TEXT_FLAG);
  }


  @Override public void updateDrawState(TextPaint paint)
  {
    paint.setTypeface(mTypeface);
    paint.setFlags(paint.getFlags() | TextPaint.SUBPIXEL_TEXT_FLAG);
  }

}
