/*
 * Shows one stored object, looked up by the id in the fragment arguments, as a details screen with
 * name, area, distance, category, pictures, contact rows and share actions. onCreate loads the
 * object once. onCreateView then inflates the layout from getLayoutRes, calls bind to take view
 * references and attach click handlers, and calls setupViews to fill them. Subclasses extend these
 * three hooks and call super first, so the base fields exist before their own code runs. Every
 * click handler except the Facebook one does nothing when no object was found, and most send an
 * analytics event before opening an intent.
 */
package pl.wm.coreguide.modules.objects.details;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.CoreBaseFragment;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.coreguide.modules.gallery.GalleryActivity;
import pl.wm.coreguide.modules.objects.ObjectsUtils;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.coreguide.utils.DeepLinkUtils;
import pl.wm.coreguide.utils.IntentUtils;
import pl.wm.database.objects;
import pl.wm.database.objects_content;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.util.FileHelpers;

public abstract class ObjectDetailsBaseFragment extends CoreBaseFragment {
    /**
     * Argument key under which newInstance methods store the object id as a long.
     */
    public static final String OBJECT = "ObjectDetailsFragment.OBJECT";
    public static final String TAG = "ObjectDetailsFragment";

    protected TextView mAreaTextView;
    protected TextView mNameTextView;
    protected TextView mDistanceTextView;
    protected TextView mCategoryTextView;
    protected ImageView mPictureImageView;
    protected ImageView mPictureSmallImageView;
    /**
     * Four thumbnail slots; thumbnail i shows gallery photo i + 1 because photo 0 belongs to the
     * big picture.
     */
    protected ImageView mGalleryImageView[] = new ImageView[4];

    protected TextView mAddressTextView;
    protected TextView mEmailTextView;
    protected TextView mSiteTextView;
    protected TextView mPhoneTextView;
    protected TextView mAudioTextView;
    protected TextView mMorePicturesTextView;

    protected View mAddressLayout;
    protected View mStreetViewLayout;
    protected View mEmailLayout;
    protected View mSiteLayout;
    protected View mPhoneLayout;
    protected View mAudioLayout;
    protected View mEmailShareLayout;

    protected LinearLayout mGalleryLayout;

    protected ShareButton mFacebookShareButton;

    protected objects mObject;
    /**
     * -1 marks that no id was passed; it is still handed to MObjects.getObject, whose result may
     * be null.
     */
    protected long mObjectId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the id stays -1.
        if (getArguments() != null) {
            mObjectId = getArguments().getLong(OBJECT, -1);
        }
        // Loaded once per fragment instance; setupViews and every handler except the Facebook one
        // check it for null before use.
        mObject = MObjects.getObject(mObjectId);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutRes(), container, false);

        // bind must run before setupViews, which writes into the fields bind assigns.
        bind(view);
        setupViews();

        return view;
    }

    /**
     * Overridden by subclasses; whatever layout is returned must contain every id looked up in
     * bind.
     */
    protected int getLayoutRes() {
        return R.layout.fragment_object_details;
    }

    /**
     * Listeners are set straight on the found views, so a layout that lacks one of these ids makes
     * bind throw a NullPointerException.
     */
    protected void bind(View view) {
        mCategoryTextView = (TextView) view.findViewById(R.id.restaurantHeader);
        mDistanceTextView = (TextView) view.findViewById(R.id.restaurantDistance);
        mPictureSmallImageView = (ImageView) view.findViewById(R.id.restaurantImage);
        mNameTextView = (TextView) view.findViewById(R.id.restaurantName);
        mAreaTextView = (TextView) view.findViewById(R.id.restaurantCity);

        mAddressLayout = view.findViewById(R.id.linearAddress);
        mAddressTextView = (TextView) view.findViewById(R.id.restaurantAddress);

        mStreetViewLayout = view.findViewById(R.id.linearStreetView);

        mEmailLayout = view.findViewById(R.id.linearEmail);
        mEmailTextView = (TextView) view.findViewById(R.id.restaurantEmail);

        mSiteLayout = view.findViewById(R.id.linearBrowser);
        mSiteTextView = (TextView) view.findViewById(R.id.restaurantBrowser);

        mPhoneLayout = view.findViewById(R.id.linearPhone);
        mPhoneTextView = (TextView) view.findViewById(R.id.restaurantPhone);

        mAudioLayout = view.findViewById(R.id.linearAudio);
        mAudioTextView = (TextView) view.findViewById(R.id.restaurantAudio);

        mPictureImageView = (ImageView) view.findViewById(R.id.restaurantImageGallery);

        mGalleryLayout = (LinearLayout) view.findViewById(R.id.layout_gallery);
        mGalleryImageView[0] = (ImageView) view.findViewById(R.id.square_gallery_0);
        mGalleryImageView[1] = (ImageView) view.findViewById(R.id.square_gallery_1);
        mGalleryImageView[2] = (ImageView) view.findViewById(R.id.square_gallery_2);
        mGalleryImageView[3] = (ImageView) view.findViewById(R.id.square_gallery_3);
        mMorePicturesTextView = (TextView) view.findViewById(R.id.textview_gallery_more);

        mFacebookShareButton = (ShareButton) view.findViewById(R.id.button_share);
        mEmailShareLayout = view.findViewById(R.id.linearShare);

        mAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddressClick();
            }
        });

        mStreetViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStreetViewClick();
            }
        });

        mEmailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmailClick();
            }
        });

        mSiteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSiteClick();
            }
        });

        mPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhoneClick();
            }
        });

        mAudioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAudioLinkClick();
            }
        });


        // Tapping the big picture's container opens the gallery at the first photo.
        view.findViewById(R.id.linearGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGalleryClick(0);
            }
        });

        // indexOf compares against the array, so the third thumbnail (index 2) opens position 3; a
        // view outside the array would give -1 + 1 = 0.
        View.OnClickListener galleryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGalleryClick(Arrays.asList(mGalleryImageView).indexOf(v) + 1); // +1 because there is restaurantImageGallery element before square_gallery_*
            }
        };

        for (int i = 0; i < mGalleryImageView.length; i++) {
            mGalleryImageView[i].setOnClickListener(galleryClickListener);
        }

        mFacebookShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFacebookShareClick();
            }
        });

        mEmailShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmailShareClick();
            }
        });

    }

    /**
     * When no object was loaded nothing is filled in and every view keeps its state from the
     * layout. This method only ever makes the contact rows visible, never hides them.
     */
    protected void setupViews() {
        if (mObject != null) {
            String distance = CoreUtils.getReadableDistance(mObject.getDistance());

            mNameTextView.setText(mObject.getName());
            mAreaTextView.setText(mObject.getAreaName());
            mDistanceTextView.setText(distance);
            // Share content is attached to the button up front; getShareContent is only null
            // without an object, which cannot happen inside this branch.
            mFacebookShareButton.setShareContent(getShareContent());

            // A missing category shows as an empty label rather than leaving the layout text.
            String categoryName = mObject.getObjects_category() == null ? "" : mObject.getObjects_category().getName();
            mCategoryTextView.setText(categoryName);

            // Hiding goes to the picture's parent, so the whole container, including its tap area,
            // disappears.
            if (showBigPicture()) {
                mPictureImageView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(mObject.getImageUrl(), mPictureImageView);
            } else {
                ((View) mPictureImageView.getParent()).setVisibility(View.GONE);
            }

            // The small header picture is requested whether or not the big one is shown, with the
            // placeholder colour while it loads.
            ImageLoader.getInstance().displayImage(mObject.getImageUrl(), mPictureSmallImageView, WMImageConfiguration.displayImageOptions(R.color.placeholder));

            // Comes from an overridable hook; it must not return null because size() is called on
            // it.
            List<String> photosList = getGalleryUrlList();

            // A single photo is already covered by the big picture, so the thumbnail strip is
            // hidden unless there are at least two.
            if (photosList.size() > 1) { // big picture + next pictures

                // With 3 URLs, slots 0 and 1 get photos 1 and 2, and slots 2 and 3 are left
                // without an image request.
                for (int i = 0; i < mGalleryImageView.length; i++) {
                    if (i + 1 < photosList.size()) // first picture is already shown bigger
                        ImageLoader.getInstance().displayImage(photosList.get(i + 1), mGalleryImageView[i],
                                WMImageConfiguration.displayImageOptions(R.color.placeholder));
                }

                // Counts URLs beyond the number of thumbnail slots: 7 URLs give 3 and the label
                // "3+"; 5 URLs give 1, which fails the check below, so no label is shown.
                int moreCount = photosList.size() - mGalleryImageView.length;

                if (moreCount > 1) {
                    mMorePicturesTextView.setText(moreCount + "+");
                    mMorePicturesTextView.setVisibility(View.VISIBLE);
                }

            } else
                mGalleryLayout.setVisibility(View.GONE);

            // Null values become empty strings and all values are trimmed, so a whitespace-only
            // field counts as absent and its row stays as the layout left it.
            String address = mObject.getLocationToShow() != null ? mObject.getLocationToShow().trim() : "";
            String email = mObject.getEmail() != null ? mObject.getEmail().trim() : "";
            String www = mObject.getWww() != null ? mObject.getWww().trim() : "";
            String phone = mObject.getContact() != null ? mObject.getContact().trim() : "";
            // Audio is guarded by hasAudio rather than a null check; getAudio is only trimmed when
            // that returns true.
            String audio = mObject.hasAudio() ? mObject.getAudio().trim() : "";

            // The street view row is shown only together with a non-empty address.
            if (!address.isEmpty()) {
                mAddressLayout.setVisibility(View.VISIBLE);
                mAddressTextView.setText(address);
                mStreetViewLayout.setVisibility(View.VISIBLE);
            }

            if (!email.isEmpty()) {
                mEmailLayout.setVisibility(View.VISIBLE);
                mEmailTextView.setText(email);
            }
            if (!www.isEmpty()) {
                mSiteLayout.setVisibility(View.VISIBLE);
                mSiteTextView.setText(www);
            }
            if (!phone.isEmpty()) {
                mPhoneLayout.setVisibility(View.VISIBLE);
                mPhoneTextView.setText(phone);
            }
            if (!audio.isEmpty()) {
                mAudioLayout.setVisibility(View.VISIBLE);
                mAudioTextView.setText(audio);
            }
        }
    }

    /**
     * Only called after the null check in setupViews; subclasses can override when the big picture
     * is shown.
     */
    protected boolean showBigPicture() {
        return mObject.hasImage();
    }

    /**
     * Hook for the photo list; the first entry is treated as the big picture.
     */
    protected List<String> getGalleryUrlList() {
        return mObject.getGalleryImagesUrls();
    }

    /**
     * Builds a link share with the name as title, the plain text of the non-HTML description, the
     * object's deep link, and an image URL only when the object has an image.
     */
    protected ShareContent getShareContent() {
        return mObject == null ? null : new ShareLinkContent.Builder()
                .setContentTitle(mObject.getName())
                .setContentDescription(mObject.getSpannedDescription(false).toString())
                .setContentUrl(Uri.parse(DeepLinkUtils.getObjectUrl(getContext(), mObject.getId())))
                .setImageUrl(mObject.hasImage() ? Uri.parse(mObject.getImageUrl()) : null)
                .build();
    }

    /**
     * Starts navigation to the object's stored position.
     */
    public void onAddressClick() {
        if (mObject != null) {
            AnalyticsUtils.sendEvent(getActivity(), "navigation_run");
            IntentUtils.openNavigation(getContext(), mObject.getPosition());
        }
    }

    /**
     * Prefers a stored street-view content entry for this id and falls back to the object's
     * position when there is no entry or its content is null.
     */
    public void onStreetViewClick() {
        if (mObject != null) {
            AnalyticsUtils.sendEvent(getActivity(), "streetview_run");
            objects_content streetViewContent = ObjectsUtils.getStreetViewContent(mObjectId);
            String content = streetViewContent != null ? streetViewContent.getContent() : null;

            if (content != null) {
                IntentUtils.openStreetView(getContext(), content);
            } else {
                IntentUtils.openStreetView(getContext(), mObject.getPosition());
            }
        }
    }

    /**
     * Uses the untrimmed email from the object, not the trimmed text shown in the row.
     */
    public void onEmailClick() {
        if (mObject != null) {
            AnalyticsUtils.sendEvent(getActivity(), "email_use");
            IntentUtils.openEmail(getContext(), mObject.getEmail());
        }
    }

    /**
     * Opens the untrimmed www value from the object.
     */
    public void onSiteClick() {
        if (mObject != null) {
            AnalyticsUtils.sendEvent(getActivity(), "www_use");
            IntentUtils.openURL(getContext(), mObject.getWww());
        }
    }

    /**
     * Dials getParsedContact, which may differ from the raw contact text shown in the row.
     */
    public void onPhoneClick() {
        if (mObject != null) {
            AnalyticsUtils.sendEvent(getActivity(), "phone_use");
            IntentUtils.openDial(getContext(), mObject.getParsedContact());
        }
    }

    /**
     * Opens the audio value as a URL.
     */
    public void onAudioLinkClick() {
        if (mObject != null) {
            AnalyticsUtils.sendEvent(getActivity(), "object_audio_use");
            IntentUtils.openURL(getContext(), mObject.getAudio());
        }
    }

    /**
     * Passes the object's full gallery list, not the result of getGalleryUrlList, so position
     * indexes into getGalleryImagesUrls.
     */
    public void onGalleryClick(int position) {
        if (mObject != null) {
            GalleryActivity.start(getActivity(), mObject.getName(), mObject.getGalleryImagesUrls(), position);
        }
    }

    /**
     * Only records analytics; the content shared is what setupViews set on the button.
     */
    public void onFacebookShareClick() {
        AnalyticsUtils.sendEvent(getActivity(), "share_use");
    }

    /**
     * An attachment is only sought when the object has an image, and getUri can still yield null.
     */
    public void onEmailShareClick() {
        if (mObject != null) {
            String subject = getString(R.string.object_share_subject);
            String content = getMailContent();
            Uri attachment = mObject.hasImage() ? getUri() : null;
            AnalyticsUtils.sendEvent(getActivity(), "share_email_use");
            IntentUtils.openEmailShare(getContext(), subject, content, attachment, getString(R.string.object_share));
        }
    }

    /**
     * Message body is two string resources joined by a space, a colon, a blank line and the
     * object's deep link; it needs mObject to be non-null.
     */
    public String getMailContent() {
        return getString(R.string.object_share_content)
                + " " + getString(R.string.object_share_content_link) + ":"
                + "\n\n" + DeepLinkUtils.getObjectUrl(getContext(), mObject.getId());
    }

    public Uri getUri() {
        File file = ImageLoader.getInstance().getDiskCache().get(mObject.getImageUrl());
        String beforePath = file.getAbsolutePath();
        String afterPath = file.getParent() + File.separator + mObject.getName().replace(File.separatorChar, '_') + ".jpg";
        FileHelpers.copyFile(beforePath, afterPath, false);
        File returnFile = new File(afterPath);
        return !returnFile.exists() ? null : Uri.parse("file://" + afterPath);
    }

    /**
     * May return null when the id did not match a stored object.
     */
    public objects getObject() {
        return mObject;
    }
}
