/*
 * Detail screen that renders the element as one HTML document in a WMWebView: a header with the
 * image and name, followed by the text from getText. bind adds the web view after the holder's
 * views, and setupViews runs the base setup before loading the HTML. getWebViewContent is
 * protected, so subclasses can supply other HTML while keeping the loading and visibility logic.
 */
package pl.wm.coreguide.modules.lists.elements;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import pl.wm.coreguide.R;
import pl.wm.coreguide.view.WMWebView;

public class ListElementWebFragment extends ListElementBaseFragment {

    protected WMWebView mWebView;

    public static ListElementWebFragment newInstance(long elementId) {
        ListElementWebFragment result = new ListElementWebFragment();
        Bundle bundle = new Bundle(1);
        bundle.putLong(ELEMENT_ID, elementId);
        result.setArguments(bundle);
        return result;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_wm_list_element_web;
    }

    @Override
    protected void bind(View view) {
        super.bind(view);
        mWebView = (WMWebView) view.findViewById(R.id.webView);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        String content = getWebViewContent();
        String result = Html.fromHtml(content).toString().trim();
        // The header puts the name in an h1, so any non-blank name keeps the web view visible even
        // when the text is empty.
        mWebView.setVisibility(!result.isEmpty() ? View.VISIBLE : View.GONE);
        mWebView.loadContent(content);
    }

    protected String getWebViewContent() {
        String image = mElement.getImageUrl();
        return "<div class=\"header\">\n" +
                " <img src=\"" + image + "\" style=\"width:" +
                getImageSize() + "\" height=\"auto\"/>\n" +
                " <h1>" + mElement.getName() + "</h1>\n" +
                " </div>" +
                getText();
    }

    private String getImageSize() {
        // Community lists show the image at a third of the width; other lists show it at full
        // width.
        return mElement.getLists().isCommunityType() ? "33%" : "100%";
    }

    protected String getText() {
        // Community lists show only the content; other lists show the description followed
        // directly by the content.
        return mElement.getLists().isCommunityType() ? mElement.getNotNullContent() :
                mElement.getNotNullDescription() + mElement.getNotNullContent();
    }
}
