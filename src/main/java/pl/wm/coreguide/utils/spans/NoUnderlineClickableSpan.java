package pl.wm.coreguide.utils.spans;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable span drawn like the text around it: no underline, no link colour.
 */
public abstract class NoUnderlineClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the paint keeps the surrounding text colour instead of the link
        // colour.
        ds.setUnderlineText(false);
    }
}
