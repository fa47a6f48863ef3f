/*
 * Stand-in for Google Play services' GoogleApiClient: these machines have no Play services. Keeps the APIs
 * (and their options) it was built with; connect() connects at once and calls onConnected(null) on its
 * callbacks; disconnect() undoes what was set up through it (e.g. location updates).
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context mContext;
    private final Map<Api<?>, Api.ApiOptions> mApis;
    private final List<ConnectionCallbacks> mCallbacks;
    private final List<Runnable> mDisconnectActions = new ArrayList<>();
    private volatile boolean mConnected;

    private GoogleApiClient(Builder builder) {
        mContext = builder.mContext;
        mApis = new HashMap<>(builder.mApis);
        mCallbacks = new ArrayList<>(builder.mCallbacks);
    }

    public Context getContext() {
        return mContext;
    }

    public void connect() {
        if (mConnected) {
            return;
        }
        mConnected = true;
        // Every onConnected call runs inside connect(), before it returns. Play services instead
        // connects in the background and calls back later, so code written after connect() may
        // find the callback already done here.
        for (ConnectionCallbacks callbacks : new ArrayList<>(mCallbacks)) {
            callbacks.onConnected(null);
        }
    }

    public void disconnect() {
        if (!mConnected) {
            return;
        }
        mConnected = false;
        List<Runnable> actions;
        synchronized (mDisconnectActions) {
            actions = new ArrayList<>(mDisconnectActions);
            mDisconnectActions.clear();
        }
        for (Runnable action : actions) {
            action.run();
        }
    }

    public boolean isConnected() {
        return mConnected;
    }

    public boolean hasConnectedApi(Api<?> api) {
        return mConnected && mApis.containsKey(api);
    }

    /** Stand-in plumbing: the options the client was built with for an API, or null. */
    @SuppressWarnings("unchecked")
    public <O extends Api.ApiOptions> O getApiOptions(Api<O> api) {
        return (O) mApis.get(api);
    }

    /** Stand-in plumbing: something set up through this client, undone when it disconnects. */
    public void runOnDisconnect(Runnable action) {
        synchronized (mDisconnectActions) {
            mDisconnectActions.add(action);
        }
    }

    public static final class Builder {
        private final Context mContext;
        private final Map<Api<?>, Api.ApiOptions> mApis = new HashMap<>();
        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public <O extends Api.ApiOptions.HasOptions> Builder addApi(Api<O> api, O options) {
            mApis.put(api, options);
            return this;
        }

        /** Every API the stand-ins provide is available. */
        public Builder addApiIfAvailable(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            mApis.put(api, null);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        /** The stand-in always connects, so the listener is never called. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
