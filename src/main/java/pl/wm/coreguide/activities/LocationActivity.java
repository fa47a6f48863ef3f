/*
 * Keeps device location tracking running while the activity is started. A Google API client is
 * built in onCreate. On start, if location permissions are held, the client is connected and the
 * proximity manager is started. Once connected, a high-accuracy fused location request is
 * registered, and its updates go to the listener from LocationManager.get(). Missing permissions
 * are requested on start, and the permission answer re-enters the same start path without
 * prompting again. On stop, the client is disconnected and the proximity manager stopped, but only
 * while the permissions are held. Subclasses tune the request through the interval and
 * displacement getters.
 */
package pl.wm.coreguide.activities;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.concurrent.TimeUnit;

import pl.wm.coreguide.utils.LocationManager;
import pl.wm.coreguide.utils.PermissionUtils;
import pl.wm.mobilneapi.data.managers.ProximityManager;

public class LocationActivity extends FadeActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final int PERMISSION_LOCATION_REQUEST = 105;
    protected GoogleApiClient mGoogleApiClient;
    /**
     * 20 seconds, which is 20000 ms; onConnected uses it as both the normal and the fastest
     * interval.
     */
    private static final long DEFAULT_INTERVAL = TimeUnit.SECONDS.toMillis(20);
    /**
     * Handed to setSmallestDisplacement, which the fused location API reads in metres.
     */
    private static final int DEFAULT_DISPLACEMENT = 25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApiIfAvailable(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Passing true lets a missing permission raise the system prompt; the answer comes back
        // through onRequestPermissionsResult.
        this.requestLocationUpdates(true);
    }

    /**
     * With askUser false this only checks permissions and never prompts, which the permission
     * callback relies on to avoid asking in a loop.
     */
    protected void requestLocationUpdates(boolean askUser) {
        if (this.hasPermissions(askUser)) {
            this.startLocationUpdates();
        }
    }

    protected void startLocationUpdates() {
        // The guard stops a repeated onStart or permission callback from reconnecting a client
        // that is already connected; the connection itself leads to onConnected.
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }

        try {
            // An IllegalArgumentException from the proximity manager is swallowed, so it cannot
            // stop the client connection made above.
            ProximityManager.getInstance(this).start(this);
        } catch (IllegalArgumentException ignored) {
        }
    }

    private boolean hasPermissions(boolean callRequest) {
        boolean hasPermissions = true;

        String[] missingPermissions = PermissionUtils.getMissingPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        // A null result and an empty array both count as nothing missing.
        if (missingPermissions != null && missingPermissions.length != 0)
            hasPermissions = false;

        if (!hasPermissions && callRequest) {
            // The request is asynchronous, so false is returned now; startLocationUpdates runs
            // later, from the result callback.
            ActivityCompat.requestPermissions(this, missingPermissions, PERMISSION_LOCATION_REQUEST);
            hasPermissions = false;
        }

        return hasPermissions;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults); // hands a fragment's request to it
        switch (requestCode) {
            case PERMISSION_LOCATION_REQUEST:
                // This runs on any answer to the request, whether granted or denied; the recheck
                // in requestLocationUpdates(false) decides, so a denial starts nothing and does
                // not prompt again.
                this.onLocationPermissionsGranted();
                break;
        }
    }

    protected void onLocationPermissionsGranted() {
        this.requestLocationUpdates(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Checked without prompting, so stopping only happens when starting could have run.
        if (this.hasPermissions(false)) {
            this.stopLocationUpdates();
        }
    }

    protected void stopLocationUpdates() {
        if (mGoogleApiClient != null) { // also while it still connects
            mGoogleApiClient.disconnect();
        }

        ProximityManager.getInstance(this).stop(this);
    }

    /**
     * Listeners for location updates
     */

    @Override
    public void onConnected(Bundle bundle) {
        // The request is rebuilt on every connection, so overridden getters are read at connect
        // time. Because the fastest interval equals the interval, updates are not delivered more
        // often than getUpdatesInterval.
        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setSmallestDisplacement(this.getSmallestDisplacement())
                .setInterval(this.getUpdatesInterval())
                .setFastestInterval(this.getUpdatesInterval());
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, LocationManager.get());
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Override to change the interval; the value is read when the client connects.
     */
    protected long getUpdatesInterval() {
        return DEFAULT_INTERVAL;
    }

    protected int getSmallestDisplacement() {
        return DEFAULT_DISPLACEMENT;
    }
}
