package pl.wm.mobilneapi.wear.listeners;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import pl.wm.mobilneapi.wear.helpers.MessageParser;
import pl.wm.mobilneapi.wear.senders.BaseResponseService;
import pl.wm.mobilneapi.wear.senders.SendingTask;

/**
 * Listener service designed to be used on mobile devices
 * Requests from watch are forwarded to BaseResponseService (on-demand background processing)
 *
 * @see pl.wm.mobilneapi.wear.senders.BaseResponseService
 *
 * Mobile performs all the work to return requested data to watch but don't parse data
 */
public class MobileListener extends BaseListenerService
{
    /**
     * Paths must match the SendingTask constants exactly. Any other path is only logged.
     */
    @Override
    public void onMessageReceived(String path, byte[] data)
    {
        //Messages paths must be used as defined in Sending Task
        switch (path)
        {
            case SendingTask.PATH_TEXT:
                onTextReceived(MessageParser.bytesToString(data));
                break;

            case SendingTask.PATH_ACTIVITY:
                onActivityRequest(MessageParser.bytesToString(data));
                break;

            case SendingTask.PATH_NAVIGATION:
                String nav = MessageParser.bytesToString(data);

                // A non-empty payload is a destination to navigate to. An empty one is the watch
                // asking for this phone's current location.
                if(nav.length() > 0)
                    onNavigationRequest(nav);
                else
                    onNavigationRequest();
                break;

            case SendingTask.PATH_DB:
                onDBRequest(MessageParser.bytesToString(data));
                break;

            case SendingTask.PATH_IMAGE:
                onImageRequest(MessageParser.bytesToString(data));
                break;

            // Settings requests carry no data, so the payload is ignored.
            case SendingTask.PATH_SETTINGS:
                onSettingsRequest();
                break;

            default:
                Log.d(TAG, "Path \"" + path + "\" is not supported");
                break;

        }
    }

    /**
     * That method is designed to be implemented by class extending
     * That method will be called when mobile will receive text data of undefined type
     * You can then process data within that method as needed
     *
     * @param data String data may be received from watch
     */
    protected void onTextReceived(String data)
    {
        //To be implemented by extending class
    }

    /**
     * That method is designed to be implemented by class extending
     * That method will be called when mobile will receive activity request from watch
     * You should return data within that method as needed
     *
     * @param data String data may be received from watch
     */
    protected void onActivityRequest(String data)
    {
        //To be implemented by extending class
    }

    /**
     * Forwards the image request to BaseResponseService
     *
     * @see pl.wm.mobilneapi.wear.senders.BaseResponseService
     *
     * @param data Data parsed in BaseResponseService method onImageRequest()
     */
    protected void onImageRequest(String data)
    {
        // The work runs in BaseResponseService, which owns the Google API client and the location
        // updates. The message is passed on unparsed as a string extra.
        Intent cmdIntent = new Intent(this, BaseResponseService.class);
        cmdIntent.putExtra(BaseResponseService.PATH, SendingTask.PATH_IMAGE);
        cmdIntent.putExtra(BaseResponseService.MESSAGE, data);
        startService(cmdIntent);
    }

    /**
     * Forwards the database request to BaseResponseService
     *
     * @see pl.wm.mobilneapi.wear.senders.BaseResponseService
     *
     * @param local_version Current local version
     */
    protected void onDBRequest(String local_version)
    {
        Intent cmdIntent = new Intent(this, BaseResponseService.class);
        cmdIntent.putExtra(BaseResponseService.PATH, SendingTask.PATH_DB);
        // This must be a decimal integer. BaseResponseService parses it with Integer.parseInt.
        cmdIntent.putExtra(BaseResponseService.MESSAGE, local_version);
        startService(cmdIntent);
    }

    /**
     * Forwards the navigation request to BaseResponseService
     *
     * @see pl.wm.mobilneapi.wear.senders.BaseResponseService
     */
    protected void onNavigationRequest()
    {
        Intent cmdIntent = new Intent(this, BaseResponseService.class);
        cmdIntent.putExtra(BaseResponseService.PATH, SendingTask.PATH_NAVIGATION);
        // An empty message is still passed; the navigation branch of fetch ignores it.
        cmdIntent.putExtra(BaseResponseService.MESSAGE, "");
        startService(cmdIntent);
    }

    /**
     * Execute g_map navigation call
     *
     * @param dest Coords of destination needed to pass to g_map as a parameter
     */
    protected void onNavigationRequest(String dest)
    {
        // dest is appended as-is, so it is expected to be plain coordinates such as "52.23,21.01".
        String uri = "http://maps.google.com/maps?daddr=" + dest;
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // This flag is required because startActivity is called from a Service, not an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Pinning the class targets the maps app directly. If that app is not installed,
        // startActivity throws ActivityNotFoundException.
        i.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        startActivity(i);
    }

    /**
     * Forwards the settings request to BaseResponseService
     *
     * @see pl.wm.mobilneapi.wear.senders.BaseResponseService
     */
    protected void onSettingsRequest()
    {
        Intent cmdIntent = new Intent(this, BaseResponseService.class);
        cmdIntent.putExtra(BaseResponseService.PATH, SendingTask.PATH_SETTINGS);
        cmdIntent.putExtra(BaseResponseService.MESSAGE, "");
        startService(cmdIntent);
    }
}
