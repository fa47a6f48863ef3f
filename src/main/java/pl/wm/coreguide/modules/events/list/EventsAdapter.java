/*
 * Binds stored events to list rows. The adapter inflates one row layout per holder and gives every
 * holder the same EventClickListener. In the holder, bind looks up the row's views and wires their
 * listeners, and setupViews fills them from the current item. The place, picture and description
 * are hidden when the event has none of them. Row taps go through the holder's inherited click
 * handling, while taps on the place area call onLocationClicked with the event's place text.
 */
package pl.wm.coreguide.modules.events.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import pl.wm.coreguide.R;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.coreguide.misc.CoreAdapter;
import pl.wm.coreguide.misc.CoreViewHolder;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.database.events;

public class EventsAdapter extends CoreAdapter<events, EventsAdapter.EventViewHolder> {

    private EventClickListener mEventClickListener;
    /**
     * Built once per adapter and shared by every row, so each picture load reuses the same
     * options.
     */
    private DisplayImageOptions mImageOptions;

    public EventsAdapter(Context context, EventClickListener eventClickListener) {
        super(context);
        mEventClickListener = eventClickListener;
        mImageOptions = getImageOptions();
    }

    /**
     * Protected so subclasses can supply other image options; it is called from the constructor,
     * so an override runs before any of its own subclass fields are initialised.
     */
    @NonNull
    protected DisplayImageOptions getImageOptions() {
        return WMImageConfiguration.instantDisplayImageOptions(R.color.cardview_color);
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches rows itself.
        View view = mInflater.inflate(R.layout.row_events, parent, false);
        return new EventViewHolder(view, mEventClickListener);
    }

    public class EventViewHolder extends CoreViewHolder<events> {

        /**
         * Kept with its EventClickListener type so the place tap can call onLocationClicked.
         */
        protected EventClickListener mClickListener;
        private View mRootView;
        private TextView mDateTextView;
        private TextView mNameTextView;
        private LinearLayout mLocationLayout;
        private TextView mLocationTextView;
        private ImageView mPictureImageView;
        private TextView mDescriptionTextView;

        public EventViewHolder(View itemView, EventClickListener clickListener) {
            super(itemView, clickListener);
            mClickListener = clickListener;
        }

        @Override
        protected void bind(View view) {
            mRootView = view.findViewById(R.id.rippleLayout);
            mDateTextView = (TextView) view.findViewById(R.id.eventTime);
            mNameTextView = (TextView) view.findViewById(R.id.eventName);
            mLocationLayout = (LinearLayout) view.findViewById(R.id.place_layout);
            mLocationTextView = (TextView) view.findViewById(R.id.eventPlace);
            mPictureImageView = (ImageView) view.findViewById(R.id.eventImage);
            mDescriptionTextView = (TextView) view.findViewById(R.id.eventDescription);

            // Row taps go to this holder's inherited onClick, while place taps use the separate
            // listener from getLocationClickListener.
            mRootView.setOnClickListener(this);
            mLocationLayout.setOnClickListener(getLocationClickListener());
        }

        @Override
        protected void setupViews() {
            mDateTextView.setText(mItem.getReadableTime());
            mNameTextView.setText(mItem.getName());
            String locationName = mItem.getPlaceToShow();
            mLocationTextView.setText(locationName);
            // Only a null place hides the place area; an empty string still leaves it visible and
            // tappable.
            mLocationLayout.setVisibility(locationName == null ? View.GONE : View.VISIBLE);
            // Visibility is set in both branches because holders are reused, so a row must not
            // keep the picture state of the event it showed before.
            if (mItem.hasImage()) {
                ImageLoader.getInstance().displayImage(mItem.getImageUrl(),
                        mPictureImageView, mImageOptions);
                mPictureImageView.setVisibility(View.VISIBLE);
            } else {
                mPictureImageView.setVisibility(View.GONE);
            }
            // The description is checked after conversion from HTML, and a null or empty result
            // hides the view; any old text stays set but unseen.
            String desc = CoreUtils.fromHtml(mItem.getDescription());
            if (desc == null || desc.isEmpty()) {
                mDescriptionTextView.setVisibility(View.GONE);
            } else {
                mDescriptionTextView.setText(desc);
                mDescriptionTextView.setVisibility(View.VISIBLE);
            }
        }

        @NonNull
        protected View.OnClickListener getLocationClickListener() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap can come before any item is bound, or with no listener given, so both
                    // are checked; the place passed is the same text shown in the row.
                    if (mClickListener != null && mItem != null) {
                        mClickListener.onLocationClicked(mItem.getPlaceToShow());
                    }
                }
            };
        }
    }
}
