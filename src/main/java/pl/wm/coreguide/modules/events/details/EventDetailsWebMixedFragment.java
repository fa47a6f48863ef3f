/*
 * Shows one event with native views for picture, time, name and place, and renders the description
 * in a web view. bind finds the views and wires the picture, place, calendar and share clicks.
 * setupViews then fills them from the inherited mEvent and hands the share button a link built
 * from the event. getWebViewContent is the hook for what the web view loads, and its plain-text
 * form decides whether that view is shown.
 */
package pl.wm.coreguide.modules.events.details;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import pl.wm.coreguide.R;
import pl.wm.coreguide.modules.gallery.GalleryActivity;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.coreguide.utils.DeepLinkUtils;
import pl.wm.coreguide.utils.IntentUtils;
import pl.wm.coreguide.view.WMWebView;
import pl.wm.mobilneapi.ui.helpers.MImageConfiguration;

public class EventDetailsWebMixedFragment extends EventDetailsBaseFragment {

    private ImageView   mPictureImageView;
    private TextView    mDateTextView;
    private TextView    mNameTextView;
    private View        mLocationLayout;
    private TextView    mLocationTextView;
    private View        mCalendarLayout;
    private WMWebView   mDescriptionWebView;
    private ShareButton mShareButton;

    /**
     * Uses the same argument key as the other detail fragments, so each of them reads the event id
     * the same way.
     */
    public static EventDetailsWebMixedFragment newInstance(long eventId) {
        EventDetailsWebMixedFragment result = new EventDetailsWebMixedFragment();
        Bundle bundle = new Bundle(1);
        bundle.putLong("EventDetailsFragment.EVENT_ID", eventId);
        result.setArguments(bundle);
        return result;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_wm_event_web_mixed;
    }

    @Override
    protected void bind(View view) {
        mPictureImageView = (ImageView) view.findViewById(R.id.image);
        mDateTextView = (TextView) view.findViewById(R.id.hours);
        mNameTextView = (TextView) view.findViewById(R.id.name);

        mLocationLayout = view.findViewById(R.id.place_layout);
        mLocationTextView = (TextView) view.findViewById(R.id.place);
        mCalendarLayout = view.findViewById(R.id.calendar_layout);
        mDescriptionWebView = (WMWebView) view.findViewById(R.id.webView);

        mShareButton = (ShareButton) view.findViewById(R.id.button_share);


        mPictureImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPictureClick();
            }
        });

        mLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLocationClick();
            }
        });

        mCalendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCalendarClick();
            }
        });

        // The share click only records an analytics event here; the content to share is set in
        // setupViews.
        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick();
            }
        });
    }

    @Override
    protected void setupViews() {
        // Skipped entirely without an event, so the share button then gets no content either.
        if (mEvent != null) {
            // The picture's parent is toggled, so the enclosing container disappears along with a
            // missing image.
            if (mEvent.hasImage()) {
                ImageLoader.getInstance().displayImage(mEvent.getImageUrl(), mPictureImageView,
                        MImageConfiguration.displayImageOptions(R.color.shadow));
                ((View) mPictureImageView.getParent()).setVisibility(View.VISIBLE);
            } else {
                ((View) mPictureImageView.getParent()).setVisibility(View.GONE);
            }

            mDateTextView.setText(mEvent.getReadableTime());
            mNameTextView.setText(mEvent.getName());
            // A null place hides the row, and the navigation target with it.
            String locationName = mEvent.getPlaceToShow();
            if (locationName != null) {
                mLocationTextView.setText(locationName);
            }
            mLocationLayout.setVisibility(locationName==null ? View.GONE : View.VISIBLE);

            // The same HTML is both tested and loaded. It is reduced to trimmed plain text only to
            // decide visibility, so a description like "<br/>" hides the web view even though it
            // is still loaded.
            String webViewContent = getWebViewContent();
            String desc = Html.fromHtml(webViewContent).toString().trim();
            mDescriptionWebView.setVisibility((desc.isEmpty()) ? View.GONE : View.VISIBLE);
            mDescriptionWebView.loadContent(webViewContent);

            // Share content is built from mEvent as it stands at this call.
            mShareButton.setShareContent(getShareContent());
        }
    }

    /**
     * Override point for the web view's HTML; by default it is just the event description.
     */
    protected String getWebViewContent() {
        return mEvent.getNotNullDescription();
    }

    /*
    ** Share (facebook)
     */

    private ShareContent getShareContent() {
        // Returns null without an event. Otherwise it returns a link share titled with the event
        // name, described by the plain-text description, pointing at the app's deep-link URL, and
        // carrying the image only when the event has one.
        if (mEvent == null) {
            return null;
        } else {
            ShareLinkContent.Builder builder = new ShareLinkContent.Builder()
                    .setContentTitle(mEvent.getName())
                    .setContentDescription(mEvent.getSpannedDescription().toString())
                    .setContentUrl(Uri.parse(DeepLinkUtils.getAppUrl(getContext())));
            if (mEvent.hasImage()) {
                builder.setImageUrl(Uri.parse(mEvent.getImageUrl()));
            }
            return builder.build();
        }
    }

    /*
    ** Listeners
     */

    public void onPictureClick() {
        // Requires an image and an attached activity before opening the gallery.
        if (mEvent != null && mEvent.hasImage() && getActivity() != null) {
            GalleryActivity.start(getActivity(), mEvent.getName(), mEvent.getImageUrl());
        }
    }

    public void onLocationClick() {
        AnalyticsUtils.sendEvent(getActivity(), "event_navigation_use");

        // Coordinates win over the place text; with neither, only the analytics event is sent.
        if (mEvent.getPosition() != null) {
            IntentUtils.openNavigation(getContext(), mEvent.getPosition());
        } else if (mEvent.getPlaceToShow() != null) {
            IntentUtils.openNavigation(getContext(), mEvent.getPlaceToShow());
        }
    }

    public void onCalendarClick() {
        AnalyticsUtils.sendEvent(getActivity(), "event_calendar_use");

        // No start date means no calendar entry. With no end date the entry ends when it begins,
        // e.g. a start of 5000 ms gives an end of 5000 ms.
        if (mEvent.getDate_from() != null) {
            long beginMs = mEvent.getDate_from().getTime();
            long endMs = mEvent.getDate_to() != null ? mEvent.getDate_to().getTime() : beginMs;
            IntentUtils.openCalendar(getContext(), beginMs, endMs, mEvent.getName(),
                    mEvent.getPlaceToShow(), mEvent.getSpannedDescription());
        }
    }

    public void onShareClick() {
        AnalyticsUtils.sendEvent(getActivity(), "share_use");
    }

}
