/*
 * Checks the weather screens against the server started by StandIn.server(): the forecast list
 * fetched for a place, kept in the user database and shown from there when the server is down, the
 * map of places whose markers open a place's forecast, the date, hour and icon helpers, and how
 * kept days are read and replaced. setUp starts the server, launches the app and empties the kept
 * weather, so each test begins with no stored forecast. Screens are opened from menu rows, and
 * answers from the network are awaited by running the main looper against a real-time deadline.
 */
package pl.wm.coreguide.modules.weather;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import pl.wm.coreguide.R;
import pl.wm.coreguide.modules.weather.list.WeatherListFragment;
import pl.wm.coreguide.modules.weather.map.WeatherMapFragment;
import pl.wm.database.menusDao;
import pl.wm.jasnagora.AppStartTest;
import pl.wm.jasnagora.JGMainActivity;
import pl.wm.localdatabase.weather_day;
import pl.wm.mobilneapi.Cache;
import pl.wm.mobilneapi.StandIn;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.network.callbacks.wrapers.MWeather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    /**
     * The same place as the menu params "50.8123,19.0973", so kept days can be looked up under it.
     */
    private static final LatLng JASNA_GORA = new LatLng(50.8123, 19.0973);

    private JGMainActivity activity;

    @Before
    public void setUp() {
        StandIn.server();
        activity = AppStartTest.launch();
        UserDatabaseObjects.deleteAllWeather();
    }

    private void run(String action, String params) {
        activity.clickMain(Cache.getDaoSession().getMenusDao().queryBuilder()
                .where(menusDao.Properties.Action.eq(action), menusDao.Properties.Params.eq(params)).unique());
        // Only pending transactions are run, not the looper, so the loading dialog can still be
        // seen before any answer is awaited.
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    private WeatherListFragment list() {
        return (WeatherListFragment) activity.getSupportFragmentManager().findFragmentByTag(WeatherListFragment.TAG);
    }

    private ListView days() {
        return list().getView().findViewById(R.id.listview_weather);
    }

    private boolean dialogShown() {
        // The latest dialog is taken as the loading dialog of the forecast request.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** Runs the main looper until done (or the time is up), as the device would while a request is answered. */
    private static void await(BooleanSupplier done, long millis) {
        // A real-time deadline is used because answers come from other threads; each round
        // advances the looper by 10 ms and sleeps 10 ms, an interrupt ends the wait early, and the
        // final idle runs whatever is queued when the loop stops, even when done was already true.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitAnswer() {
        // Done once the list has a day or the dialog has closed, so both a forecast and a failed
        // request end the wait within ten seconds.
        await(() -> !days().getAdapter().isEmpty() || !dialogShown(), 10000);
    }

    private static weather_day day(LatLng place, int days, int hour, String temp) {
        // Builds a kept day that many days from today at the given hour and minute 0 for the
        // place, with the Symbol1-day icon; seconds are left as they are now.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return new weather_day(place, c.getTime(), new MWeather.WOneDay("Symbol1-day", temp, "2 m/s", "Słonecznie"));
    }

    @Test
    public void theWeatherMenuShowsTheForecastOfItsPlaceFromTheServerAndKeepsIt() {
        run("showWeather", "50.8123,19.0973");
        assertEquals("Pogoda", list().getTitle());
        // Nothing is kept yet, so the loading dialog and the placeholder show until the server
        // answers.
        assertTrue(dialogShown());
        assertEquals(View.VISIBLE, list().getView().findViewById(R.id.textview_placeholder).getVisibility());

        awaitAnswer();
        assertFalse(dialogShown());
        assertEquals(View.GONE, list().getView().findViewById(R.id.textview_placeholder).getVisibility());
        ListView days = days();
        assertTrue(days.getAdapter().getCount() >= 5);
        View first = days.getAdapter().getView(0, null, days);
        String title = ((TextView) first.findViewById(R.id.day)).getText().toString();
        // Either title is accepted for the first card, since the first forecast day can be today
        // or tomorrow.
        assertTrue(title, title.equals("Dziś") || title.equals("Jutro"));
        assertTrue(((TextView) first.findViewById(R.id.temp)).getText().toString().endsWith("°C"));
        assertNotNull(((ImageView) first.findViewById(R.id.icon)).getDrawable());
        List<weather_day> kept = UserDatabaseObjects.getWeatherDays(JASNA_GORA);
        assertFalse(kept.isEmpty());
        // The answer is kept under this place only, not under another community's coordinates.
        assertTrue(UserDatabaseObjects.getWeatherDays(new LatLng(50.8110, 19.1180)).isEmpty());
    }

    @Test
    public void theKeptForecastIsShownAtOnceAndStaysWhenTheServerIsDownWhileAnEmptyOneKeepsThePlaceholder() {
        // Two entries on the same day, 09:00 and 21:00, make a single card whose temperature comes
        // from the 09:00 entry.
        UserDatabaseObjects.saveWeather(Arrays.asList(day(JASNA_GORA, 1, 9, "12"), day(JASNA_GORA, 1, 21, "6")));
        StandIn.down(() -> {
            run("showWeather", "50.8123,19.0973");
            // With days kept there is no loading dialog and the card shows at once.
            assertFalse(dialogShown());
            assertEquals(1, days().getAdapter().getCount());
            // A full second of looper time lets the failed request end, and the kept card must
            // still be there.
            await(() -> false, 1000);
            ListView days = days();
            View card = days.getAdapter().getView(0, null, days);
            assertEquals("Jutro", ((TextView) card.findViewById(R.id.day)).getText().toString());
            assertEquals("12°C", ((TextView) card.findViewById(R.id.temp)).getText().toString());

            UserDatabaseObjects.deleteAllWeather();
            run("showWeather", "50.8123,19.0973");
            // With nothing kept, the dialog shows, closes after the failure, and the placeholder
            // stays visible.
            assertTrue(dialogShown());
            awaitAnswer();
            assertFalse(dialogShown());
            assertEquals(View.VISIBLE, list().getView().findViewById(R.id.textview_placeholder).getVisibility());
        });
    }

    @Test
    public void theWeatherMapsShowTheCommunitiesAndATapOpensThatPlacesForecast() {
        run("showWeather", "");
        // Empty params open the weather map rather than a forecast list.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("WeatherMapFragment") instanceof WeatherMapFragment);
        run("showWeatherCommunitiesMap", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WeatherMapFragment fragment = (WeatherMapFragment) activity.getSupportFragmentManager().findFragmentByTag("WeatherMapFragment");
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map_map_all_points))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map[0] = googleMap;
                    }
                });
        // idle() runs the map-ready callback, so map[0] is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<LatLng> places = new ArrayList<>();
        for (Marker marker : map[0].getMarkers()) places.add(marker.getPosition());
        // Three markers, one for each place listed below.
        assertEquals(3, places.size());
        assertTrue(places.containsAll(Arrays.asList(JASNA_GORA, new LatLng(50.8110, 19.1180), new LatLng(50.8069, 19.0935))));

        // The marker is picked by its position, since the marker order is not checked.
        map[0].clickMarker(map[0].getMarkers().get(places.indexOf(new LatLng(50.8110, 19.1180))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Śródmieście", list().getTitle());
        awaitAnswer();
        assertFalse(UserDatabaseObjects.getWeatherDays(new LatLng(50.8110, 19.1180)).isEmpty());
    }

    @Test
    public void datesHoursAndIconsOfTheForecast() {
        Context context = RuntimeEnvironment.getApplication();
        Calendar c = Calendar.getInstance();
        assertEquals("Dziś", WeatherUtils.getDateString(context, c.getTime()));
        c.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals("Jutro", WeatherUtils.getDateString(context, c.getTime()));
        // Monday 7 January 2030 at 07:59; the five-field set leaves the seconds as they were.
        c.set(2030, Calendar.JANUARY, 7, 7, 59);  // a Monday
        assertEquals("Poniedziałek, 07.01", WeatherUtils.getDateString(context, c.getTime()));
        // 07:59 is not a daylight hour, 08:00 is and 20:00 is not.
        assertFalse(WeatherUtils.isDaylightHour(c.getTime()));
        c.set(Calendar.HOUR_OF_DAY, 8);
        c.set(Calendar.MINUTE, 0);
        assertTrue(WeatherUtils.isDaylightHour(c.getTime()));
        assertEquals("08:00", WeatherUtils.getHour(c.getTime()));
        c.set(Calendar.HOUR_OF_DAY, 20);
        assertFalse(WeatherUtils.isDaylightHour(c.getTime()));

        assertEquals("meteocons_25", WeatherIconMap.getInstance().getSymbol("Symbol1-day"));
        assertEquals("meteocons_26", WeatherIconMap.getInstance().getSymbol("Symbol1-night"));
        // Symbol 16 has no mapping and gives null.
        assertNull(WeatherIconMap.getInstance().getSymbol("Symbol16-day"));
        for (int symbol = 1; symbol <= 15; symbol++) {
            for (String time : new String[]{"-day", "-night"}) {
                String name = WeatherIconMap.getInstance().getSymbol("Symbol" + symbol + time);
                // getIdentifier returns 0 for a missing drawable, so every symbol from 1 to 15 in
                // both day and night forms must name a bundled drawable.
                assertTrue(name, context.getResources().getIdentifier(name, "drawable", context.getPackageName()) != 0);
            }
        }
    }

    @Test
    public void theKeptForecastIsReadByPlaceFromNowOnInOrderAndReplacedByTime() {
        LatLng other = new LatLng(50.8110, 19.1180);
        // Saved out of date order, with one day in the past and one at another place.
        UserDatabaseObjects.saveWeather(Arrays.asList(day(JASNA_GORA, 2, 12, "10"), day(JASNA_GORA, 1, 12, "9"),
                day(JASNA_GORA, -1, 12, "1"), day(other, 1, 12, "20")));
        // The second save gives a new temperature for the same place at tomorrow noon.
        UserDatabaseObjects.saveWeather(Arrays.asList(day(JASNA_GORA, 1, 12, "11")));

        List<String> temps = new ArrayList<>();
        for (weather_day d : UserDatabaseObjects.getWeatherDays(JASNA_GORA)) temps.add(d.getTemp());
        // Only today-onward days are read, in date order, and tomorrow's "9" has been replaced by
        // "11", while the past day is left out.
        assertEquals(Arrays.asList("11", "10"), temps);
        // The other place keeps its own single day.
        assertEquals(1, UserDatabaseObjects.getWeatherDays(other).size());
    }
}
