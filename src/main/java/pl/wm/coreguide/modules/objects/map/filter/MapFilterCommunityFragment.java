/*
 * Shows geo communities in a RecyclerView list so the user can choose one for the map filter.
 * Arguments carry title, subtitle and the currently selected community id, and onCreate builds a
 * GeoCommunityAdapter with that id so the matching row shows as selected. A tap on any row,
 * including the prepended synthetic entry, posts a MapCommunityEvent with that community's id on
 * EventBus and goes back, so the choice takes effect without a confirm action.
 */
package pl.wm.coreguide.modules.objects.map.filter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.libraries.eventbus.MapCommunityEvent;
import pl.wm.coreguide.misc.GridDividerDecoration;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.database.geo_community;

public class MapFilterCommunityFragment extends DrawerBaseFragment implements ItemClickListener<geo_community> {

    public static final String TITLE = "MapFilterCommunityFragment.TITLE";
    public static final String SUBTITLE = "MapFilterCommunityFragment.SUBTITLE";
    public static final String TAG = "MapFilterCommunityFragment";
    public static final String COMMUNITY_ID = "MapFilterCommunityFragment.COMMUNITY_ID";

    private String mTitle;
    private String mSubtitle;
    private GeoCommunityAdapter mCommunitiesAdapter;
    /**
     * -1 when no arguments were given; no row shows as selected unless a community carries that
     * id.
     */
    private long mCommunityId = -1;

    protected RecyclerView mRecyclerView;

    public static MapFilterCommunityFragment newInstance(String title, String subtitle, long communityId) {
        MapFilterCommunityFragment result = new MapFilterCommunityFragment();

        // Capacity hint for the three entries put below.
        Bundle bundle = new Bundle(3);
        bundle.putString(TITLE, title);
        bundle.putString(SUBTITLE, subtitle);
        bundle.putLong(COMMUNITY_ID, communityId);

        result.setArguments(bundle);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
            // Falls back to -1 when the key is absent.
            mCommunityId = getArguments().getLong(COMMUNITY_ID, -1);
        }
        // Built in onCreate, so the community list is loaded once per fragment instance and reused
        // when the view is recreated.
        mCommunitiesAdapter = new GeoCommunityAdapter(getContext(), mCommunityId, this);
        AnalyticsUtils.sendEvent(getActivity(), "map_filter_community_open");
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items from other fragments; this screen adds none of its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wm_map_settings_community, container, false);
        bind(view);
        setupViews();
        return view;
    }

    private void bind(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
    }

    private void setupViews() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Safe to fix the size because the adapter's list is built only at construction.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mCommunitiesAdapter);
        RecyclerView.ItemDecoration dividerDecoration = getDividerDecoration(getDecoratorDividerDrawable());
        mRecyclerView.addItemDecoration(dividerDecoration);
    }

    protected RecyclerView.ItemDecoration getDividerDecoration(Drawable divider) {
        // Protected so subclasses can supply a different divider decoration.
        return new GridDividerDecoration(divider, 1);
    }

    protected Drawable getDecoratorDividerDrawable() {
        return ContextCompat.getDrawable(getContext(), R.drawable.lists_recycler_divider);
    }

    @Override
    public void onItemClicked(geo_community item) {
        // For the synthetic first entry the posted id is Long.MIN_VALUE.
        EventBus.getDefault().post(new MapCommunityEvent(item.getId()));
        // Leaves right after posting, so a single tap both chooses and closes.
        getActivity().onBackPressed();
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        // Selects the ToolbarMode.X toolbar mode for this screen.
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
