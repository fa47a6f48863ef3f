package pl.wm.mobilneapi.wear.listeners;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.FileOutputStream;

import pl.wm.mobilneapi.Configuration;
import pl.wm.mobilneapi.DatabaseHelper;
import pl.wm.mobilneapi.MobileApi;
import pl.wm.mobilneapi.util.Versions;
import pl.wm.mobilneapi.wear.helpers.MessageParser;
import pl.wm.mobilneapi.wear.senders.SendingTask;

/**
 * Listener service designed to be used on wear devices
 *
 * Wear performs all the work to process data received from mobile
 */
public class WearListener extends BaseListenerService
{
    /**
     * Paths must match the SendingTask constants. Unknown paths are only logged.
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
                onNavigationReceived(MessageParser.bytesToString(data));
                break;

            case SendingTask.PATH_IMAGE:
                // Image bytes are forwarded raw; ReceiverActivity splits off the id and decodes
                // them.
                onImageReceived(data);
                break;

            case SendingTask.PATH_DB:
                // Database payloads are handled here rather than broadcast. Only the completion
                // notice reaches activities.
                onDBReceived(data);
                break;

            case SendingTask.PATH_SETTINGS:
                onSettingsReceived(MessageParser.bytesToString(data));
                break;

            default:
                Log.d(TAG, "Path \"" + path + "\" is not supported");
                break;
        }
    }

    /**
     * That method is designed to be implemented by class extending
     * That method will be called when wear will receive text data of undefined type
     * You can then process data within that method as needed
     *
     * @param data String data may be received from mobile
     */
    protected void onTextReceived(String data)
    {
        //To be implemented by extending class
    }

    /**
     * That method is designed to be implemented by class extending
     * That method will be called when wear will receive activity request from mobile
     * You should return data within that method as needed
     *
     * @param data String data may be received from mobile
     */
    protected void onActivityRequest(String data)
    {
        //To be implemented by extending class
    }

    /**
     * Broadcasts image data received from mobile device to local receivers
     *
     * @see pl.wm.mobilneapi.wear.activities.ReceiverActivity
     *
     * @param data Byte data received from mobile describing image
     */
    protected void onImageReceived(byte[] data)
    {
        // ACTION_SEND is the action ReceiverActivity filters on. The path name is used as the
        // extra key that selects the handler there.
        Intent messageIntent = new Intent();
        messageIntent.setAction(Intent.ACTION_SEND);
        messageIntent.putExtra(SendingTask.PATH_IMAGE, data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
    }

    /**
     * This method is designed to be used for database received from mobile device
     * Method saves new database file as local sqlite file
     *
     * @see pl.wm.mobilneapi.MobileApi
     *
     * @param data Byte data received from mobile containing database
     */
    private void onDBReceived(byte[] data)
    {
        // Split version from database bytes
        String response = MessageParser.bytesToString(data);

        // Empty means there is nothing to install, so no file is written and no onDBUpdated is
        // sent.
        if(response.length() == 0)
            return;

        // The payload is "version:databasebytes" as built by BaseResponseService.onDBRequest. It
        // is split at the first ':', so "7:..." gives version 7.
        byte[] dbBytes = MessageParser.stringToBytes(response.substring(response.indexOf(":")+1));
        int version = Integer.parseInt(response.substring(0, response.indexOf(":")));

        updateDB(version, dbBytes);
    }

    /**
     * Broadcasts navigation data received from mobile device to local receivers
     *
     * @param data Location as "latitude,longitude" or empty
     */
    protected void onNavigationReceived(String data)
    {
        Intent messageIntent = new Intent();
        messageIntent.setAction(Intent.ACTION_SEND);
        // The empty string is passed through too. ReceiverActivity skips the callback when it gets
        // one.
        messageIntent.putExtra(SendingTask.PATH_NAVIGATION, data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
    }

    /**
     * Broadcasts settings data received from mobile device to local receivers
     *
     * @param data String data may be received from mobile
     */
    protected void onSettingsReceived(String data)
    {
        Intent messageIntent = new Intent();
        messageIntent.setAction(Intent.ACTION_SEND);
        messageIntent.putExtra(SendingTask.PATH_SETTINGS, data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
    }

    /**
     * Update local database and call onDBUpdated notification
     *
     * @param version Version of received DB (for versioning manager)
     * @param database Array of bytes (database) to be saved
     */
    private void updateDB(int version, byte[] database)
    {
        Configuration config = new Configuration.Builder(this).create();
        // Constructed only for its effect, the same way BaseResponseService does before getDbPath;
        // the instance is not kept.
        new DatabaseHelper(config);

        // The file is written and closed before the version is stored. If writing throws, the old
        // version stays and the next requestDB asks again.
        try
        {
            // Open local db file as the output stream
            FileOutputStream myOutput = new FileOutputStream(DatabaseHelper.getDbPath(this)
                    + config.getDatabaseName() + ".sqlite", false);
            myOutput.write(database);

            // Close the streams
            myOutput.close();

            // Set database version
            Versions.setDatabaseVersion(version, config.getDatabaseName());

            // Reload MobileApi
            MobileApi.refresh();

            Log.d(TAG, "Database updated to version: " + version);

            // Reached only when every step above succeeded. Exceptions are printed and swallowed,
            // so a failed update sends no broadcast.
            onDBUpdated();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    protected void onDBUpdated()
    {
        Intent messageIntent = new Intent();
        messageIntent.setAction(Intent.ACTION_SEND);
        // The value is empty because ReceiverActivity only checks whether this key is present.
        messageIntent.putExtra(SendingTask.PATH_DB, "");
        LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
    }
}
