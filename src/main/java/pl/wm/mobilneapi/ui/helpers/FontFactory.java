package pl.wm.mobilneapi.ui.helpers;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces of the font files in assets/fonts/, by file name (the R.string.font_* values), each loaded once.
 */
public class FontFactory {

    private static final FontFactory INSTANCE = new FontFactory();

    private final Map<String, Typeface> mFonts = new HashMap<>();

    public static FontFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Cached by file name for the life of the process. The context is used only when a font is
     * first loaded.
     */
    public Typeface getFont(String font, Context context) {
        Typeface typeface = mFonts.get(font);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + font);
            mFonts.put(font, typeface);
        }
        return typeface;
    }
}
