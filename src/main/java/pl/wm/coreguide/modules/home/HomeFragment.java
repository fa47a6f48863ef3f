/*
 * Concrete home screen with three parts: a view-pager slider of menu pages, a RecyclerView main
 * menu shown as a list or grid, and a row of footer buttons built in code. The base class calls
 * bind and then the three setup methods, and onDatabaseUpdated reruns them on the same views.
 * Setup therefore clears or reuses anything it added before. Slider auto-scrolling is paused and
 * resumed with the lifecycle. The current slider page is kept in a static field, so a new instance
 * reopens on the last page seen. Clicks are sent to the host activity, which is cast to
 * BasicActivity and MenuClickListener.
 */
package pl.wm.coreguide.modules.home;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import pl.wm.coreguide.R;
import pl.wm.coreguide.activities.BasicActivity;
import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.coreguide.interfaces.MainFragment;
import pl.wm.coreguide.interfaces.MenuClickListener;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.coreguide.misc.CoreAdapter;
import pl.wm.coreguide.misc.GridDividerDecoration;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.database.menus;
import pl.wm.mobilneapi.data.MObjects;

public class HomeFragment extends HomeBaseFragment implements ItemClickListener<menus>, View.OnClickListener, MainFragment {

    public static final String TAG = "HomeFragment";
    /**
     * Auto-scroll interval for the slider, passed to AutoScrollViewPager.setInterval in
     * milliseconds.
     */
    private static final long SLIDER_INTERVAL = 4000;
    public static final String TITLE = "HomeFragment.TITLE";
    public static final String SUBTITLE = "HomeFragment.SUBTITLE";

    protected AutoScrollViewPager mSliderMenuPager;
    protected HomeSliderMenuAdapter mSliderMenuAdapter;
    protected CircleIndicator mSliderIndicator;
    public RecyclerView mMainMenuRecyclerView;
    protected CoreAdapter<menus, ?> mMainMenuAdapter;
    protected LinearLayout mFooterMenuLayout;
    /**
     * Records whether auto-scroll was started, so onResume does not start it a second time and the
     * toggle subclass can track it.
     */
    protected boolean mIsAutoScrolling;
    /**
     * Static, so it is shared by all instances and outlives any one fragment. It is written in
     * onPause and read back in setupSliderMenu.
     */
    private static int sCurrentSliderIndex;
    protected RecyclerView.ItemDecoration mDividerDecoration;
    protected String mTitle;
    protected String mSubtitle;
    public View mScrollLayout;

    /**
     * The title and subtitle go in the arguments bundle so they survive fragment recreation.
     * onCreate reads them back.
     */
    public static HomeFragment newInstance(String title, String subtitle) {
        final HomeFragment result = new HomeFragment();
        final Bundle bundle = new Bundle(2);
        bundle.putString(TITLE, title);
        bundle.putString(SUBTITLE, subtitle);
        result.setArguments(bundle);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing keys yield null, which getTitle and getSubtitle then return.
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
        }
    }

    @Override
    protected void bind(View view) {
        mScrollLayout = view.findViewById(R.id.scroll_layout);
        mSliderMenuPager = (AutoScrollViewPager) view.findViewById(R.id.slider);
        mSliderIndicator = (CircleIndicator) view.findViewById(R.id.sliderIndicator);
        mMainMenuRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mFooterMenuLayout = (LinearLayout) view.findViewById(R.id.bottom_menu);
    }

    @Override
    protected void setupSliderMenu() {
        // The host activity must implement MenuClickListener, otherwise this cast throws. The
        // adapter uses the child fragment manager because its pages are fragments nested in this
        // one.
        mSliderMenuAdapter = new HomeSliderMenuAdapter(getChildFragmentManager(), getSliderMenu(), (MenuClickListener) getActivity());
        mSliderMenuPager.setAdapter(mSliderMenuAdapter);
        final int itemCount = mSliderMenuAdapter.getCount();
        // With no items the pager is set INVISIBLE, so it keeps its space in the layout. With one
        // item the pager shows but there is no indicator or auto-scroll. With two or more items
        // the indicator is attached, scrolling is started and the flag is set.
        if (itemCount > 0) {
            mSliderMenuPager.setVisibility(View.VISIBLE);
            if (itemCount > 1) {
                mSliderIndicator.setViewPager(mSliderMenuPager);
                mSliderIndicator.setVisibility(View.VISIBLE);
                mSliderMenuPager.setInterval(SLIDER_INTERVAL);
                mSliderMenuPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
                mSliderMenuPager.startAutoScroll();
                mIsAutoScrolling = true;
            } else {
                mSliderIndicator.setVisibility(View.GONE);
            }
        } else {
            mSliderIndicator.setVisibility(View.GONE);
            mSliderMenuPager.setVisibility(View.INVISIBLE);
        }

        // set current page
        if (sCurrentSliderIndex < itemCount) {
            // The guard skips a saved index that no longer exists. For example, index 3 saved
            // earlier with only 2 items now leaves the pager on its default page.
            mSliderMenuPager.setCurrentItem(sCurrentSliderIndex);
        }

        setupSliderHeight();
    }

    private void setupSliderHeight() {
        // Posted so that it runs after layout, once scroll_layout has a measured height. Read here
        // directly, that height would still be 0.
        mSliderMenuPager.post(new Runnable() {
            @Override
            public void run() {
                // The runnable can run after the fragment is detached, when getResources would
                // fail, so it does nothing in that case.
                if (isAdded()) {
                    final int sliderWeight = getResources().getInteger(R.integer.home_slider_weight);
                    final int mainWeight = getResources().getInteger(R.integer.home_main_weight);

                    // The slider gets its weight's share of the scroll layout's height. For
                    // example, weights 2 and 3 give a ratio of 0.4, so a 1000 px layout gives a
                    // 400 px slider.
                    final float ratio = (float) sliderWeight / (sliderWeight + mainWeight);
                    final int viewHeight = mScrollLayout.getMeasuredHeight();
                    final ViewGroup.LayoutParams p = mSliderMenuPager.getLayoutParams();
                    p.height = (int) (viewHeight * ratio);
                    mSliderMenuPager.setLayoutParams(p);
                }
            }
        });
    }

    @Override
    protected void setupMainMenu() {
        final int columnCount = getColumnCount();
        // A column count of 1 or less gives a vertical list, and the same test picks the adapter's
        // LIST or GRID type.
        final boolean isGrid = columnCount > 1;

        mMainMenuAdapter = getMainMenuAdapter(columnCount);
        mMainMenuAdapter.setData(getMainMenu());

        RecyclerView.LayoutManager manager;
        if (isGrid) {
            manager = new GridLayoutManager(getContext(), columnCount);
        } else {
            manager = new LinearLayoutManager(getContext());
        }

        mMainMenuRecyclerView.setLayoutManager(manager);
        mMainMenuRecyclerView.setAdapter(mMainMenuAdapter);

        final RecyclerView.ItemDecoration divider = getDividerDecoration(columnCount);
        // Removing the decoration before adding it keeps a rerun of setupViews from stacking a
        // second copy. The same cached instance is returned each time, so the removal finds it.
        mMainMenuRecyclerView.removeItemDecoration(divider);
        mMainMenuRecyclerView.addItemDecoration(divider);

        setupGridViewGravity();
    }

    protected RecyclerView.ItemDecoration getDividerDecoration(int columnCount) {
        RecyclerView.ItemDecoration divider;
        // The decoration is built once and cached, so it keeps the column count it was first
        // created with.
        if (mDividerDecoration != null) {
            divider = mDividerDecoration;
        } else {
            divider = new GridDividerDecoration(getDecoratorDrawable(), columnCount);
            mDividerDecoration = divider;
        }
        return divider;
    }

    private Drawable getDecoratorDrawable() {
        return ContextCompat.getDrawable(getContext(), R.drawable.home_recycler_divider);
    }

    protected void setupGridViewGravity() {
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mMainMenuRecyclerView.getLayoutParams();
        // The main menu is centred when the slider has items, and is otherwise pinned to the
        // bottom of its RelativeLayout parent.
        rp.addRule(!getSliderMenu().isEmpty() ? RelativeLayout.CENTER_IN_PARENT : RelativeLayout.ALIGN_PARENT_BOTTOM);
        mMainMenuRecyclerView.setLayoutParams(rp);
    }

    @Override
    protected void setupFooterMenu() {
        final List<menus> footerMenusList = getFooterMenu();
        final DisplayImageOptions imageOptions = WMImageConfiguration.memCache(R.color.transparent);
        View parent;
        ImageView image;
        TextView title;
        // Clearing first stops a rebuild after a database update from adding the footer buttons
        // twice.
        mFooterMenuLayout.removeAllViews();
        LinearLayout lay;
        LinearLayout.LayoutParams params;
        final ViewGroup.LayoutParams footerParams = mFooterMenuLayout.getLayoutParams();
        footerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mFooterMenuLayout.setLayoutParams(footerParams);
        for (menus single : footerMenusList) {
            lay = new LinearLayout(getContext());
            // Each button is wrapped in its own LinearLayout with weight 1, so the buttons share
            // the footer space equally.
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
                    1f);
            lay.setLayoutParams(params);
            lay.setGravity(Gravity.CENTER);

            // Because a root is passed, inflate attaches the row to lay and returns lay, and the
            // ids below are then looked up inside it.
            View child = getActivity().getLayoutInflater().inflate(
                    showFooterText() ? R.layout.row_home_footer_item : R.layout.row_home_footer_icon_item, lay);
            parent = child.findViewById(R.id.parent);
            // The menu id is stored as the tag, and onClick uses it to fetch the menu from
            // MObjects.
            parent.setTag(single.getId());
            parent.setOnClickListener(this);

            image = (ImageView) child.findViewById(R.id.image);
            // In icon modes, the menu image loads if there is one. With no image and icon-only
            // mode, a theme placeholder is shown instead. With no image in mixed mode, the icon is
            // hidden and the text stands alone.
            if (showFooterIcon()) {
                if (single.hasImage()) {
                    ImageLoader.getInstance().displayImage(single.getImageUrl(), image, imageOptions);
                    image.setVisibility(View.VISIBLE);
                } else if (!showFooterText()) {
                    image.setBackgroundResource(R.drawable.button_app_theme);
                    image.setVisibility(View.VISIBLE);
                } else {
                    image.setVisibility(View.GONE);
                }
            } else {
                image.setVisibility(View.GONE);
            }

            // The title view is only filled for the text layout, which is chosen by the same
            // showFooterText test at inflation.
            if (showFooterText()) {
                title = (TextView) child.findViewById(R.id.title);
                title.setText(single.getName());
            }

            mFooterMenuLayout.addView(lay);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts scrolling stopped by onPause, but only for a slider with more than one page.
        if (!mIsAutoScrolling && mSliderMenuAdapter.getCount() > 1) {
            mSliderMenuPager.startAutoScroll();
            mIsAutoScrolling = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mSliderMenuPager.stopAutoScroll();
        mIsAutoScrolling = false;
        // Saves the visible page so that the next setupSliderMenu, in this or a new instance, can
        // return to it.
        sCurrentSliderIndex = mSliderMenuPager.getCurrentItem();
    }

    @Override
    public void onDestroyView() {
        // The pager is emptied and its adapter's fragments cleared before super, while the child
        // fragment manager is still usable.
        mSliderMenuPager.removeAllViews();
        mSliderMenuPager.setAdapter(null);
        mSliderMenuAdapter.clearFragments();
        super.onDestroyView();
    }

    @Override
    public void onDatabaseUpdated() {
        // Ignored until the view exists, because setupViews writes into the views stored by bind.
        if (isAdded() && getView() != null) {
            setupViews();
        }
    }

    protected CoreAdapter<menus, ?> getMainMenuAdapter(int columnCount) {
        // The adapter type follows the same rule as the layout manager: more than one column means
        // GRID.
        return new HomeMainMenuAdapter(getContext(), this, columnCount > 1 ? HomeMainMenuAdapter.Type.GRID : HomeMainMenuAdapter.Type.LIST);
    }

    @Override
    public void onItemClicked(menus menu) {
        final Activity activity = getActivity();
        if (activity != null) {
            // Main-menu clicks go to BasicActivity.clickMain, while footer clicks below go to its
            // onItemClicked instead.
            AnalyticsUtils.sendEvent(activity, "mainscreen_action_select");
            ((BasicActivity) activity).clickMain(menu);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag set in setupFooterMenu is a Long id. If the menu is no longer found, the click
        // is ignored.
        final menus menu = MObjects.getMenu((Long) v.getTag());
        if (menu != null) {
            final Activity activity = getActivity();
            if (activity != null) {
                AnalyticsUtils.sendEvent(activity, "mainscreen_action_select");
                ((BasicActivity) activity).onItemClicked(menu);
            }
        }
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
