/*
 * Shows trails from MObjects in a vertical RecyclerView, with a placeholder text when the list is
 * empty. The factory methods store a title, a subtitle and optionally type ids in the arguments.
 * onCreate reads them and builds the adapter, then onCreateView binds the views and setupViews
 * attaches the adapter and loads the data. Without type ids every valid trail is listed; otherwise
 * the trails of each type are concatenated. A row tap opens a TrailMapFragment for that trail, and
 * a link tap opens the trail's web address.
 */
package pl.wm.coreguide.modules.trails;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.misc.CoreAdapter;
import pl.wm.coreguide.misc.GridDividerDecoration;
import pl.wm.coreguide.modules.trails.map.TrailMapFragment;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.coreguide.utils.IntentUtils;
import pl.wm.database.trails;
import pl.wm.mobilneapi.data.MObjects;

public class TrailsListFragment extends DrawerBaseFragment implements TrailClickListener
{
    public static final String TAG = TrailsListFragment.class.getSimpleName();

    /**
     * Argument keys that the newInstance methods write and onCreate reads back.
     */
    public static final String TITLE = "TrailsListFragment.TITLE";
    public static final String SUBTITLE = "TrailsListFragment.SUBTITLE";
    public static final String TYPE = "TrailsListFragment.TYPE";

    protected RecyclerView mTrailsRecyclerView;
    protected TextView mNoTrailsTextView;
    /**
     * Created in onCreate before any view exists; setupViews later attaches it to the
     * RecyclerView.
     */
    private CoreAdapter<trails, ?> mTrailsAdapter;

    /**
     * Built lazily by getDividerDecoration and reused, so a recreated view gets the same
     * decoration instance.
     */
    protected RecyclerView.ItemDecoration mDividerDecoration;
    /**
     * Null or empty means no type filter, so getTrails loads all valid trails and hasTypes()
     * returns false.
     */
    protected long[] mTypeIds;

    private String mTitle;
    private String mSubtitle;

    /**
     * No TYPE argument is stored, so mTypeIds stays null and the fragment lists all valid trails.
     */
    public static TrailsListFragment newInstance(String title, String subtitle)
    {
        TrailsListFragment result = new TrailsListFragment();
        Bundle args = new Bundle(2);
        args.putString(TITLE, title);
        args.putString(SUBTITLE, subtitle);
        result.setArguments(args);
        return result;
    }

    /**
     * An empty typeIds array behaves like the two-argument overload, because hasTypes() also
     * checks the length.
     */
    public static TrailsListFragment newInstance(String title, String subtitle, long[] typeIds)
    {
        TrailsListFragment result = new TrailsListFragment();
        Bundle args = new Bundle(3);
        args.putString(TITLE, title);
        args.putString(SUBTITLE, subtitle);
        args.putLongArray(TYPE, typeIds);
        result.setArguments(args);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A fragment built without the factories has no arguments, so title, subtitle and type ids
        // stay null.
        if (getArguments() != null)
        {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
            mTypeIds = getArguments().getLongArray(TYPE);
        }

        // Must run after mTypeIds is read, because getTrailsAdapter passes hasTypes() into the
        // adapter's constructor.
        mTrailsAdapter = getTrailsAdapter();

        AnalyticsUtils.sendEvent(getActivity(), "trail_list_open");
    }

    // ################################################### CYCLE #######################################################
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout comes from getLayoutRes, so an overriding layout must still contain the
        // recyclerView and placeholder ids that bind looks up.
        View view = inflater.inflate(getLayoutRes(), container, false);
        // bind has to come before setupViews, which uses the fields that bind assigns.
        bind(view);
        setupViews();
        return view;
    }

    protected void bind(View view)
    {
        mTrailsRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mNoTrailsTextView = (TextView) view.findViewById(R.id.placeholder);
    }

    protected void setupViews()
    {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Marks the RecyclerView's own size as independent of adapter content changes.
        mTrailsRecyclerView.setHasFixedSize(true);
        mTrailsRecyclerView.setLayoutManager(layoutManager);
        mTrailsRecyclerView.setAdapter(mTrailsAdapter);

        RecyclerView.ItemDecoration dividerDecoration = getDividerDecoration(getDecoratorDividerDrawable());
        mTrailsRecyclerView.addItemDecoration(dividerDecoration);

        // Loading runs last, so the adapter is attached and the placeholder view is bound before
        // refreshNoTrailsTextView touches it.
        setData(getTrails());
    }

    @SuppressLint("NewApi")
    private void setPadding()
    {
        // Below API 17 the padding is left unchanged. Otherwise the navigation bar height is added
        // to the current bottom padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            int px = getNavigationBarHeight();
            mTrailsRecyclerView.setPaddingRelative(
                    mTrailsRecyclerView.getPaddingLeft(),
                    mTrailsRecyclerView.getPaddingTop(),
                    mTrailsRecyclerView.getPaddingRight(),
                    mTrailsRecyclerView.getPaddingBottom() + px);
        }
    }

    private boolean showsSoftwareNavBar()
    {
        // getIdentifier returns 0 when the platform has no such resource, so the method then
        // reports false.
        int id = Resources.getSystem().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && getResources().getBoolean(id);
    }

    public int getNavigationBarHeight()
    {
        // A device with a permanent menu key gets 0, as does one where the "navigation_bar_height"
        // dimension is not found.
        final boolean androidMenuKey = ViewConfiguration.get(getContext()).hasPermanentMenuKey();
        int id = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int px = 0;
        if (id > 0 && !androidMenuKey)
        {
            px = getResources().getDimensionPixelSize(id);
        }
        return px;
    }

    // ################################################### CONTROLLER ###################################################
    protected CoreAdapter<trails, ?> getTrailsAdapter()
    {
        // The third argument tells the adapter whether the list was filtered by type ids.
        return new TrailsAdapter(getContext(), this, hasTypes());
    }

    protected boolean hasTypes()
    {
        return mTypeIds != null && mTypeIds.length > 0;
    }

    protected int getLayoutRes()
    {
        return R.layout.fragment_wm_list;
    }

    protected RecyclerView.ItemDecoration getDividerDecoration(Drawable drawable)
    {
        if (mDividerDecoration != null)
        {
            return mDividerDecoration;
        }
        // Created only on the first call; later calls return the cached instance and ignore the
        // drawable they are given.
        mDividerDecoration = new GridDividerDecoration(drawable, 1);
        return mDividerDecoration;
    }

    protected Drawable getDecoratorDividerDrawable()
    {
        return ContextCompat.getDrawable(getContext(), R.drawable.lists_recycler_spacing);
    }

    protected void setData(List<trails> trailsList)
    {
        // The placeholder is refreshed after every data change, so its visibility follows the
        // adapter's item count.
        mTrailsAdapter.setData(trailsList);
        refreshNoTrailsTextView();
    }

    protected List<trails> getTrails()
    {
        List<trails> trailsList;
        // With type ids {3, 7}, the trails of type 3 are appended first, then those of type 7.
        // Nothing is de-duplicated, so a trail returned for both types appears twice.
        if (hasTypes())
        {
            trailsList = new ArrayList<>();
            for (long typeId : mTypeIds)
            {
                List<trails> trails = MObjects.getAllValidTrailsByType(false, typeId);
                trailsList.addAll(trails);
            }
        }
        else
        {
            trailsList = MObjects.getAllValidTrails(false);
        }
        return trailsList;
    }

    private void refreshNoTrailsTextView()
    {
        // The placeholder is VISIBLE only when the adapter has zero items and GONE otherwise, so
        // it takes no layout space.
        boolean show = mTrailsAdapter.getItemCount() == 0;
        mNoTrailsTextView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // ################################################### INTERFACE ####################################################
    @Override
    public void onItemClicked(trails trail)
    {
        Activity activity = getActivity();
        // A click that arrives after the fragment has left its activity is ignored.
        if (activity != null)
        {
            showTrailPointFragment(trail.getName(), trail.getId());
        }
    }

    protected void showTrailPointFragment(String title, long trailId)
    {
        // The trail's name becomes the map screen's title. The subtitle is null, and the trail id
        // selects the points to load.
        attachFragment(TrailMapFragment.newInstance(title, null, trailId), TrailMapFragment.TAG, true);
    }

    @Override
    public void onLinkClicked(trails trail)
    {
        // Passes the trail's www value straight to IntentUtils.openURL, together with the possibly
        // null activity.
        IntentUtils.openURL(getActivity(), trail.getWww());
    }

    // #################################################### DRAWER ######################################################
    @Override
    public DrawerManager.ToolbarMode getToolbarMode()
    {
        // Lets the shared drawer toolbar show an arrow instead of the drawer toggle on this
        // screen.
        return DrawerManager.ToolbarMode.ARROW;
    }

    @Override
    public String getTitle()
    {
        return mTitle;
    }

    @Override
    public String getSubtitle()
    {
        return mSubtitle;
    }
}
