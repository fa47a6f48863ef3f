package pl.wm.coreguide.utils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public final class CoreDateUtils {

    private CoreDateUtils() {
    }

    /**
     * The date in the given java.text.DateFormat style (e.g. DateFormat.MEDIUM) of the default locale;
     * an empty string when there is no date.
     */
    public static String getDate(Date date, int style) {
        // The default locale and time zone apply. A null date gives "" rather than an exception.
        return date == null ? "" : DateFormat.getDateInstance(style).format(date);
    }

    public static boolean isToday(Date date) {
        return isSameDay(date, Calendar.getInstance());
    }

    public static boolean isTomorrow(Date date) {
        Calendar tomorrow = Calendar.getInstance();
        // DAY_OF_YEAR rolls into the next year, so 31 December plus 1 gives 1 January.
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        return isSameDay(date, tomorrow);
    }

    /**
     * The date must not be null. The comparison uses year and day of year in the default time
     * zone, so 31 December and 1 January differ.
     */
    private static boolean isSameDay(Date date, Calendar day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }
}
