package pl.wm.mobilneapi.ui.helpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class MDateHelper {

    private MDateHelper() {
    }

    /** The date written in the given pattern, e.g. "yyyy-MM-dd". */
    public static String createTextWithDate(String pattern, Date date) {
        // A new format is made on each call because SimpleDateFormat is not thread-safe. It uses
        // the default locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
