package pl.wm.coreguide.modules.push;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

import pl.wm.coreguide.CoreApplication;

/**
 * Started by the push service with each message: hands it to the application.
 */
public class GCMListenerService extends GcmListenerService {
    /**
     * Sender and payload pass on unchanged. The cast fails unless CoreApplication is the app's
     * Application class.
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        ((CoreApplication) getApplication()).onMessage(from, data);
    }
}
