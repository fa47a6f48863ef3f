/*
 * Date helpers for the weather list: day headers, hour labels and a day-or-night test.
 * getDateString returns the "today" or "tomorrow" text from resources, or otherwise a weekday name
 * plus a day.month stamp. getHour and isDaylightHour handle single entries. The Calendar and
 * SimpleDateFormat instances here use the device's default time zone and locale.
 */
package pl.wm.coreguide.modules.weather;

import android.content.Context;
import android.support.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pl.wm.coreguide.R;
import pl.wm.coreguide.utils.CoreDateUtils;

public class WeatherUtils {

    private WeatherUtils() {
    }

    /**
     * Generates date string for day header
     */
    @NonNull
    public static String getDateString(Context context, @NonNull Date date) {
        // The checks are ordered: today wins over tomorrow, and only other dates get the weekday
        // form. WeatherDay groups entries by this exact string, so it decides which card each
        // entry falls into.
        return CoreDateUtils.isToday(date) ?
                context.getString(R.string.weather_today) : CoreDateUtils.isTomorrow(date) ?
                context.getString(R.string.weather_tomorrow) : getWeekDateString(context, date);
    }

    /**
     * Generates date string (for anything but today and tomorrow)
     */
    private static String getWeekDateString(Context context, @NonNull Date date) {
        String result;
        // Worked example: a Wednesday dated 5 March gives the weather_day3 text followed by ",
        // 05.03".
        switch (getDayOfWeek(date)) {
            case Calendar.MONDAY:
                result = context.getString(R.string.weather_day1);
                break;
            case Calendar.TUESDAY:
                result = context.getString(R.string.weather_day2);
                break;
            case Calendar.WEDNESDAY:
                result = context.getString(R.string.weather_day3);
                break;
            case Calendar.THURSDAY:
                result = context.getString(R.string.weather_day4);
                break;
            case Calendar.FRIDAY:
                result = context.getString(R.string.weather_day5);
                break;
            case Calendar.SATURDAY:
                result = context.getString(R.string.weather_day6);
                break;
            case Calendar.SUNDAY:
                result = context.getString(R.string.weather_day7);
                break;
            // A value outside the seven weekday constants would fall back to the bare dd.MM date
            // with no weekday name.
            default:
                return DAY_FORMAT.format(date);
        }

        return result + ", " + DAY_FORMAT.format(date);
    }

    private static int getDayOfWeek(@NonNull Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getTime());
        return calendar.get(Calendar.DAY_OF_WEEK);
    }


    /*******************************************************************************************************************
     * HOUR
     *******************************************************************************************************************/

    private static final SimpleDateFormat HOUR_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Uses a shared 24-hour format, so a quarter past seven in the evening prints as "19:15".
     */
    public static String getHour(@NonNull Date date) {
        return HOUR_FORMAT.format(date);
    }


    /*******************************************************************************************************************
     * DAY
     *******************************************************************************************************************/

    private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("dd.MM", Locale.getDefault());

    /**
     * 8:00 - 19:59 is daylight.
     */
    public static boolean isDaylightHour(@NonNull Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getTime());

        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // The start is inclusive and the end exclusive: 7:59 gives false, 8:00 true, 19:59 true
        // and 20:00 false. Only the hour field is read, so minutes never change the result.
        return 8 <= hour && hour < 20;
    }
}
