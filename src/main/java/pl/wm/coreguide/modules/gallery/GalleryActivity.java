/*
 * Full-screen image viewer opened through the static start overloads. They put a subtitle and
 * either one image URL or a URL list with a start index into the Intent. On API 21+ with a source
 * view, the overloads start a shared-element transition named default_transition_name; otherwise
 * they do a plain start. onCreate postpones the enter transition, reads state from the saved
 * Bundle or the Intent, and sets up the toolbar and a ViewPager of GalleryPhotoFragment pages. A
 * page resumes the transition once its image finishes loading. The same four values are written
 * back in onSaveInstanceState, and back navigation plays the reverse transition only from the
 * start page.
 */
package pl.wm.coreguide.modules.gallery;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.balysv.materialmenu.MaterialMenuDrawable;

import java.util.ArrayList;
import java.util.Arrays;

import me.relex.circleindicator.CircleIndicator;

import pl.wm.coreguide.R;
import pl.wm.coreguide.activities.FadeActivity;
import pl.wm.coreguide.utils.ToolbarUtils;

public class GalleryActivity extends FadeActivity {

    private static final String TAG = "GalleryActivity";

    /**
     * These keys are shared by the Intent extras and the saved-state Bundle, so onCreate reads
     * both sources the same way.
     */
    private static final String SUBTITLE = "GalleryActivity.SUBTITLE";
    private static final String IMAGE_URL = "GalleryActivity.IMAGE_URL";
    private static final String IMAGE_URLS = "GalleryActivity.IMAGE_URLS";
    private static final String INDEX = "GalleryActivity.INDEX";

    private String mSubtitle;
    private String mImageUrl;
    private ArrayList<String> mImageUrlsList;

    /**
     * This is the page the gallery opened on. It is set only in onCreate, and onBackPressed
     * compares the current page against it.
     */
    private int mIndex;

    private Toolbar mToolbar;
    private ViewPager mViewPager;
    private CircleIndicator mCircleIndicator;

    public static void start(Activity activity,
                             String subtitle,
                             String imageUrl) {
        activity.startActivity(getSingleImageIntent(activity, subtitle, imageUrl));
    }

    /**
     * Falls back to the plain start when transitions are unavailable or no source view is given,
     * so callers can pass null safely.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void start(Activity activity,
                             String subtitle,
                             String imageUrl,
                             View view) {
        if (supportsTransitions() && view != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity,
                    view,
                    activity.getString(R.string.default_transition_name)
            );
            activity.startActivity(getSingleImageIntent(activity, subtitle, imageUrl), options.toBundle());
        } else {
            start(activity, subtitle, imageUrl);
        }
    }

    private static Intent getSingleImageIntent(Context context,
                                               String subtitle,
                                               String imageUrl) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra(SUBTITLE, subtitle);
        intent.putExtra(IMAGE_URL, imageUrl);
        return intent;
    }

    /**
     * Opens the list at its first image.
     */
    public static void start(Activity activity,
                             String subtitle,
                             ArrayList<String> imageUrlsList) {
        start(activity, subtitle, imageUrlsList, 0);
    }

    public static void start(Activity activity,
                             String subtitle,
                             ArrayList<String> imageUrlsList,
                             int index) {
        activity.startActivity(getMultiImageIntent(activity, subtitle, imageUrlsList, index));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void start(Activity activity,
                             String subtitle,
                             ArrayList<String> imageUrlsList,
                             View view) {
        start(activity, subtitle, imageUrlsList, 0, view);
    }

    /**
     * Only this multi-image transition path clears the window animation afterwards.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void start(Activity activity,
                             String subtitle,
                             ArrayList<String> imageUrlsList,
                             int index,
                             View view) {
        if (supportsTransitions() && view != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity,
                    view,
                    activity.getString(R.string.default_transition_name)
            );
            activity.startActivity(getMultiImageIntent(activity, subtitle, imageUrlsList, index), options.toBundle());
            // Passing zero animations suppresses the default window animation, so only the
            // shared-element transition is visible.
            activity.overridePendingTransition(0, 0);
        } else {
            start(activity, subtitle, imageUrlsList, index);
        }
    }

    private static Intent getMultiImageIntent(Context context,
                                              String subtitle,
                                              ArrayList<String> imageUrlsList,
                                              int index) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra(SUBTITLE, subtitle);
        intent.putStringArrayListExtra(IMAGE_URLS, imageUrlsList);
        intent.putExtra(INDEX, index);
        return intent;
    }

    /**
     * Shared-element transitions need API 21 (Lollipop), and the fragment uses the same check
     * before touching transition names.
     */
    public static boolean supportsTransitions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter transition is held until a GalleryPhotoFragment calls
        // startPostponedEnterTransition after its image loads or fails. Without this, the
        // transition would run before the photo is drawn.
        ActivityCompat.postponeEnterTransition(this);
        setContentView(R.layout.activity_gallery);
        bindViews();

        // A restored instance takes its values from the saved Bundle, with the same defaults as
        // the Intent path: null strings and index 0.
        if (savedInstanceState != null) {
            mSubtitle = savedInstanceState.getString(SUBTITLE, null);
            mImageUrl = savedInstanceState.getString(IMAGE_URL, null);
            mImageUrlsList = savedInstanceState.getStringArrayList(IMAGE_URLS);
            mIndex = savedInstanceState.getInt(INDEX, 0);
        } else {
            mSubtitle = getIntent().getStringExtra(SUBTITLE);
            mImageUrl = getIntent().getStringExtra(IMAGE_URL);
            mImageUrlsList = getIntent().getStringArrayListExtra(IMAGE_URLS);
            mIndex = getIntent().getIntExtra(INDEX, 0);
        }

        setupToolbar();
        setupGallery();
    }

    private void bindViews() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        mViewPager = (ViewPager) findViewById(R.id.pagerGallery);
        mCircleIndicator = (CircleIndicator) findViewById(R.id.circleIndicator);
    }

    protected void setupToolbar() {
        setSupportActionBar(mToolbar);
        setupToolbarColor();
        setupToolbarMenu();
        // The action bar can be null, so the title and subtitle are set only when it exists. A
        // null subtitle clears the subtitle line.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(ToolbarUtils.getToolbarSpan(this,
                    getString(R.string.toolbar_gallery), true, true));
            getSupportActionBar().setSubtitle(mSubtitle != null ? ToolbarUtils.getToolbarSpan(this,
                    mSubtitle, true, false) : null);
        }
    }

    public void setupToolbarColor() {
        // On API 19+ the toolbar is given top padding equal to the status bar height, which moves
        // its content below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mToolbar.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.gallery_toolbar_color));
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. When the identifier is not
        // found, the method returns 0 and no padding is added.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void setupToolbarMenu() {
        MaterialMenuDrawable materialMenu = new MaterialMenuDrawable(this, ContextCompat.getColor(this,
                R.color.toolbar_menu_special), MaterialMenuDrawable.Stroke.THIN);
        // An X icon marks the toolbar button as a close action. Its click goes through
        // onBackPressed, so it follows the same transition rules as the back key.
        materialMenu.setIconState(MaterialMenuDrawable.IconState.X);
        mToolbar.setNavigationIcon(materialMenu);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void setupGallery() {
        // When both a single URL and a list are present, the single URL wins and becomes a
        // one-item list. With neither, the activity finishes at once.
        boolean hasImage = mImageUrl != null;
        boolean hasImages = (mImageUrlsList != null && !mImageUrlsList.isEmpty());

        if (!hasImage && !hasImages) {
            finish();
        } else {
            GalleryPagerAdapter pagerAdapter = new GalleryPagerAdapter(
                    getSupportFragmentManager(),
                    hasImage ? Arrays.asList(mImageUrl) : mImageUrlsList,
                    mIndex
            );
            mViewPager.setAdapter(pagerAdapter);
            mCircleIndicator.setViewPager(mViewPager);
            // The start page is applied after the adapter is attached, and the dot indicator is
            // hidden when there is only one page.
            mViewPager.setCurrentItem(mIndex);
            mCircleIndicator.setVisibility(pagerAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the start index, not the page currently shown, because mIndex is never updated on
        // swipe.
        outState.putString(SUBTITLE, mSubtitle);
        outState.putString(IMAGE_URL, mImageUrl);
        outState.putStringArrayList(IMAGE_URLS, mImageUrlsList);
        outState.putInt(INDEX, mIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onBackPressed() {
        // Only the start page's fragment carries the transition name, so the reverse transition
        // runs from that page alone. Any other page finishes without it.
        if (supportsTransitions() && mViewPager.getCurrentItem() == mIndex) {
            finishAfterTransition();
        } else {
            finish();
        }
    }
}
