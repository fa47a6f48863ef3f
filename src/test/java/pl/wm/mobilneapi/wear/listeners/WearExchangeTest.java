/*
 * Runs the database exchange between a phone and a watch in one Robolectric process on
 * LocalWearNetwork. Each node gets a listener: the phone the service its manifest declares for the
 * Wear layer, the watch WearListener. The watch, its stored version forced to 0, opens its screen
 * and sends its request. The test then waits for the phone's listener to start BaseResponseService
 * with the DB path and the watch's version. It restores the phone's version and runs that service
 * itself, then pumps the main looper until the watch reports the update. Because both sides share
 * the versions' preferences, the two version writes must happen in this order.
 */
package pl.wm.mobilneapi.wear.listeners;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.wearable.LocalWearNetwork;
import com.google.android.gms.wearable.WearableListenerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.wm.database.DaoSession;
import pl.wm.mobilneapi.Cache;
import pl.wm.mobilneapi.util.Versions;
import pl.wm.mobilneapi.wear.activities.ReceiverActivity;
import pl.wm.mobilneapi.wear.senders.BaseResponseService;
import pl.wm.mobilneapi.wear.senders.SendingTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WearExchangeTest {

    /** The watch's screen as the library offers it. */
    public static class Watch extends ReceiverActivity {
        /**
         * Written by onDBUpdated and read by the polling loop below; volatile so a write from
         * another thread is seen.
         */
        volatile boolean dbUpdated;

        /**
         * The other callbacks are left empty: only the database update is checked.
         */
        @Override protected void onImageLoaded(long id, Bitmap image) { }
        @Override protected void onImageFailed() { }
        @Override protected void onDBUpdated() { dbUpdated = true; }
        @Override protected void onNavigationReceived(LatLng location) { }
    }

    @After
    public void tearDown() {
        // Resets the network's registered nodes, listeners and members so they do not reach the
        // next test.
        LocalWearNetwork.reset();
    }

    @Test
    public void aWatchWithAnOlderDatabaseGetsThePhonesAndReopensIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the phone: the listener its manifest declares for the Wear layer; the watch: WearListener and its screen
        String declared = app.getPackageManager().queryIntentServices(new Intent(
                "com.google.android.gms.wearable.BIND_LISTENER").setPackage(app.getPackageName()), 0)
                .get(0).serviceInfo.name;
        LocalWearNetwork.addNode("phone", "Phone");
        LocalWearNetwork.addNode("watch", "Watch");
        // The class is loaded by the name read from the manifest, so the test follows whichever
        // service is declared there; get(0) fails if none is.
        LocalWearNetwork.addListener("phone", Robolectric.buildService(
                Class.forName(declared).asSubclass(WearableListenerService.class)).create().get());
        LocalWearNetwork.addListener("watch", Robolectric.buildService(WearListener.class).create().get());
        LocalWearNetwork.addMember("watch", Watch.class);
        LocalWearNetwork.setLocalNode("phone");

        // One process plays both devices, which share the versions' preferences: the watch holds version 0
        // while it asks, the phone version 1 (the shipped one) while it answers.
        String db = "jasnagora";
        // Kept so that the phone can answer with the shipped version once the watch has asked (see
        // the restore below).
        int phoneVersion = Versions.getDatabaseVersion(db);
        // The session and its menu count are taken now, to tell after the exchange that the
        // session was replaced and holds the same data.
        DaoSession before = Cache.getDaoSession();
        long menus = before.getMenusDao().count();
        // Must come before the screen is set up: the request sent during setup carries this value,
        // checked below as "0".
        Versions.setDatabaseVersion(0, db);
        Watch watch = Robolectric.buildActivity(Watch.class).setup().get();
        Intent request = null;
        // Polls for up to 10 seconds in 10 ms steps. getNextStartedService hands out each started
        // intent once, so intents for other components are skipped and the loop keeps looking.
        for (long end = System.currentTimeMillis() + 10000; request == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            Intent started = shadowOf(app).getNextStartedService(); // (the SDKs start their own services too)
            if (started != null && started.getComponent() != null
                    && started.getComponent().getClassName().equals(BaseResponseService.class.getName())) {
                request = started;
            }
        }
        assertNotNull("the phone's listener started nothing", request);
        assertEquals(SendingTask.PATH_DB, request.getStringExtra(BaseResponseService.PATH));
        assertEquals("0", request.getStringExtra(BaseResponseService.MESSAGE));

        Versions.setDatabaseVersion(phoneVersion, db);
        // Runs the service on the captured request as the system would deliver it: flags 0, start
        // id 1.
        Robolectric.buildService(BaseResponseService.class, request).create().startCommand(0, 1);
        for (long end = System.currentTimeMillis() + 10000; !watch.dbUpdated && System.currentTimeMillis() < end; ) {
            // Idling the main looper runs the work posted to it, while the sleep gives other
            // threads time; the loop gives up after 10 seconds and the assertion below reports it.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // the watch wrote the phone's database, refreshed through MobileApi and told its screen
        assertTrue(watch.dbUpdated);
        // A different session object shows the database was reopened; the equal menu count shows
        // it holds the phone's data.
        assertNotSame(before, Cache.getDaoSession());
        assertEquals(menus, Cache.getDaoSession().getMenusDao().count());
    }
}
