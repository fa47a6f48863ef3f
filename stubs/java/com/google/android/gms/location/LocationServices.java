/*
 * Stand-in for Google Play services' LocationServices: these machines have no Play services (no fused location
 * from the device). Its FusedLocationApi hands on to android.location.LocationManager (which Robolectric shadows,
 * so a run can set the device's position): the last location is the newest last-known fix of the GPS and network
 * providers; updates come from the GPS and network providers (network only for a balanced request or with coarse
 * permission only) on the main looper, fixes older than the last one passed on being dropped. A client's updates
 * stop on removeLocationUpdates or when it disconnects.
 */
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocationServices {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedProvider();

    private LocationServices() {
    }

    private static final class FusedProvider implements FusedLocationProviderApi {

        /** For each client, the LocationManager listener behind each app listener it registered. */
        private final Map<GoogleApiClient, Map<LocationListener, Forwarder>> mForwarders = new HashMap<>();

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            checkClient(client);
            Context context = client.getContext();
            LocationManager manager = locationManager(context);
            Location best = null;
            for (String provider : providers(context, manager, LocationRequest.PRIORITY_HIGH_ACCURACY)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || isBetter(location, best))) {
                    best = location;
                }
            }
            return best;
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(final GoogleApiClient client, LocationRequest request,
                                                            LocationListener listener) {
            checkClient(client);
            Context context = client.getContext();
            LocationManager manager = locationManager(context);
            List<String> providers = providers(context, manager, request.getPriority());

            boolean firstForClient;
            synchronized (this) {
                Map<LocationListener, Forwarder> forwarders = mForwarders.get(client);
                firstForClient = forwarders == null;
                if (firstForClient) {
                    forwarders = new HashMap<>();
                    mForwarders.put(client, forwarders);
                }
                Forwarder old = forwarders.remove(listener);
                if (old != null) {
                    old.manager.removeUpdates(old);
                }
                Forwarder forwarder = new Forwarder(manager, listener);
                for (String provider : providers) {
                    // Fixes come on the main looper whichever thread asks, whereas Play services
                    // delivers them on the calling thread's looper. Only the interval and smallest
                    // displacement reach LocationManager, so the fastest interval, which caps the
                    // fused provider's rate, has no effect here.
                    manager.requestLocationUpdates(provider, request.getInterval(), request.getSmallestDisplacement(),
                            forwarder, Looper.getMainLooper());
                }
                forwarders.put(listener, forwarder);
            }
            if (firstForClient) {
                client.runOnDisconnect(new Runnable() {
                    @Override
                    public void run() {
                        removeAll(client);
                    }
                });
            }
            return new PendingResult<>(new Status(0));
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            checkClient(client);
            synchronized (this) {
                Map<LocationListener, Forwarder> forwarders = mForwarders.get(client);
                Forwarder forwarder = forwarders == null ? null : forwarders.remove(listener);
                if (forwarder != null) {
                    forwarder.manager.removeUpdates(forwarder);
                }
            }
            return new PendingResult<>(new Status(0));
        }

        private synchronized void removeAll(GoogleApiClient client) {
            Map<LocationListener, Forwarder> forwarders = mForwarders.remove(client);
            if (forwarders != null) {
                for (Forwarder forwarder : forwarders.values()) {
                    forwarder.manager.removeUpdates(forwarder);
                }
            }
        }

        private static void checkClient(GoogleApiClient client) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
            if (!client.hasConnectedApi(API)) {
                throw new IllegalArgumentException("GoogleApiClient is not configured to use LocationServices.API");
            }
        }

        private static LocationManager locationManager(Context context) {
            return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        /** The providers for a priority that the app is allowed to use; none allowed is a SecurityException. */
        private static List<String> providers(Context context, LocationManager manager, int priority) {
            boolean fine = hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            boolean coarse = hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (!fine && !coarse) {
                throw new SecurityException("Client must have ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission");
            }
            List<String> wanted = new ArrayList<>();
            if (fine && priority == LocationRequest.PRIORITY_HIGH_ACCURACY) {
                wanted.add(LocationManager.GPS_PROVIDER);
            }
            wanted.add(LocationManager.NETWORK_PROVIDER);

            List<String> present = manager.getAllProviders();
            List<String> result = new ArrayList<>();
            for (String provider : wanted) {
                if (present.contains(provider)) {
                    result.add(provider);
                }
            }
            return result;
        }

        private static boolean hasPermission(Context context, String permission) {
            return context.checkPermission(permission, Process.myPid(), Process.myUid())
                    == PackageManager.PERMISSION_GRANTED;
        }

        /** Newer wins; of two fixes of the same time, the more accurate one. */
        private static boolean isBetter(Location location, Location than) {
            if (location.getTime() != than.getTime()) {
                return location.getTime() > than.getTime();
            }
            return location.getAccuracy() < than.getAccuracy();
        }
    }

    /** Passes the fixes of the LocationManager providers on to one app listener. */
    private static final class Forwarder implements android.location.LocationListener {
        final LocationManager manager;
        private final LocationListener mListener;
        private Location mLast;

        Forwarder(LocationManager manager, LocationListener listener) {
            this.manager = manager;
            mListener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (mLast != null && location.getTime() < mLast.getTime()) {
                return;
            }
            mLast = location;
            mListener.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
