/*
 * Renders HTML fragments in a WebView. loadContent merges a body with a CSS style through
 * MWebHelper and loads the result as a data page. A MyWebViewClient reports YouTube and stream
 * links back to this view. Every constructor funnels into init, so all three inflation paths get
 * the same transparent background, JavaScript and client setup.
 */
package pl.wm.coreguide.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import pl.wm.coreguide.R;
import pl.wm.database.apps;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.libraries.youtube.YouTubePlayerActivity;
import pl.wm.mobilneapi.ui.controllers.web.MyWebViewClient;
import pl.wm.mobilneapi.ui.helpers.MWebHelper;

public class WMWebView extends WebView implements View.OnLongClickListener, MyWebViewClient.OnMediaClickListener {

    /**
     * Created in init and kept so that setOnMediaClickListener can swap the listener later without
     * reinstalling the client.
     */
    protected MyWebViewClient mWebViewClient;

    public WMWebView(Context context) {
        super(context);
        init();
    }

    public WMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WMWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        mWebViewClient = new MyWebViewClient();
        mWebViewClient.setOnMediaClickListener(this);
        getSettings().setSupportMultipleWindows(false);
        getSettings().setJavaScriptEnabled(true);
        this.setWebViewClient(mWebViewClient);
        setOnLongClickListener(this);
    }

    /**
     * Replaces this view as the client's media listener, so after this call YouTube links no
     * longer open the built-in player unless the new listener does so itself.
     */
    public void setOnMediaClickListener(MyWebViewClient.OnMediaClickListener onMediaClickListener) {
        mWebViewClient.setOnMediaClickListener(onMediaClickListener);
    }

    public void loadContent(String content) {
        // Uses the style of the app whose id is in the m_app_id resource, looked up again on each
        // call.
        loadContent(content, getStyle());
    }

    public void loadContent(String content, String style) {
        String s = getHtmlContent(content, style);
        // Null base and history URLs load the markup as standalone data, declared as UTF-8 HTML.
        this.loadDataWithBaseURL(null, s, "text/html", "UTF-8", null);
    }

    protected String getHtmlContent(String content, String style) {
        return new MWebHelper.Builder(getContext()).addContent(content).addStyle(style).build().getHtml();
    }

    protected String getStyle() {
        apps app = MObjects.getApp(getResources().getInteger(R.integer.m_app_id));
        return app.getStyle();
    }

    @Override
    public void onClickedYoutubeUrl(String url_id) {
        Intent intent = new Intent(getContext(), YouTubePlayerActivity.class);
        intent.putExtra("video_id", url_id);
        // setFlags overwrites any flags already on the intent, leaving only NO_HISTORY, so the
        // player is dropped from the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        getContext().startActivity(intent);
    }

    @Override
    public void onClickedStreamUrl(String url) {

    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press, so the WebView's own long-press handling, such
        // as starting text selection, does not run.
        return true;
    }
}
