package pl.wm.mobilneapi.wear.listeners;

import android.util.Log;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import pl.wm.mobilneapi.wear.helpers.MessageParser;

/**
 * Abstract listener service
 *
 * Designed to be implemented by class that run on both watch and mobile device
 *
 */
public abstract class BaseListenerService extends WearableListenerService
{
    protected static final String TAG = "ListenerService";

    //Abstract function to simplify implementation with easy to use message path and data
    public abstract void onMessageReceived(String path, byte[] data);

    /**
     * The payload is decoded to text only for the log, which is cut to 120 characters. Subclasses
     * get the raw bytes, so binary data such as images passes through unchanged.
     */
    @Override
    public void onMessageReceived(MessageEvent messageEvent)
    {
        String path = messageEvent.getPath();
        String message = MessageParser.bytesToString(messageEvent.getData());

        //Log received data
        Log.v(TAG, "Path: \"" + path + "\", " +
                "Message received: \"" + (message.length() > 120 ? message.substring(0, 120) + "..." : message) +
                "\"");

        // Execute abstract function
        onMessageReceived(path, messageEvent.getData());
    }
}
