/*
 * Stand-in for Google Play services' WearableListenerService: these machines have no Play services. A service
 * that gets the messages sent to its node once a run has registered it in LocalWearNetwork; it leaves the
 * network when destroyed.
 */
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    /** Messages do not come through a binder here: LocalWearNetwork calls onMessageReceived directly. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        LocalWearNetwork.removeListener(this);
        super.onDestroy();
    }
}
