package pl.wm.mobilneapi.wear.senders;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import pl.wm.mobilneapi.wear.helpers.MessageParser;

/**
 * Task used to send a message to all connected devices
 *
 */
public class SendingTask extends AsyncTask<Void, Void, Void>
{
    private static final String TAG = "SendingTask";

    //Current message definitions
    public static final String PATH_TEXT = "/text";
    public static final String PATH_ACTIVITY = "/activity";
    public static final String PATH_IMAGE = "/image";
    /**
     * This string is the wire value on both phone and watch. Changing its spelling on one side
     * alone breaks navigation messages.
     */
    public static final String PATH_NAVIGATION = "/nagivation";
    public static final String PATH_DB = "/database";
    public static final String PATH_SETTINGS = "/settings";

    private GoogleApiClient googleClient; //Client connected to Google API
    private String path; //Path to the destination method
    private byte[] message; //Data contents of the message

    /**
     * @param client Google api client
     * @param path String describing message type
     * @param message Message data to be sent
     */
    public SendingTask(GoogleApiClient client, String path, String message)
    {
        this.googleClient = client;
        this.path = path;
        // String messages are converted once here, so run() always sends bytes.
        this.message = MessageParser.stringToBytes(message);
    }

    /**
     * @param client Google api client
     * @param path String describing message type
     * @param message Message data to be sent
     */
    public SendingTask(GoogleApiClient client, String path, byte[] message)
    {
        this.googleClient = client;
        this.path = path;
        this.message = message;
    }

    /**
     * Creates a task and executes it immediately
     *
     * @param client Google api client
     * @param path String describing message type
     * @param message Message data to be sent
     */
    public static void createAndStart(GoogleApiClient client, String path, String message)
    {
        // Same as constructing the task and calling execute on it.
        new SendingTask(client, path, message).execute();
    }

    //Actual performer
    public void run()
    {
        //Get the nodes where we can send messages
        NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.
                getConnectedNodes(googleClient).await();

        //Send message to every connected device
        for (Node node : nodes.getNodes())
        {
            // await blocks, so run() must only be called off the main thread, as doInBackground
            // does. With no connected nodes nothing is sent and nothing is logged.
            MessageApi.SendMessageResult result = Wearable.MessageApi
                    .sendMessage(googleClient, node.getId(), path, message).await();

            //Log sending task result state
            if (result.getStatus().isSuccess())
            {
                // Send successful
                Log.v(TAG, "Path: \"" + path + "\", " +
                        "Message: \"" + (MessageParser.bytesToString(message).length() > 120 ?
                        MessageParser.bytesToString(message).substring(0, 120) + "..." : MessageParser.bytesToString(message)) +
                        "\", To device: " + node.getDisplayName());
            }
            else
            {
                // Log an error
                Log.v(TAG, "Failed to send data to " + node.getDisplayName());
            }
        }
    }

    //Blocking calls run on the background thread
    @Override
    protected Void doInBackground(Void... params)
    {
        //If already connected we can send data immediately
        if(googleClient.isConnected())
            run();
            //If not we must wait for connection
        else
            waitAndRun();

        // Send results are only logged; the caller gets no success or failure back.
        return null;
    }

    //If we were disconnected this method will wait until connection is enabled
    private void waitAndRun()
    {
        // The connection is checked up to 6 times, 800 ms apart, so the wait is at most about 4.8
        // s. This task never calls connect itself; it relies on the owner having started the
        // connection.
        int triesCount = 0;

        // Wait & reconnect
        while(!googleClient.isConnected() && triesCount < 6)
        {
            triesCount++;
            Log.v(TAG, "Not connected, reconnecting no. " + triesCount);

            sleep(800);
        }

        if(googleClient.isConnected())
        {
            Log.v(TAG, "Connected successfully");

            run();
        }
        else
        {
            // The message is dropped with no retry.
            Log.v(TAG, "Failed to connect to Google Services. Aborted after " + triesCount);
        }
    }

    private void sleep(long timeMs)
    {
        try
        {
            // An interrupt is swallowed and the wait loop simply continues.
            Thread.sleep(timeMs);
        }
        catch(InterruptedException i) {}
    }
}
