/*
 * Declares the single weather endpoint, which places latitude and longitude as path segments.
 */
package pl.wm.mobilneapi.network;

import pl.wm.mobilneapi.network.callbacks.wrapers.MWeather;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface WService {
    @GET("json/weather/lat/{lat}/lng/{lng}")
    Call<MWeather> getWeather(@Path("lat") double lat, @Path("lng") double lng);
}
