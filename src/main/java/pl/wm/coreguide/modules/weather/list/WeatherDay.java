/*
 * Groups a flat list of weather_day rows into day cards for WeatherDayAdapter. convertFrom labels
 * each row with WeatherUtils.getDateString and collects rows that share a label. Each WeatherDay
 * then pairs a label with its rows. The getters hand out the stored list itself.
 */
package pl.wm.coreguide.modules.weather.list;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import pl.wm.coreguide.modules.weather.WeatherUtils;
import pl.wm.localdatabase.weather_day;

public class WeatherDay {

    /*******************************************************************************************************************
     * FIELDS
     *******************************************************************************************************************/

    private String mDate;

    /**
     * Rows for this label, in the order they appeared in the input list.
     */
    private List<weather_day> mWeatherList;


    /*******************************************************************************************************************
     * CONSTRUCTOR
     *******************************************************************************************************************/

    public WeatherDay(@NonNull String date, @NonNull List<weather_day> items) {
        mDate = date;
        mWeatherList = items;
    }


    /*******************************************************************************************************************
     * GETTERS
     *******************************************************************************************************************/

    public String getDate() {
        return mDate;
    }

    public List<weather_day> getWeatherList() {
        return mWeatherList;
    }


    /*******************************************************************************************************************
 * CONVERSION
 *******************************************************************************************************************/

    /**
     * Groups weather entries by their date string, keeping the original order
     */
    public static List<WeatherDay> convertFrom(Context context, @NonNull List<weather_day> weatherList) {
        // LinkedHashMap keeps labels in first-seen order, so cards come out in input order rather
        // than hash order.
        LinkedHashMap<String, List<weather_day>> hashMap = new LinkedHashMap<>();
        for (weather_day weather : weatherList) {
            // Grouping is by display label, not by calendar date. Rows at 10:00 and 16:00 today
            // both get the today text and land in one card, while a row from tomorrow starts a
            // second card.
            String date = WeatherUtils.getDateString(context, weather.getWeatherDate());
            List<weather_day> singleList = hashMap.get(date);
            // The first row for a label creates its list. Later rows append to it, even if other
            // labels came in between.
            if (singleList == null) {
                singleList = new ArrayList<>();
                singleList.add(weather);
                hashMap.put(date, singleList);
            } else {
                singleList.add(weather);
            }
        }

        // An empty input gives an empty result.
        List<WeatherDay> result = new ArrayList<>();
        for (String key : hashMap.keySet()) {
            result.add(new WeatherDay(key, hashMap.get(key)));
        }
        return result;
    }
}
