/*
 * Plays a video from a URL on a SurfaceView that is sized to the screen width. onCreateView
 * creates a new MediaPlayer and starts preparing it asynchronously. Playback needs both the player
 * to be prepared and the surface to be created; the flags mPrepared and mCreated record each
 * event, and whichever arrives second calls start. onResume and onPause resume and pause playback.
 * onDestroyView releases the player and clears both flags.
 */
package pl.wm.coreguide.modules.stream;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;

public class VideoStreamFragment extends DrawerBaseFragment implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener {

    public static final String TAG = "VideoStreamFragment";
    public static final String TITLE = "VideoStreamFragment.TITLE";
    public static final String SUBTITLE = "VideoStreamFragment.SUBTITLE";
    public static final String URL = "VideoStreamFragment.URL";
    private String mTitle;
    private String mSubtitle;
    private String mUrl;

    /**
     * Filled in from the player once it is prepared; they give the aspect ratio used by
     * resizeView.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private MediaPlayer mMediaPlayer;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Set once prepareAsync finishes; start is possible only after this.
     */
    private boolean mPrepared;
    /**
     * Set once the surface exists and is attached to the player as its display.
     */
    private boolean mCreated;

    public static VideoStreamFragment newInstance(String title, String subtitle, String url) {
        VideoStreamFragment result = new VideoStreamFragment();
        Bundle bundle = new Bundle(3);
        bundle.putString(TITLE, title);
        bundle.putString(SUBTITLE, subtitle);
        bundle.putString(URL, url);
        result.setArguments(bundle);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
            mUrl = getArguments().getString(URL, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wm_video_stream, container, false);
        bind(view);
        setupViews();
        return view;
    }

    private void bind(View view) {
        mSurfaceView = (SurfaceView) view.findViewById(R.id.surfaceview);
    }

    /**
     * If setDataSource or prepareAsync throws, the error is only printed. mPrepared then never
     * becomes true and nothing plays.
     */
    private void setupViews() {
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(this);
        try {
            mMediaPlayer.setDataSource(mUrl);
            mMediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // The released player cannot be reused; a later onCreateView makes a new one through
        // setupViews.
        mMediaPlayer.release();
        mPrepared = false;
        mCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only a prepared player, so it does not start before prepareAsync completes.
        if (mPrepared && !mMediaPlayer.isPlaying()) {
            start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    private void start() {
        mMediaPlayer.start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The display must be set before start, or video would have no surface to draw on.
        mMediaPlayer.setDisplay(mSurfaceHolder);
        mCreated = true;
        if (mPrepared) {
            start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // resizeView calls getResources, which needs the fragment to be attached, so a callback
        // that arrives after detaching is ignored.
        if(isAdded()) {
            mVideoHeight = mp.getVideoHeight();
            mVideoWidth = mp.getVideoWidth();
            // A width of 0 means no video size is known yet, so resizing is skipped rather than
            // dividing by zero.
            if (mVideoWidth > 0) {
                resizeView();
            }

            mPrepared = true;
            if (mCreated) {
                start();
            }
        }
    }

    /**
     * Fills the screen width and derives the height from the video's aspect ratio. For a 1280x720
     * video on a 1080-pixel-wide screen, prop is 0.5625 and the height is 607.
     */
    private void resizeView() {
        float prop = (float) mVideoHeight / mVideoWidth;
        android.view.ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = (int) (width * prop);

        params.height = height;
        mSurfaceView.setLayoutParams(params);
        mSurfaceHolder.setFixedSize(width, height);
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.X;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSubtitle() {
        return mSubtitle;
    }
}
