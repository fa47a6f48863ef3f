/*
 * Supplies Iconics with an icon set whose names are the constants of the nested Icon enum, each
 * tied to one character of a font stored in the assets. The typeface, the name-to-character map
 * and the CoreFont instance that every Icon hands out are each made on first use and then kept in
 * static fields. Lookups by name go through Icon.valueOf, so the enum is the one list of available
 * icons, and getIcons, getIconCount and getCharacters are all derived from it.
 */
package pl.wm.coreguide.misc;

import android.content.Context;
import android.graphics.Typeface;

import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * The app's icon font for Iconics (IconicsDrawable); icons are named "sod_...". The font file is a copy of DejaVu Sans,
 * so each icon is one of its symbols, the one that the menus' ICON column gives the drawer for that name.
 */
public class CoreFont implements ITypeface {

    private static final String TTF_FILE = "fonts/corefont.ttf";

    private static Typeface sTypeface;
    private static HashMap<String, Character> sChars;

    @Override
    public IIcon getIcon(String key) {
        // valueOf throws IllegalArgumentException for a name that is not a constant, such as
        // "sod_unknown".
        return Icon.valueOf(key);
    }

    @Override
    public HashMap<String, Character> getCharacters() {
        // Built from the enum on the first call. Later calls return the same map.
        if (sChars == null) {
            HashMap<String, Character> chars = new HashMap<>();
            for (Icon icon : Icon.values()) {
                chars.put(icon.name(), icon.character);
            }
            sChars = chars;
        }
        return sChars;
    }

    @Override
    public String getMappingPrefix() {
        // Every constant name in Icon starts with this prefix followed by an underscore.
        return "sod";
    }

    @Override
    public String getFontName() {
        return "CoreFont";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public int getIconCount() {
        return Icon.values().length;
    }

    @Override
    public Collection<String> getIcons() {
        Collection<String> icons = new ArrayList<>();
        for (Icon icon : Icon.values()) {
            icons.add(icon.name());
        }
        return icons;
    }

    @Override
    public String getAuthor() {
        return "WM";
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public String getDescription() {
        return "Icons of the coreguide screens";
    }

    @Override
    public String getLicense() {
        return "";
    }

    @Override
    public String getLicenseUrl() {
        return "";
    }

    @Override
    public Typeface getTypeface(Context context) {
        if (sTypeface == null) {
            // Loaded from the assets of the first context passed in. Later calls reuse that
            // typeface and ignore their context.
            sTypeface = Typeface.createFromAsset(context.getAssets(), TTF_FILE);
        }
        return sTypeface;
    }

    /**
     * To add an icon, add a constant whose name starts with sod_ and whose character exists in the
     * font file.
     */
    public enum Icon implements IIcon {
        sod_calendar('\u25a6'),
        sod_camera('\u25c9'),
        sod_distance('\u2194'),
        sod_email('\u2709'),
        sod_empty_heart('\u2661'),
        sod_filter('\u25bc'),
        sod_full_heart('\u2665'),
        sod_list_collapsed('\u2630'),
        sod_list_expanded('\u2637'),
        sod_map('\u2690'),
        sod_map_icon('\u25ce'),
        sod_map_sattelite('\u2691'),
        sod_news('\u270e'),
        sod_overflow('\u22ee'),
        sod_password('\u2731'),
        sod_question('?'),
        sod_restart('\u21bb'),
        sod_user('\u263a');

        private static ITypeface sFont;

        final char character;

        Icon(char character) {
            this.character = character;
        }

        @Override
        public String getFormattedName() {
            // The name in braces, such as {sod_map}, is the form used to place the icon inside
            // text.
            return "{" + name() + "}";
        }

        @Override
        public char getCharacter() {
            return character;
        }

        @Override
        public String getName() {
            return name();
        }

        @Override
        public ITypeface getTypeface() {
            // Every Icon shares the one CoreFont created on the first request.
            if (sFont == null) {
                sFont = new CoreFont();
            }
            return sFont;
        }
    }
}
