package pl.wm.coreguide.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;

import java.util.Locale;

import pl.wm.coreguide.R;

public final class CoreUtils {

    private CoreUtils() {
    }

    /** Colour of the toolbar's icons and texts: light over a transparent toolbar, the default one otherwise. */
    @ColorRes
    public static int getToolbarMenuColorRes(boolean transparentToolbar) {
        return transparentToolbar ? R.color.toolbar_menu_special : R.color.toolbar_menu_default;
    }

    @ColorRes
    public static int getToolbarColorRes(boolean transparentToolbar) {
        return transparentToolbar ? R.color.transparent : R.color.toolbar_color;
    }

    public static float dpToPx(Context context, int dp) {
        // For example, 16 dp at a density of 2.0 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Distance in metres written as "850 m" or "1,2 km" (decimal sign of the default locale);
     * empty when not known (0: no location yet).
     */
    public static String getReadableDistance(double meters) {
        // Zero or negative means no distance, so the status text shows none.
        if (meters <= 0) {
            return "";
        }
        long rounded = Math.round(meters);
        // The comparison uses the rounded value, so 999.6 gives "1.0 km" (decimal sign per
        // locale), never "1000 m". 1234 gives "1,2 km" in Polish.
        if (rounded < 1000) {
            return String.format(Locale.getDefault(), "%d m", rounded);
        }
        return String.format(Locale.getDefault(), "%.1f km", meters / 1000);
    }

    /** Plain text of an HTML fragment, trimmed; null for null. */
    public static String fromHtml(String html) {
        // Trimmed because converted paragraphs leave trailing line breaks.
        return html == null ? null : Html.fromHtml(html).toString().trim();
    }

    /** URL of a stored image in another size: the size segment "/n/" replaced by the given one (e.g. "z1"). */
    public static String convertImageUrl(String url, String size) {
        // Every "/n/" in the URL is replaced. For example, ".../n/a.jpg" with "z1" gives
        // ".../z1/a.jpg".
        return url == null ? null : url.replace("/n/", "/" + size + "/");
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
