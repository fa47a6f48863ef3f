package pl.wm.mobilneapi.libraries.youtube;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Plays the YouTube video given by its id (EXTRA_VIDEO_ID) by handing its page to the YouTube app or the
 * browser (ACTION_VIEW); it shows nothing itself and closes at once.
 */
public class YouTubePlayerActivity extends Activity {

    public static final String EXTRA_VIDEO_ID = "video_id";

    private static final String WATCH_URL = "https://www.youtube.com/watch?v=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String videoId = getIntent().getStringExtra(EXTRA_VIDEO_ID);
        if (videoId != null) {
            try {
                // Uri.encode keeps characters such as & or # in the id from adding parameters or a
                // fragment to the page address.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WATCH_URL + Uri.encode(videoId))));
            } catch (ActivityNotFoundException e) {
                // nothing on the device plays it
            }
        }
        // Finishes in every case, even without an id or a handler, so no empty screen stays
        // behind.
        finish();
    }
}
