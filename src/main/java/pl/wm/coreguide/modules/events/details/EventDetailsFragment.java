/*
 * Shows one event's details in native views. bind looks up the picture, time, name, place,
 * calendar row and description and wires their clicks. setupViews fills them from the inherited
 * mEvent and hides the picture container, place row or description when there is nothing to show.
 * The click handlers open the gallery, navigation or a calendar entry, and the last two log an
 * analytics event first.
 */
package pl.wm.coreguide.modules.events.details;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import pl.wm.coreguide.R;
import pl.wm.coreguide.modules.gallery.GalleryActivity;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.coreguide.utils.IntentUtils;
import pl.wm.mobilneapi.ui.helpers.MImageConfiguration;

public class EventDetailsFragment extends EventDetailsBaseFragment {

    private ImageView   mPictureImageView;
    private TextView    mDateTextView;
    private TextView    mNameTextView;
    private View        mLocationLayout;
    private TextView    mLocationTextView;
    private View        mCalendarLayout;
    private TextView    mDescriptionTextView;

    /**
     * The id travels in the arguments Bundle rather than a constructor, so it survives the
     * framework re-creating the fragment; all three detail fragments' factories use this same key
     * string.
     */
    public static EventDetailsFragment newInstance(long id) {
        EventDetailsFragment result = new EventDetailsFragment();
        Bundle bundle = new Bundle(1);
        bundle.putLong("EventDetailsFragment.EVENT_ID", id);
        result.setArguments(bundle);
        return result;
    }

    @Override
    protected void bind(View view) {
        mPictureImageView = (ImageView) view.findViewById(R.id.image);
        mDateTextView = (TextView) view.findViewById(R.id.hours);
        mNameTextView = (TextView) view.findViewById(R.id.name);

        mLocationLayout = view.findViewById(R.id.place_layout);
        mLocationTextView = (TextView) view.findViewById(R.id.place);
        mCalendarLayout = view.findViewById(R.id.calendar_layout);
        mDescriptionTextView = (TextView) view.findViewById(R.id.description);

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
    }

    @Override
    protected void setupViews() {
        // With no event loaded, the views keep whatever the layout gives them.
        if (mEvent != null) {
            // Visibility is toggled on the picture's parent, so the container around it collapses
            // too when the event has no image.
            if (mEvent.hasImage()) {
                ImageLoader.getInstance().displayImage(mEvent.getImageUrl(), mPictureImageView,
                        MImageConfiguration.displayImageOptions(R.color.shadow));
                ((View) mPictureImageView.getParent()).setVisibility(View.VISIBLE);
            } else {
                ((View) mPictureImageView.getParent()).setVisibility(View.GONE);
            }

            mDateTextView.setText(mEvent.getReadableTime());
            mNameTextView.setText(mEvent.getName());
            // A null place hides the whole place row, which also removes the navigation click
            // target; the text is only set when there is something to show.
            String locationName = mEvent.getPlaceToShow();
            if (locationName != null) {
                mLocationTextView.setText(locationName);
            }
            mLocationLayout.setVisibility(locationName==null ? View.GONE : View.VISIBLE);

            // The description is HTML, so it is flattened to plain text and trimmed; markup-only
            // or whitespace content, e.g. "<p> </p>" giving "", counts as empty and hides the
            // view.
            String desc = Html.fromHtml(mEvent.getNotNullDescription()).toString().trim();
            if (!desc.isEmpty()) {
                mDescriptionTextView.setText(desc);
                mDescriptionTextView.setVisibility(View.VISIBLE);
            } else {
                mDescriptionTextView.setVisibility(View.GONE);
            }
        }
    }

    /*
    ** Listeners
     */

    public void onPictureClick() {
        // Does nothing without an image or while detached from an activity, since the gallery is
        // started from that activity.
        if (mEvent != null && mEvent.hasImage() && getActivity() != null) {
            GalleryActivity.start(getActivity(), mEvent.getName(), mEvent.getImageUrl());
        }
    }

    public void onLocationClick() {
        AnalyticsUtils.sendEvent(getActivity(), "event_navigation_use");

        // Coordinates take precedence and the place text is the fallback destination; with
        // neither, the analytics event is still sent but nothing opens.
        if (mEvent.getPosition() != null) {
            IntentUtils.openNavigation(getContext(), mEvent.getPosition());
        } else if (mEvent.getPlaceToShow() != null) {
            IntentUtils.openNavigation(getContext(), mEvent.getPlaceToShow());
        }
    }

    public void onCalendarClick() {
        AnalyticsUtils.sendEvent(getActivity(), "event_calendar_use");

        // Without a start date no calendar entry is made. A missing end date makes the entry zero
        // length: a start of 1000 ms gives begin and end both 1000.
        if (mEvent.getDate_from() != null) {
            long beginMs = mEvent.getDate_from().getTime();
            long endMs = mEvent.getDate_to() != null ? mEvent.getDate_to().getTime() : beginMs;
            IntentUtils.openCalendar(getContext(), beginMs, endMs, mEvent.getName(),
                    mEvent.getPlaceToShow(), mEvent.getSpannedDescription());
        }
    }

}
