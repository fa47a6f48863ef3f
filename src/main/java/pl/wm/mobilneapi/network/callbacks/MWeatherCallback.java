/*
 * Weather callback that stands apart from MBaseCallback and its success flags. It stores each
 * returned day for the location fixed at construction. It then reads back the stored days for that
 * location and passes them with the city name to onMSuccess.
 */
package pl.wm.mobilneapi.network.callbacks;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import pl.wm.localdatabase.weather_day;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.network.callbacks.wrapers.MWeather;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MWeatherCallback<T extends MWeather> implements Callback<T> {
    /**
     * The same location is used both when saving days and when reading them back.
     */
    private LatLng location;

    public abstract void onMError(String errorMsg);

    public abstract void onMSuccess(String city, List<weather_day> weatherDays);

    protected String getDefaultErrorMessage() {
        return "Błąd";
    }

    public MWeatherCallback(LatLng location) {
        this.location = location;
    }

    /**
     * Builds one weather_day per date key. HashMap gives no key order, so the saved list's order
     * is arbitrary.
     */
    protected void saveResults(HashMap<Date, MWeather.WOneDay> weather) {
        List<weather_day> listWeather = new ArrayList<>();
        for (Date d : weather.keySet()) {
            listWeather.add(new weather_day(location, d,weather.get(d)));
        }

        UserDatabaseObjects.saveWeather(listWeather);
    }

    protected List<weather_day> getWeatherDays() {
        return UserDatabaseObjects.getWeatherDays(location);
    }


    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();

        // A body without a weather map is treated as an error, just like a missing body.
        if (body == null || body.weather == null) {
            onMError(getDefaultErrorMessage());
        } else {
            saveResults(body.weather);
            // Passes the days read from local storage for this location, not the parsed map.
            onMSuccess(body.city,getWeatherDays());
            Log.d("onWeather",""+body.city+" "+location.latitude+" "+location.longitude);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Only the throwable's cause is printed, then the default message is reported.
        if (t.getCause() != null) {
            t.getCause().printStackTrace();
        }
        onMError(getDefaultErrorMessage());
    }
}
