package pl.wm.mobilneapi.wear.senders;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.wearable.Wearable;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import pl.wm.mobilneapi.Configuration;
import pl.wm.mobilneapi.DatabaseHelper;
import pl.wm.mobilneapi.util.Versions;
import pl.wm.mobilneapi.wear.helpers.MessageParser;

/**
 * Service used to perform mobile background tasks
 *
 * Responses are sent back to the watch as defined in SendingTask
 *
 * @see  pl.wm.mobilneapi.wear.senders.SendingTask
 */
public class BaseResponseService extends Service implements GoogleApiClient.ConnectionCallbacks, LocationListener
{
    protected static final String TAG = "FetchService";
    protected static final String EMPTY = "";

    public static final String PATH = "path";
    public static final String MESSAGE = "message";

    /**
     * Interval in milliseconds for both normal and fastest location updates.
     */
    private static final long INTERVAL = 5000;
    /**
     * Smallest displacement, in metres, a device must move before an update is delivered.
     */
    private static final int DISPLACEMENT = 5;

    protected GoogleApiClient mGoogleApiClient;

    protected Location currentLocation;

    /**
     * Be sure to call super.onStartCommand(intent, flags, startId)
     * Reads data from intent extras and processes them through fetch method
     *
     * @see pl.wm.mobilneapi.wear.senders.BaseResponseService#fetch(String, String)
     *
     * @param intent Intent started service method in mobile listener
     * @param flags Flags passed to android onStartCommand method
     * @param startId Id passed to android onStartCommand method
     * @return Returned value from super implementation of onStartCommand
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.v(TAG, "onStartCommand()");
        // The system can restart a sticky service with a null intent, and that case skips fetch.
        if(intent != null && intent.getExtras() != null)
        {
            fetch(intent.getStringExtra(PATH), intent.getStringExtra(MESSAGE));
        }
        // Nothing in this class calls stopSelf, so after a request the service stays alive and
        // keeps its client and location updates.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Called automatically on service creation to initialize
     */
    @Override
    public void onCreate()
    {
        super.onCreate();

        Log.v(TAG, "onCreate()");

        // addApiIfAvailable lets the client connect even when one of these APIs is missing on the
        // device.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApiIfAvailable(LocationServices.API)
                .addApiIfAvailable(Wearable.API)
                .addConnectionCallbacks(this)
                .build();

        // connect is asynchronous and onStartCommand follows right after onCreate. The first
        // replies may therefore be sent before connection; SendingTask waits for it.
        // currentLocation also stays null until the first update.
        mGoogleApiClient.connect();
    }

    protected void fetch(String path, String request)
    {
        Log.v(TAG, "Task started successfully");

        switch (path)
        {
            case SendingTask.PATH_TEXT:
                onTextRequest(request);
                break;

            case SendingTask.PATH_ACTIVITY:
                onActivityRequest(request);
                break;

            case SendingTask.PATH_NAVIGATION:
                onNavigationRequest();
                break;

            case SendingTask.PATH_DB:
                // The watch sends its version as a decimal string. Anything else makes parseInt
                // throw NumberFormatException.
                onDBRequest(Integer.parseInt(request));
                break;

            case SendingTask.PATH_IMAGE:
                onImageRequest(MessageParser.ImageInfoFromString(request));
                break;

            case SendingTask.PATH_SETTINGS:
                onSettingsRequest();
                break;

            default:
                break;
        }
    }

    /**
     * Default text request fetch method
     * Method return request value as response
     *
     * @param data
     */
    protected void onTextRequest(String data)
    {
        sendData(SendingTask.PATH_TEXT, "Reply to: " + data);
    }

    /**
     * That method is designed to be implemented by class extending
     *
     * @param data
     */
    protected void onActivityRequest(String data)
    {
        //To be implemented by extending class
    }

    /**
     * Default navigation request fetch method
     * Method return current location as response
     */
    protected void onNavigationRequest()
    {
        // Until a fix arrives this sends an empty string, which the watch treats as "no location".
        // Otherwise it sends e.g. "52.2297,21.0122".
        sendData(SendingTask.PATH_NAVIGATION, currentLocation == null ? EMPTY :
                currentLocation.getLatitude() + "," + currentLocation.getLongitude());
    }

    /**
     * Default fetch database method called from wear
     * Method sends database as response if local one is more up to date
     *
     * @param wearVersion
     */
    protected void onDBRequest(int wearVersion)
    {
        Configuration config = new Configuration.Builder(this).create();
        int mobileVersion = Versions.getDatabaseVersion(config.getDatabaseName());

        // send only if local version is more recent
        if(mobileVersion > wearVersion)
        {
            Log.d(TAG, "New database available.");

            new DatabaseHelper(config);
            File dbFile = new File(DatabaseHelper.getDbPath(this)+config.getDatabaseName()+".sqlite");
            try
            {
                // If the file is missing, no reply is sent.
                if (dbFile.exists())
                {
                    FileInputStream file = new FileInputStream(dbFile);
                    // The file length is cast to int, so a file of 2 GiB or more would overflow.
                    byte[] bytes = new byte[(int) dbFile.length()];
                    file.read(bytes);
                    file.close();

                    // The reply is "version:databasebytes", which WearListener.onDBReceived splits
                    // at the first ':'.
                    sendData(SendingTask.PATH_DB, MessageParser.stringToBytes(mobileVersion + ":" + MessageParser.bytesToString(bytes)));
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        else
        {
            Log.d(TAG, "Database is up to date.");
        }

    }

    /**
     * Default fetch image request method
     * Method downloads the image, scales it and sends it as byte array prefixed with image ID
     *
     * @param imageInfo
     */
    protected void onImageRequest(MessageParser.ImageInfo imageInfo)
    {
        ImageLoader imageLoader = ImageLoader.getInstance();

        imageLoader.loadImage(imageInfo.getUrl(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view){ }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason)
            {
                onImageFailed();
            }

            // Scale and send image to wear
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                if(loadedImage == null)
                {
                    onImageFailed();
                }
                else
                {
                    // The image is scaled to exactly the requested size, so aspect ratio is not
                    // kept. true enables filtering.
                    Bitmap bmp = Bitmap.createScaledBitmap(loadedImage, imageInfo.getWidth(), imageInfo.getHeight(), true);

                    ByteArrayOutputStream blob = new ByteArrayOutputStream();
                    // JPEG at quality 90 drops any transparency.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, blob);

                    // Prefix ID to image bytes, then send to wear
                    String response = Long.toString(imageInfo.getId()) + ":" + MessageParser.bytesToString(blob.toByteArray());
                    // The reply is "id:jpegbytes", matching the split in ReceiverActivity.
                    sendData(SendingTask.PATH_IMAGE, MessageParser.stringToBytes(response));
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view)
            {
                onImageFailed();
            }

            private void onImageFailed()
            {
                // An empty reply is the failure signal. ReceiverActivity calls onImageFailed when
                // the payload length is 0.
                sendData(SendingTask.PATH_IMAGE, EMPTY);
            }
        });
    }

    /**
     * That method is designed to be implemented by class extending
     * Called when watch requests settings
     */
    protected void onSettingsRequest()
    {
        //To be implemented by extending class
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        Log.v(TAG, "onDestroy()");

        // The client may still be connecting or never connected, so disconnect is only called when
        // connected.
        if(mGoogleApiClient != null && mGoogleApiClient.isConnected())
            mGoogleApiClient.disconnect();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        // The service is only started, never bound.
        return null;
    }

    protected void sendData(String path, String message)
    {
        // Each send is its own AsyncTask. execute() queues them on the shared serial executor, so
        // sends go out in call order.
        new SendingTask(mGoogleApiClient, path, message).execute();
    }

    protected void sendData(String path, byte[] message)
    {
        new SendingTask(mGoogleApiClient, path, message).execute();
    }

    /*
    * LocationListener
    */
    @Override
    public void onLocationChanged(Location location)
    {
        // Only non-null fixes replace the last known location.
        if (location != null)
        {
            Log.d(TAG, location.getLatitude() + " " + location.getLongitude());
            currentLocation = location;
        }
    }

    /*
     * Google Api Client Connected
     */
    @Override
    public void onConnected(Bundle bundle)
    {
        Log.v(TAG, "onConnected()");

        //Location updates
        LocationRequest request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setSmallestDisplacement(DISPLACEMENT)
                .setInterval(INTERVAL) // 5 seconds, in milliseconds
                .setFastestInterval(INTERVAL); // 5 seconds, in milliseconds

        // Updates are requested only once the client is connected. They arrive at most every 5 s
        // and only after 5 m of movement.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, request, this)
                .setResultCallback(new ResultCallback() {
                    @Override
                    public void onResult(Result status) {
                    // Either result is only logged. On failure currentLocation stays null and
                    // navigation replies stay empty.
                    if (status.getStatus().isSuccess())
                        Log.d(TAG,"Successfully requested location updates");
                    else
                        Log.e(TAG, "Failed in requesting location updates");
                    }
                });
    }

    @Override
    public void onConnectionSuspended(int i)
    {
    }
}
