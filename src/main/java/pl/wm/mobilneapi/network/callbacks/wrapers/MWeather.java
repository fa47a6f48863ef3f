/*
 * Weather for one city keyed by day; unlike the other wrappers it has no status or errors.
 */
package pl.wm.mobilneapi.network.callbacks.wrapers;

import java.util.Date;
import java.util.HashMap;

public class MWeather {

    public String city;
    /**
     * A HashMap keeps no date order, so sort the keys when days must be shown in sequence.
     */
    public HashMap<Date, WOneDay> weather;

    public static class WOneDay {
        public String icon;
        public String temp;
        public String wind;
        public String conditions;

        public WOneDay() {
        }

        public WOneDay(String icon, String temp, String wind, String conditions) {
            this.icon = icon;
            this.temp = temp;
            this.wind = wind;
            this.conditions = conditions;
        }
    }
}
