/*
 * Details screen that renders the object's description as HTML in a web view, hiding the view when
 * the markup contains no visible text.
 */
package pl.wm.coreguide.modules.objects.details;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import pl.wm.coreguide.R;
import pl.wm.coreguide.view.WMWebView;

public class ObjectDetailsWebFragment extends ObjectDetailsBaseFragment {
    private WMWebView mWebView;

    public static ObjectDetailsWebFragment newInstance(long objectId) {
        ObjectDetailsWebFragment fragment = new ObjectDetailsWebFragment();
        Bundle args = new Bundle(1);
        args.putLong(OBJECT, objectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_object_web_details;
    }

    @Override
    protected void bind(View view) {
        super.bind(view);
        mWebView = (WMWebView) view.findViewById(R.id.webView);
    }

    /**
     * Runs the base setup first, then loads the HTML only if an object was loaded.
     */
    @Override
    protected void setupViews() {
        super.setupViews();

        if (mObject != null) {
            String htmlText = getWebViewContent();
            // Markup is stripped only to test for visible text, so "<p> </p>" hides the web view,
            // though the HTML is still loaded into it.
            String textToTestIfIsEmpty = Html.fromHtml(htmlText).toString().trim();
            mWebView.setVisibility(textToTestIfIsEmpty.isEmpty() ? View.GONE : View.VISIBLE);
            mWebView.loadContent(htmlText);
        }

    }

    /**
     * Hook for the HTML to show; the default is the object's non-null description.
     */
    protected String getWebViewContent() {
        return mObject.getNotNullDescription(true);
    }
}
