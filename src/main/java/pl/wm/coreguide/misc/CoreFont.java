package pl.wm.coreguide.misc;

import android.content.Context;
import android.graphics.Typeface;

import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * The app's icon font for Iconics (IconicsDrawable); icons are named "sod_..." as in the menus' ICON column.
 */
public class CoreFont implements ITypeface {

    private static final String TTF_FILE = "fonts/corefont.ttf";

    private static Typeface sTypeface;
    private static HashMap<String, Character> sChars;

    @Override
    public IIcon getIcon(String key) {
        return Icon.valueOf(key);
    }

    @Override
    public HashMap<String, Character> getCharacters() {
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
            sTypeface = Typeface.createFromAsset(context.getAssets(), TTF_FILE);
        }
        return sTypeface;
    }

    public enum Icon implements IIcon {
        sod_calendar('\ue900'),
        sod_camera('\ue901'),
        sod_distance('\ue902'),
        sod_email('\ue903'),
        sod_empty_heart('\ue904'),
        sod_filter('\ue905'),
        sod_full_heart('\ue906'),
        sod_list_collapsed('\ue907'),
        sod_list_expanded('\ue908'),
        sod_map('\ue909'),
        sod_map_icon('\ue90a'),
        sod_map_sattelite('\ue90b'),
        sod_news('\ue90c'),
        sod_overflow('\ue90d'),
        sod_password('\ue90e'),
        sod_question('\ue90f'),
        sod_restart('\ue910'),
        sod_user('\ue911');

        private static ITypeface sFont;

        final char character;

        Icon(char character) {
            this.character = character;
        }

        @Override
        public String getFormattedName() {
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
            if (sFont == null) {
                sFont = new CoreFont();
            }
            return sFont;
        }
    }
}
