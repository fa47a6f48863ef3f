/*
 * Fragment that loads one image URL into a PhotoView through Universal Image Loader, with itself
 * as the loading listener. Its arguments carry the URL and an optional transition flag, which only
 * newTransitionInstance sets. On completion or failure, while the fragment is attached, the
 * progress view stops. On API 21+ the photo also gets the shared transition name when the flag is
 * set, and the host activity's postponed enter transition is started once per fragment instance.
 * Cancellation only stops the progress view.
 */
package pl.wm.coreguide.modules.gallery;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.rey.material.widget.ProgressView;

import pl.wm.coreguide.R;

import uk.co.senab.photoview.PhotoView;

public class GalleryPhotoFragment extends Fragment implements ImageLoadingListener {

    private static final String TAG = "GalleryPhotoFragment";

    private static final String IMAGE_URL = "GalleryPhotoFragment.IMAGE_URL";
    private static final String TRANSITION_ENABLED = "GalleryPhotoFragment.TRANSITION_ENABLED";

    private String mImageUrl;

    private PhotoView mPhotoView;
    private ProgressView mProgressView;

    private boolean mTransitionEnabled;
    private boolean mTransitionLaunched;

    public static GalleryPhotoFragment newInstance(String imageUrl) {
        GalleryPhotoFragment result = new GalleryPhotoFragment();
        Bundle args = new Bundle(1);
        args.putString(IMAGE_URL, imageUrl);
        result.setArguments(args);
        return result;
    }

    /**
     * The pager adapter uses this variant for the page the gallery opened on, so that page can
     * take part in the shared-element transition.
     */
    public static GalleryPhotoFragment newTransitionInstance(String imageUrl) {
        GalleryPhotoFragment result = new GalleryPhotoFragment();
        Bundle args = new Bundle(2);
        args.putString(IMAGE_URL, imageUrl);
        args.putBoolean(TRANSITION_ENABLED, true);
        result.setArguments(args);
        return result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the URL stays null and the transition flag stays false.
        if (getArguments() != null) {
            mImageUrl = getArguments().getString(IMAGE_URL, "");
            mTransitionEnabled = getArguments().getBoolean(TRANSITION_ENABLED, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page_photo, container, false);
        bind(view);
        setupViews();
        return view;
    }

    private void bind(View view) {
        mPhotoView = (PhotoView) view.findViewById(R.id.photoView);
        mProgressView = (ProgressView) view.findViewById(R.id.progressView);
    }

    private void setupViews() {
        // Passing this as the listener routes the load result back into the callbacks below, which
        // stop the progress view and release the activity's postponed transition.
        ImageLoader.getInstance().displayImage(mImageUrl, mPhotoView, this);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // ignore
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A failure is handled like a completion with a null bitmap, so the spinner still stops
        // and the activity does not stay postponed.
        onLoadingComplete(imageUri, view, null);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Loader callbacks can arrive after the fragment is detached, and getString and
        // getActivity need an attached fragment.
        if (isAdded()) {
            stopProgress();

            if (GalleryActivity.supportsTransitions()) {
                if (mTransitionEnabled) {
                    // The transition name is set only on the transition instance, so the
                    // activity's shared element matches just the start page.
                    mPhotoView.setTransitionName(getString(R.string.default_transition_name));
                }
                // Calling startPostponedEnterTransition is harmless on pages that never postponed
                // anything. The flag stops repeat calls if this fragment loads again.
                if (!mTransitionLaunched) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        ActivityCompat.startPostponedEnterTransition(activity);
                    }
                    mTransitionLaunched = true;
                }
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // A cancelled load stops the progress view but does not start the postponed transition.
        stopProgress();
    }

    private void stopProgress() {
        // A callback can arrive before onCreateView has bound the views, so this check guards
        // against a null progress view.
        if (mProgressView != null) {
            mProgressView.stop();
        }
    }
}
