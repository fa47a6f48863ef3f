package pl.wm.mobilneapi.wear.activities;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import pl.wm.mobilneapi.wear.senders.SendingTask;

/**
 * Activity of the watch connected to the Wear message layer: sendData sends a message to the connected phone.
 */
public abstract class WearActivity extends Activity {

    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // addApiIfAvailable lets the client build, rather than fail, where the Wearable API is
        // absent.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApiIfAvailable(Wearable.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onDestroy() {
        // Disconnects before super.onDestroy. The client serves only between onCreate and
        // onDestroy.
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    /**
     * Sends the message in the background (SendingTask waits for the connection).
     *
     * @param path one of SendingTask's paths
     */
    protected void sendData(String path, String message) {
        new SendingTask(mGoogleApiClient, path, message).execute();
    }
}
