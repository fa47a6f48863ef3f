package pl.wm.mobilneapi.ui.controllers.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.wm.mobilneapi.util.Log;

/**
 * WebView client of the content pages: YouTube links and video streams go to the media listener,
 * any other link opens in the app that handles it (browser, mail, phone).
 */
public class MyWebViewClient extends WebViewClient {

    public interface OnMediaClickListener {
        /** A YouTube video, by its id. */
        void onClickedYoutubeUrl(String url_id);

        /** A live stream (rtsp, rtmp or HLS .m3u8) to play in the app. */
        void onClickedStreamUrl(String url);
    }

    /**
     * Group 1 is the 11-character id: youtu.be/abcdefghijk?t=5 gives abcdefghijk. v= may follow
     * other query parameters.
     */
    private static final Pattern YOUTUBE = Pattern.compile(
            "^https?://(?:www\\.|m\\.)?(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/)|youtu\\.be/)([\\w-]{11}).*");
    /**
     * Matches any rtsp or rtmp address, or an http(s) one whose path ends in .m3u8 before any
     * query or fragment.
     */
    private static final Pattern STREAM = Pattern.compile("^(?:rtsp|rtmp)://.*|^https?://[^?#]*\\.m3u8(?:[?#].*)?$");

    private OnMediaClickListener mOnMediaClickListener;

    public void setOnMediaClickListener(OnMediaClickListener onMediaClickListener) {
        mOnMediaClickListener = onMediaClickListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Matcher youtube = YOUTUBE.matcher(url);
        // YouTube is tested first, so a link that matches both patterns goes to
        // onClickedYoutubeUrl.
        if (youtube.matches()) {
            mOnMediaClickListener.onClickedYoutubeUrl(youtube.group(1));
        } else if (STREAM.matcher(url).matches()) {
            mOnMediaClickListener.onClickedStreamUrl(url);
        } else {
            openExternally(view.getContext(), url);
        }
        // Always true, so the WebView itself never loads a clicked link.
        return true;
    }

    private static void openExternally(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the start succeed when the WebView's context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("No activity for " + url);
        }
    }
}
