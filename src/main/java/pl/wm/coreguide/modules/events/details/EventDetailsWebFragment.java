/*
 * Renders an event as a single HTML page in a web view, with the image and name forming a header
 * and the description following it.
 */
package pl.wm.coreguide.modules.events.details;

import android.os.Bundle;
import android.view.View;

import pl.wm.coreguide.R;
import pl.wm.coreguide.view.WMWebView;

public class EventDetailsWebFragment extends EventDetailsBaseFragment {

    private WMWebView   mEventWebView;

    public static EventDetailsWebFragment newInstance(long id) {
        EventDetailsWebFragment result = new EventDetailsWebFragment();
        Bundle bundle = new Bundle(1);
        bundle.putLong("EventDetailsFragment.EVENT_ID", id);
        result.setArguments(bundle);
        return result;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_wm_event_web;
    }

    @Override
    protected void bind(View view) {
        mEventWebView = (WMWebView) view.findViewById(R.id.webView);
    }

    @Override
    protected void setupViews() {
        mEventWebView.loadContent(getWebViewContent());
    }

    /**
     * Builds the header from the image URL and event name, then appends the description as is;
     * subclasses can override it to change the page.
     */
    protected String getWebViewContent() {
        String image = mEvent.getImageUrl();
        return "<div class=\"header\">\n" +
            " <img src=\"" + image + "\" style=\"width:" + getImageSize() + "\" height=\"auto\"/>\n" +
            " <h1>" + mEvent.getName() + "</h1>\n" +
            "</div>" +
            mEvent.getNotNullDescription();
    }

    /**
     * Hook for the image's CSS width. The default stretches the image across the page, and its
     * height follows the aspect ratio.
     */
    protected String getImageSize() {
        return "100%";
    }

}
