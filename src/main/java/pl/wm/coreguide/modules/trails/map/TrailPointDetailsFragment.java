/*
 * Shows one trail point's details inside a pager page: name, location, optional picture, linked
 * object, description and an audio player. newInstance stores the point id in the arguments;
 * onCreate loads the record and takes the parent pager's shared AudioHelper through a weak
 * reference; onCreateView then binds the views and fills them. Playback goes through that shared
 * helper, which reports buffering, progress, start and completion back through the AudioListener
 * callbacks that drive the progress bar and timer. The window's keep-screen-on flag follows
 * whether the helper is playing, and drag gestures are reported to a MapDragTopListener that must
 * be set before the view is bound.
 */
package pl.wm.coreguide.modules.trails.map;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.CoreBaseFragment;
import pl.wm.coreguide.interfaces.MapDragTopListener;
import pl.wm.coreguide.modules.gallery.GalleryActivity;
import pl.wm.coreguide.modules.objects.ObjectsMainFragment;
import pl.wm.coreguide.modules.objects.details.DragScrollFragment;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.coreguide.utils.IntentUtils;
import pl.wm.coreguide.utils.audio.AudioHelper;
import pl.wm.coreguide.view.dragtoplayout.AttachUtil;
import pl.wm.coreguide.view.dragtoplayout.DragScrollView;
import pl.wm.coreguide.view.dragtoplayout.DragTopLayout;
import pl.wm.database.trails_points;
import pl.wm.mobilneapi.data.MObjects;

public class TrailPointDetailsFragment extends CoreBaseFragment implements View.OnClickListener, AudioHelper.AudioListener, DragScrollFragment {

    public static final String TAG = "TrailPointDetailsFragment";

    /**
     * Argument key for the trail point id; when the key is absent the id falls back to -1.
     */
    public static final String TRAIL_POINT_ID = "TrailPointDetailsFragment.TRAIL_POINT_ID";

    private DragScrollView mDragScrollView;
    private MapDragTopListener mDragTopListener;

    private TextView mNameTextView;

    private View mLocationLayout;
    private TextView mLocationTextView;

    private View mObjectLayout;
    private TextView mObjectTextView;

    private View mPictureLayout;
    private ImageView mPictureImageView;

    private RelativeLayout mAudioLayout;

    private RelativeLayout mPlayerLayout;
    private TextView mPlayerButton;
    private TextView mPlayerTimerTextView;
    private ProgressBar mPlayerProgressBar;
    private LinearLayout mPlayerButtonLayout;
    /**
     * Suffix appended to the elapsed time, " / 00:00" until onAudioStarted replaces it with the
     * real duration.
     */
    private String mAudioDuration = " / " + secondsToString(0);

    private TextView mDescriptionTextView;

    /**
     * Stays -1 when no arguments were supplied, and getTrailPoint is still called with it.
     */
    private long mTrailPointId = -1;
    private trails_points mTrailPoint;

    /**
     * Held weakly so this page does not keep the parent's helper alive; every player method reads
     * it through get().
     */
    private WeakReference<AudioHelper> mAudioReference;

    public static TrailPointDetailsFragment newInstance(long trailPointId) {
        TrailPointDetailsFragment fragment = new TrailPointDetailsFragment();

        Bundle args = new Bundle(1);
        args.putLong(TRAIL_POINT_ID, trailPointId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments mTrailPoint may end up null, and setupViews then leaves every view as
        // the layout inflates it.
        if (getArguments() != null) {
            mTrailPointId = getArguments().getLong(TRAIL_POINT_ID, -1);
        }

        mTrailPoint = MObjects.getTrailPoint(mTrailPointId);

        // The cast requires the parent to be a TrailPointsMapPagerFragment; any other parent
        // throws ClassCastException here.
        mAudioReference = new WeakReference<AudioHelper>(((TrailPointsMapPagerFragment) getParentFragment()).mAudioHelper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trail_point_details, container, false);
        bind(view);
        setupViews();

        return view;
    }

    /**
     * Looks up all views and wires each clickable row to its public on...Click method.
     */
    private void bind(View view) {
        mDragScrollView = (DragScrollView) view.findViewById(R.id.scroll_view);

        mNameTextView = (TextView) view.findViewById(R.id.name);

        mLocationLayout = view.findViewById(R.id.linearLatLng);
        mLocationTextView = (TextView) view.findViewById(R.id.trailLatLng);

        mObjectLayout = view.findViewById(R.id.linearObject);
        mObjectTextView = (TextView) view.findViewById(R.id.trailObject);

        mPictureLayout = view.findViewById(R.id.linearGallery);
        mPictureImageView = (ImageView) view.findViewById(R.id.image);

        mAudioLayout = (RelativeLayout) view.findViewById(R.id.audioLayout);
        mPlayerLayout = (RelativeLayout) view.findViewById(R.id.audioPlayerLayout);
        mPlayerButton = (TextView) view.findViewById(R.id.playButton);
        mPlayerTimerTextView = (TextView) view.findViewById(R.id.timer);
        mPlayerProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mPlayerButtonLayout = (LinearLayout) view.findViewById(R.id.audioButtonLayout);

        mDescriptionTextView = (TextView) view.findViewById(R.id.description);

        // The listener comes from setMapListener, which the pager adapter calls right after
        // newInstance, so it is normally set before onCreateView.
        mDragScrollView.setInterface(mDragTopListener);

        view.findViewById(R.id.ripple).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeaderClick();
            }
        });

        mLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLocationClick();
            }
        });

        mObjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onObjectClick();
            }
        });

        mPictureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPictureClick();
            }
        });

        mPlayerButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayerClick();
            }
        });
    }

    /**
     * Hides the picture, object, description and audio sections whose data is absent. With no
     * trail point loaded, nothing is changed.
     */
    private void setupViews() {
        if (mTrailPoint != null) {
            mNameTextView.setText(mTrailPoint.getName());

            mLocationTextView.setText(mTrailPoint.getLocationToShow());

            if (mTrailPoint.hasImage()) {
                mPictureLayout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(mTrailPoint.getImageUrl(), mPictureImageView);
            } else {
                mPictureLayout.setVisibility(View.GONE);
            }

            if (mTrailPoint.getObject() != null) {
                mObjectTextView.setText(mTrailPoint.getObject().getName());
                mObjectLayout.setVisibility(View.VISIBLE);
            } else {
                mObjectLayout.setVisibility(View.GONE);
            }

            // The HTML is stripped to plain text and trimmed, so a description holding only tags
            // or whitespace hides the text view.
            String description = Html.fromHtml(mTrailPoint.getDescription()).toString().trim();
            if (!description.isEmpty()) {
                mDescriptionTextView.setText(description);
            } else {
                mDescriptionTextView.setVisibility(View.GONE);
            }

            mPlayerButton.setVisibility(mTrailPoint.hasAudio(getContext()) ? View.VISIBLE : View.GONE);
            mPlayerButton.setText(getString(R.string.icon_play));
            // Clicks on the icon itself go to onClick, which toggles the helper without calling
            // setupAudio. Only the surrounding row (onPlayerClick) loads this point's audio first.
            mPlayerButton.setOnClickListener(this);
            if (!mTrailPoint.hasAudio(getContext())) {
                mAudioLayout.setVisibility(View.GONE);
            } else {
                resetPlayerView();
            }
        }
    }

    /**
     * The bar is indeterminate with max 0 until onAudioStarted supplies a duration.
     */
    private void resetPlayerView() {
        mPlayerProgressBar.setProgress(0);
        mPlayerProgressBar.setSecondaryProgress(0);
        mPlayerProgressBar.setIndeterminate(true);
        mPlayerProgressBar.setMax(0);
        mPlayerTimerTextView.setText(secondsToString(0) + mAudioDuration);
    }

    /**
     * Restores the play-button row and hides the player. Playback in the helper is not stopped
     * here; toggleKeepScreenOn only reads its isPlaying state.
     */
    public void stopAudio() {
        mPlayerButtonLayout.setVisibility(View.VISIBLE);
        mPlayerLayout.setVisibility(View.GONE);

        mPlayerButton.setText(getString(R.string.icon_play));

        resetPlayerView();

        toggleKeepScreenOn();
    }

    /**
     * Resets the player before handing the point's position to the navigation intent.
     */
    public void onLocationClick() {
        if (mTrailPoint != null) {
            stopAudio();
            IntentUtils.openNavigation(getActivity(), mTrailPoint.getPosition());
        }
    }

    public void onObjectClick() {
        if (mTrailPoint != null && mTrailPoint.getObject() != null) {
            AnalyticsUtils.sendEvent(getActivity(), "trail_object_open");
            stopAudio();
            showObjectFragment(mTrailPoint.getObject().getId());
        }
    }

    /**
     * Opens the linked object's details as a new fragment titled with the map toolbar string.
     */
    protected void showObjectFragment(long objectId) {
        attachFragment(ObjectsMainFragment.newObjectInstance(getString(R.string.toolbar_map), null, objectId, false),
                "ObjectsMainFragment", true);
    }

    public void onPictureClick() {
        if (mTrailPoint != null) {
            Activity activity = getActivity();
            if (activity != null) {
                GalleryActivity.start(activity, mTrailPoint.getName(), mTrailPoint.getImageUrl());
            }
        }
    }

    /**
     * Loads this point's audio into the shared helper on every call. The helper's onClick result
     * (true when now playing) selects the pause or play icon.
     */
    public void onPlayerClick() {
        AnalyticsUtils.sendEvent(getActivity(), "trail_audio_use");
        setupAudio(mTrailPoint);

        mPlayerButtonLayout.setVisibility(View.GONE);
        mPlayerLayout.setVisibility(View.VISIBLE);
        mPlayerButton.setText(getString(mAudioReference.get().onClick() ? R.string.icon_pause : R.string.icon_play));

        toggleKeepScreenOn();
    }

    /**
     * A bundled raw resource takes priority over a URL. If the point has neither, setup is skipped
     * but this fragment still becomes the listener.
     */
    private void setupAudio(trails_points point) {
        if (point.hasAssetsAudio(getContext())) {
            mAudioReference.get().setup(getContext().getResources().openRawResourceFd(point.getAudioResId(getContext())));
        } else if (point.hasUrlAudio()) {
            mAudioReference.get().setup(point.getAudio());
        }

        mAudioReference.get().setAudioListener(this);
    }

    /**
     * Sets or clears FLAG_KEEP_SCREEN_ON on the activity window from isPlaying, so the screen
     * stays on only during playback.
     */
    private void toggleKeepScreenOn() {
        if (mAudioReference.get().isPlaying()) {
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            getActivity().getWindow().setAttributes(params);
        } else {
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            params.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            getActivity().getWindow().setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        mPlayerButton.setText(getString(mAudioReference.get().onClick() ? R.string.icon_pause : R.string.icon_play));
        toggleKeepScreenOn();
    }

    @Override
    public void onBufferUpdate(int seconds) {
        // Callbacks can arrive before the view is bound, so they are ignored while the progress
        // bar is null.
        if (mPlayerProgressBar != null) {
            mPlayerProgressBar.setSecondaryProgress(seconds);
        }
    }

    @Override
    public void onProgressUpdate(int progress) {
        if (mPlayerProgressBar != null) {
            mPlayerProgressBar.setProgress(progress);
            mPlayerTimerTextView.setText(secondsToString(progress) + mAudioDuration);
        }
    }

    /**
     * Switches the bar to determinate with the duration as its max; for example, 95 seconds gives
     * the suffix " / 01:35", shown from the next progress update.
     */
    @Override
    public void onAudioStarted(int duration) {
        if (mPlayerProgressBar != null) {
            mPlayerProgressBar.setIndeterminate(false);
            mPlayerProgressBar.setMax(duration);
            mAudioDuration = " / " + secondsToString(duration);
        }
    }

    @Override
    public void onAudioCompleted() {
        // The icon is rechosen from the helper's state rather than forced to play.
        mPlayerButton.setText(getString(mAudioReference.get().isPlaying() ? R.string.icon_pause : R.string.icon_play));
        toggleKeepScreenOn();
    }

    /**
     * Formats seconds as two-digit minutes and seconds; 125 gives m=2, s=5, "02:05". Minutes above
     * 99 simply get more digits, so 6000 gives "100:00".
     */
    private String secondsToString(int seconds) {
        int m = seconds / 60;
        int s = seconds - (m * 60);

        StringBuilder timer = new StringBuilder();
        timer.append(m < 10 ? "0" + m : m).append(":").append(s < 10 ? "0" + s : s);

        return timer.toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isScrollViewAttached and onHeaderClick dereference this listener, so it must not be used
        // after destruction.
        mDragTopListener = null;
    }

    /**
     * When the panel is expanded, the content is scrolled back to the top first. The listener then
     * receives AttachUtil's result for the scroll view to change its touch mode.
     */
    @Override
    public void isScrollViewAttached() {
        // Skipped while the fragment is not added, since its views may not exist.
        if (isAdded()) {
            if (mDragTopListener.getPanelState() == DragTopLayout.PanelState.EXPANDED) {
                mDragScrollView.scrollTo(0, 0);
            }

            mDragTopListener.onTouchModeChange(AttachUtil.isScrollViewAttach(mDragScrollView));
        }
    }

    @Override
    public void setMapListener(MapDragTopListener dragTopListener) {
        mDragTopListener = dragTopListener;
    }

    public void onHeaderClick() {
        mDragTopListener.onClickView();
    }
}
