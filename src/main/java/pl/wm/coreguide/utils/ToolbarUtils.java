/*
 * Adds toolbar menu items with tinted icons and builds styled title and subtitle spans. The
 * addMenu overloads funnel into two worker methods: one draws a font icon through IconicsDrawable,
 * the other tints a drawable resource. Overloads taking transparentStyle first resolve a color
 * through CoreUtils.getToolbarMenuColorRes. Overloads without showAlways pass true, so those items
 * show as action icons. The getToolbarSpan variants wrap text in a ColoredTypefaceSpan whose font
 * name comes from string resources.
 */
package pl.wm.coreguide.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;

import com.mikepenz.iconics.IconicsDrawable;

import pl.wm.coreguide.R;
import pl.wm.coreguide.misc.CoreFont;
import pl.wm.coreguide.utils.spans.ColoredTypefaceSpan;

public class ToolbarUtils {

    /**
     * This ratio applies to subtitles, and to titles when show_toolbar_title_smaller is set. For
     * example, 20sp text renders at 17sp.
     */
    private static final float SUBTITLE_SIZE_RATIO = .85f;

    private ToolbarUtils() {}

    /**
     * The trailing false is transparentStyle, not showAlways, so the item still shows as an icon
     * in the default style.
     */
    public static void addMenu(Menu menu, Context context, int itemId, int titleId, CoreFont.Icon iconId) {
        addMenu(menu, context, itemId, titleId, iconId, false);
    }

    public static void addMenu(Menu menu, Context context, int itemId, int titleId, int iconId) {
        addMenu(menu, context, itemId, titleId, iconId, false);
    }

    /**
     * Here color is an already resolved color value, not a resource id, because it goes straight
     * to the tint.
     */
    public static void addMenu(Menu menu, Context context, int itemId, int titleId, CoreFont.Icon iconId, int color) {
        addMenu(menu, context, itemId, titleId, iconId, color, true);
    }

    public static void addMenu(Menu menu, Context context, int itemId, int titleId, int iconId, int color) {
        addMenu(menu, context, itemId, titleId, iconId, color, true);
    }

    public static void addMenu(Menu menu, Context context, int itemId, int titleId, CoreFont.Icon iconId, boolean transparentStyle) {
        // Despite its name, colorId holds a resolved ARGB color, looked up from the resource that
        // CoreUtils picks for the style.
        int colorId = ContextCompat.getColor(context, CoreUtils.getToolbarMenuColorRes(transparentStyle));
        addMenu(menu, context, itemId, titleId, iconId, colorId, true);
    }

    public static void addMenu(Menu menu, Context context, int itemId, int titleId, int iconId, boolean transparentStyle) {
        int colorId = ContextCompat.getColor(context, CoreUtils.getToolbarMenuColorRes(transparentStyle));
        addMenu(menu, context, itemId, titleId, iconId, colorId, true);
    }

    public static void addMenu(Menu menu, Context context, int itemId, int titleId, CoreFont.Icon iconId, boolean transparentStyle, boolean showAlways) {
        int colorId = ContextCompat.getColor(context, CoreUtils.getToolbarMenuColorRes(transparentStyle));
        addMenu(menu, context, itemId, titleId, iconId, colorId, showAlways);
    }

    public static void addMenu(Menu menu, Context context, int itemId, int titleId, int iconId, boolean transparentStyle, boolean showAlways) {
        int colorId = ContextCompat.getColor(context, CoreUtils.getToolbarMenuColorRes(transparentStyle));
        addMenu(menu, context, itemId, titleId, iconId, colorId, showAlways);
    }

    public static void addMenu(Menu menu, Context context, int itemId, int titleId, CoreFont.Icon iconId, int colorId, boolean showAlways) {
        // The icon is built only when the item shows as an action. Otherwise the item sits in the
        // overflow menu, and iconId and colorId go unused. The item is added to group 0 with order
        // 0.
        MenuItem items = menu.add(0, itemId, 0, titleId);
        if (showAlways) {
            // The font icon is sized to 24dp and tinted with the resolved color.
            Drawable drawable = new IconicsDrawable(context, iconId).color(colorId).sizeDp(24);
            items.setIcon(drawable);
        }
        items.setShowAsActionFlags(showAlways ? MenuItem.SHOW_AS_ACTION_ALWAYS : MenuItem.SHOW_AS_ACTION_NEVER);
    }

    public static void addMenu(Menu menu, Context context, int itemId, int titleId, int iconId, int colorId, boolean showAlways) {
        MenuItem items = menu.add(0, itemId, 0, titleId);
        if (showAlways) {
            Drawable drawable = ContextCompat.getDrawable(context, iconId);
            // SRC_IN replaces the color of every visible pixel while keeping its alpha, so the
            // icon becomes a flat silhouette in colorId.
            drawable.setColorFilter(colorId, PorterDuff.Mode.SRC_IN);
            items.setIcon(drawable);
        }
        items.setShowAsActionFlags(showAlways ? MenuItem.SHOW_AS_ACTION_ALWAYS : MenuItem.SHOW_AS_ACTION_NEVER);
    }

    /**
     * Adds an always-visible item with no icon whose title is colored red through a span, so the
     * text itself appears in the toolbar. The MenuItem is returned so callers can adjust it
     * further.
     */
    public static MenuItem addMenu(Menu menu, int idMenu, String title) {
        SpannableString spanString = new SpannableString(title);
        spanString.setSpan(new ForegroundColorSpan(Color.RED), 0, spanString.length(), 0);

        MenuItem items = menu.add(0, idMenu, 0, spanString);
        items.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return items;
    }

    public static SpannableString getToolbarSpan(Context context, String title) {
        return getToolbarSpan(context, title, false);
    }

    public static SpannableString getToolbarSpan(Context context, String title, boolean transparentStyle) {
        SpannableString spans = new SpannableString(title);
        // transparentStyle selects the special text color, otherwise the default toolbar text
        // color. The whole title gets the font named by font_app_toolbar.
        int colorId = ContextCompat.getColor(context, (transparentStyle ? R.color.toolbar_text_special : R.color.toolbar_text_default));
        spans.setSpan(new ColoredTypefaceSpan(context, context.getString(R.string.font_app_toolbar), colorId), 0, spans.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spans;
    }

    /**
     * Returns null when show_toolbar_subtitle is false and isToolbarTitle is false. Titles are
     * always built, so callers need the null check only for subtitles. With both resource flags
     * false, a title gets the title font at full size while a subtitle yields null.
     */
    public static SpannableString getToolbarSpan(Context context, String title, boolean transparentStyle, boolean isToolbarTitle) {
        SpannableString spans = null;

        boolean canShowString = context.getResources().getBoolean(R.bool.show_toolbar_subtitle);
        if (!canShowString && isToolbarTitle) {
            canShowString = true;
        }

        if (canShowString) {
            int colorId = ContextCompat.getColor(context, (transparentStyle ? R.color.toolbar_text_special : R.color.toolbar_text_default));
            spans = new SpannableString(title);
            spans.setSpan(new ColoredTypefaceSpan(context, context.getString(isToolbarTitle ? R.string.font_app_toolbar_title : R.string.font_app_toolbar_subtitle), colorId), 0, spans.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (!isToolbarTitle || context.getResources().getBoolean(R.bool.show_toolbar_title_smaller)) {
                // Subtitles are always shrunk, but titles only when show_toolbar_title_smaller is
                // true.
                spans.setSpan(new RelativeSizeSpan(SUBTITLE_SIZE_RATIO), 0, spans.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        return spans;
    }

}
