package pl.wm.mobilneapi.wear.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.maps.model.LatLng;

import pl.wm.mobilneapi.Configuration;
import pl.wm.mobilneapi.util.Versions;
import pl.wm.mobilneapi.wear.helpers.MessageParser;
import pl.wm.mobilneapi.wear.senders.SendingTask;

/**
 * WearActivity allowing to receive data from mobile device
 *
 * To request data from mobile see methods are designed with 'request' prefix
 * To receive data from mobile see methods are designed with 'on' prefix and '*Received' suffix
 */
public abstract class ReceiverActivity extends WearActivity
{
    private final static String TAG = "ReceiverActivity";

    /**
     * A new receiver is created in every onStart and unregistered in onStop, so it only receives
     * broadcasts while the activity is started.
     */
    private MessageReceiver messageReceiver; //Private broadcast receiver

    /**
     * Request remote image
     * After data will be sent by MobileApi onImageLoaded() and onImageFailed() methods will be called
     *
     * @see ReceiverActivity#onImageLoaded(long, Bitmap)
     * @see ReceiverActivity#onImageFailed()
     *
     * @param id Image ID passed back in onImageLoaded()
     * @param width Requested image width
     * @param height Requested image height
     * @param url Url to image
     */
    protected void requestImage(long id, int width, int height, String url)
    {
        // The id comes back as the prefix of the reply, so onImageLoaded can tell which request a
        // bitmap answers.
        String message = MessageParser.StringFromImageInfo(id, width, height, url);

        sendData(SendingTask.PATH_IMAGE, message);
    }

    /**
     * Request send remote database
     * After data will be sent by MobileApi onDBUpdated() method will be called
     *
     * @see ReceiverActivity#onDBUpdated()
     */
    protected void requestDB()
    {
        Configuration config = new Configuration.Builder(this).create();
        // The local version goes out as a decimal string. The mobile side parses it with
        // Integer.parseInt and replies only when its own version is higher, so an up-to-date watch
        // never gets onDBUpdated.
        String version = Integer.toString(Versions.getDatabaseVersion(config.getDatabaseName()));

        sendData(SendingTask.PATH_DB, version);
    }

    /**
     * Request navigation to wear device
     * After data will be sent by MobileApi onNavigationReceived() method will be called
     *
     * @see ReceiverActivity#onNavigationReceived(LatLng)
     */
    protected void requestLocation()
    {
        // An empty message asks the phone for its current location. A non-empty one would make the
        // phone start map navigation instead.
        sendData(SendingTask.PATH_NAVIGATION, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Requests are sent here, but the receiver is only registered in onStart. A reply
        // broadcast before then has no receiver and is lost.
        super.onCreate(savedInstanceState);

        // Update database if not up to date
        requestDB();

        // Fetch location from mobile if device has no GPS
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS))
            requestLocation();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Setup private broadcast listener (received data processing)
        IntentFilter messageFilter = new IntentFilter(Intent.ACTION_SEND);
        messageReceiver = new ReceiverActivity.MessageReceiver();
        // WearListener sends every reply with ACTION_SEND. The kind of reply is told apart only by
        // which extra key it carries.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, messageFilter);
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // Destroy listener
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

    /**
     * Receiver that parse received data by WearListener
     *
     * @see pl.wm.mobilneapi.wear.listeners.WearListener
     */
    public class MessageReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Each broadcast carries exactly one path extra. Settings broadcasts match none of
            // these branches and are ignored here.
            if(intent.hasExtra(SendingTask.PATH_IMAGE)) // Image load response
            {
                String response = MessageParser.bytesToString(intent.getByteArrayExtra(SendingTask.PATH_IMAGE));

                // An empty payload is the phone's failure signal for any load error, cancel or
                // null image.
                if(response.length() == 0)
                    onImageFailed();
                else
                {
                    // The reply is "id:imagebytes". The split uses the first ':' because the id is
                    // a long and has none, while the image bytes may contain more. For example,
                    // "42:..." gives id 42.
                    byte[] bitmapBytes = MessageParser.stringToBytes(response.substring(response.indexOf(":") + 1));
                    Long id = Long.parseLong(response.substring(0, response.indexOf(":")));
                    // BitmapFactory returns null for bytes it cannot decode, and that null is
                    // passed on to onImageLoaded.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);

                    onImageLoaded(id, bitmap);
                }
            }
            else if(intent.hasExtra(SendingTask.PATH_DB))
                onDBUpdated();
            else if(intent.hasExtra(SendingTask.PATH_NAVIGATION))
            {
                String response = intent.getStringExtra(SendingTask.PATH_NAVIGATION);

                // An empty response means the phone had no location fix yet. No callback is made.
                if(response.length() > 0)
                {
                    // The format is "latitude,longitude" as built by BaseResponseService, for
                    // example "52.23,21.01".
                    String[] coords = response.split(",");
                    double latitude = Double.parseDouble(coords[0]);
                    double longitude = Double.parseDouble(coords[1]);

                    onNavigationReceived(new LatLng(latitude, longitude));
                }
            }
        }
    }

    /**
     * Called if image received successfully
     * @param id Image ID given during requestImage method
     * @param image Decoded image
     */
    protected abstract void onImageLoaded(long id, Bitmap image);

    /**
     * Called if failed to load image requested by requestImage method
     */
    protected abstract void onImageFailed();

    /**
     * Called after local database has been updated
     */
    protected abstract void onDBUpdated();

    /**
     * Called if location received successfully
     * @param location Current mobile position
     */
    protected abstract void onNavigationReceived(LatLng location);
}
