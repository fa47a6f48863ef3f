package pl.wm.localdatabase;

import com.google.android.gms.maps.model.LatLng;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pl.wm.mobilneapi.network.callbacks.wrapers.MWeather;

public class weather_day {

    private Long id;
    private Double latitude;
    private Double longitude;
    /**
     * Held as a Date but stored as text at minute precision, so seconds are lost on a round trip:
     * 14:05:37 reads back as 14:05:00.
     */
    private java.util.Date weatherDate;
    private String icon;
    private String temp;

    public weather_day() {
    }

    public weather_day(Long id) {
        this.id = id;
    }

    public weather_day(Long id, Double latitude, Double longitude, java.util.Date weatherDate, String icon, String temp) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.weatherDate = weatherDate;
        this.icon = icon;
        this.temp = temp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public java.util.Date getWeatherDate() {
        return weatherDate;
    }

    public void setWeatherDate(java.util.Date weatherDate) {
        this.weatherDate = weatherDate;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

// KEEP METHODS - put your custom methods here

    /**
     * Format of the WEATHER_DATE column: the text form that
     * {@link pl.wm.mobilneapi.UserDatabaseObjects#getWeatherDays} compares with ("yyyy-MM-dd HH:mm", local time),
     * so that queries by date (ge / orderAsc) work on the stored text.
     */
    public static final String WEATHER_DATE_FORMAT = "yyyy-MM-dd HH:mm";

    /** One forecast entry for the given place and time, built from the weather server's answer. */
    public weather_day(LatLng location, Date date, MWeather.WOneDay day) {
        // A null location or day leaves those fields null, and the DAO stores them as NULL.
        if (location != null) {
            this.latitude = location.latitude;
            this.longitude = location.longitude;
        }
        this.weatherDate = date;
        if (day != null) {
            this.icon = day.icon;
            this.temp = day.temp;
        }
    }

    /** Text stored in the WEATHER_DATE column for a date. */
    public static String formatWeatherDate(Date date) {
        // A new formatter per call because SimpleDateFormat keeps state and cannot be shared
        // across threads. Locale.US keeps the digits ASCII, and the default time zone applies.
        return date == null ? null : new SimpleDateFormat(WEATHER_DATE_FORMAT, Locale.US).format(date);
    }

    /** Date read back from the text of the WEATHER_DATE column (null if it cannot be read). */
    public static Date parseWeatherDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Text that does not match gives null rather than an exception, so one bad row does
            // not break a whole query.
            return new SimpleDateFormat(WEATHER_DATE_FORMAT, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

// KEEP METHODS END

}
