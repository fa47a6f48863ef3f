/*
 * Shows a filtered set of objects either as a flat list or as a category tree, next to a map area,
 * and switches between list and map from the toolbar. onCreate reads the arguments, resolves the
 * community filter and fills mObjectsByDistanceList by intersecting all (or priority) objects with
 * the chosen categories and community. That list then feeds the list adapter and the category
 * tree, which only includes categories holding objects from it. A MapObjectsEvent replaces the
 * list and refreshes the adapter, the map child fragments and the tree.
 */
package pl.wm.coreguide.modules.objects;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.libraries.drawer.OnToolbarMenuListener;
import pl.wm.coreguide.libraries.eventbus.MapObjectsEvent;
import pl.wm.coreguide.misc.CoreFont;
import pl.wm.coreguide.modules.objects.list.ObjectCategoryTreeHolder;
import pl.wm.coreguide.modules.objects.list.ObjectTreeHolder;
import pl.wm.coreguide.modules.objects.list.ObjectsListAdapter;
import pl.wm.coreguide.modules.objects.map.ObjectsMapFragment;
import pl.wm.coreguide.modules.objects.map.ObjectsMapPagerFragment;
import pl.wm.coreguide.modules.objects.map.filter.MapFilter;
import pl.wm.coreguide.modules.objects.map.filter.MapFilterFragment;
import pl.wm.coreguide.utils.ToolbarUtils;
import pl.wm.database.apps;
import pl.wm.database.objects;
import pl.wm.database.objects_category;
import pl.wm.database.trails;
import pl.wm.mobilneapi.data.MObjects;

/**
 * Abstract base; subclasses can override initialAppCommunityFilter to fall back to the app's own
 * community when no community is passed.
 */
public abstract class ObjectsMainBaseFragment extends DrawerBaseFragment implements ItemClickListener<objects>, TreeNode.TreeNodeClickListener, OnToolbarMenuListener {

	public static final String TAG = "ObjectsMainFragment";

	/**
	 * Bundle keys read once in onCreate.
	 */
	public static final String SUBTITLE = "ObjectsMainFragment.SUBTITLE";
	public static final String TITLE = "ObjectsMainFragment.TITLE";
	public static final String OBJECT_ID = "ObjectsMainFragment.OBJECT_ID";
	public static final String COMMUNITY_ID = "ObjectsMainFragment.COMMUNITY_ID";
	public static final String CATEGORY_IDS = "ObjectsMainFragment.CATEGORY_IDS";
	public static final String PRIORITY = "ObjectsMainFragment.PRIORITY";
	public static final String SHOW_LIST = "ObjectsMainFragment.SHOW_LIST";

	/**
	 * Menu item ids; MENU_ITEM_TOGGLE switches between list and map in either mode.
	 */
	protected static final int MENU_ITEM_TOGGLE = 480;

	/**
	 * Ids of items added only in list mode.
	 */
	protected static final int MENU_ITEM_FILTER = 481;
	protected static final int MENU_ITEM_LIST_BY_DISTANCE = 482;
	protected static final int MENU_ITEM_LIST_EXPANDED = 483;
	protected static final int MENU_ITEM_LIST_COLLAPSED = 484;

	protected String mSubtitle;
	protected String mTitle;
	protected String mListTitle;
	protected String mMapTitle;

	/**
	 * Working set of objects after all filters; the adapter, the category tree and the pager all
	 * derive from it.
	 */
	protected List<objects> mObjectsByDistanceList = new ArrayList<>();
	/**
	 * Refilled while the category tree is built, so it follows tree order; passed to the pager
	 * when the tree is showing.
	 */
	protected List<objects> mObjectsByCategoryList = new ArrayList<>();
	/**
	 * Filled only in priority mode and cleared on each MapObjectsEvent.
	 */
	protected List<trails> mTrailsList = new ArrayList<>();

	private RecyclerView mObjectsRecyclerView;
	private ObjectsListAdapter mObjectsListAdapter;
	private AndroidTreeView mCategoriesTreeView;
	private LinearLayout mObjectsCategoriesLayout;
	private TreeNode mCategoriesTreeRoot;
	private RelativeLayout mListLayout;
	private RelativeLayout mMapLayout;

	protected long mObjectId = -1;
	/**
	 * onCreate turns any non-positive value, including this -1, into Long.MIN_VALUE, which the
	 * filters treat as no community.
	 */
	protected long mCommunityId = -1;
	protected long[] mCategoryIds;
	/**
	 * True while the category tree is shown instead of the flat list; decides which list
	 * onItemClicked hands to the pager.
	 */
	protected boolean mShowsCategories;
	protected boolean mShowsList;
	protected boolean mPriorityOnly;
	protected boolean mInitialShowsList;

	private MapFilter mMapSettings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy, so events arrive for the whole life of the
		// fragment.
		EventBus.getDefault().register(this);

		if (getArguments() != null)	{
			mTitle = getArguments().getString(TITLE, null);
			mSubtitle = getArguments().getString(SUBTITLE, null);
			// A missing key yields Long.MIN_VALUE rather than the field's -1 default.
			mObjectId = getArguments().getLong(OBJECT_ID, Long.MIN_VALUE);
			mCategoryIds = getArguments().getLongArray(CATEGORY_IDS);
			mCommunityId = getArguments().getLong(COMMUNITY_ID, Long.MIN_VALUE);
			mPriorityOnly = getArguments().getBoolean(PRIORITY, false);
			mInitialShowsList = getArguments().getBoolean(SHOW_LIST, false);
		}
		mShowsList = mInitialShowsList;
		mMapTitle = getString(R.string.toolbar_map);
		mListTitle = getString(R.string.toolbar_list);

		// For example a COMMUNITY_ID of 0 or -1 becomes Long.MIN_VALUE, so no community filter is
		// applied below.
		mCommunityId = mCommunityId > 0 ? mCommunityId : Long.MIN_VALUE;
		// Only when a subclass opts in and no positive id was given; Long.parseLong throws
		// NumberFormatException if the app's community string is not numeric.
		if (initialAppCommunityFilter() && mCommunityId == Long.MIN_VALUE) {
			apps app = MObjects.getApp(getResources().getInteger(R.integer.m_app_id));
			mCommunityId = Long.parseLong(app.getCommunity());
		}

		mMapSettings = new MapFilter(mCategoryIds, mCommunityId);
		mObjectsListAdapter = new ObjectsListAdapter(this);
		// Priority objects and trails are loaded only when PRIORITY is set and the filter reports
		// no change; otherwise every object is loaded.
		if (mPriorityOnly && !mMapSettings.isChanged()) {
			mObjectsByDistanceList.addAll(MObjects.getAllPriorityObjects());
			mTrailsList.addAll(MObjects.getAllValidPriorityTrails(false));
		}
		else mObjectsByDistanceList.addAll(MObjects.getAllObjects());

		// Keeps objects lying under any of the given categories or their subcategories; for ids
		// {3, 7} an object under 3 or under 7 stays. A null or empty array skips this step.
		if (mCategoryIds != null && mCategoryIds.length > 0) {
			List<objects> categoryObjectsList = new ArrayList<>();
			for (long id : mCategoryIds)
				categoryObjectsList.addAll(MObjects.getAllObjectsFromSubcategories(id, true));
			mObjectsByDistanceList.retainAll(categoryObjectsList);
		}

		// Intersects again, so the result holds only objects that pass both the category and the
		// community filter.
		if (mCommunityId != Long.MIN_VALUE) {

			List<objects> communityObjectsList = MObjects.getCommunityObjects(mCommunityId);
			mObjectsByDistanceList.retainAll(communityObjectsList);
		}

		// Without this the framework never calls onCreateOptionsMenu for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View superView = inflater.inflate(R.layout.fragment_new_objects_map, container, false);

		// Must run before setupViews, which uses the bound views.
		bind(superView);

		setupViews();

		return superView;
	}

	protected void bind(View view) {
		mObjectsRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewRestaurants);
		mObjectsCategoriesLayout = (LinearLayout) view.findViewById(R.id.categories);
		mListLayout = (RelativeLayout) view.findViewById(R.id.list_layout);
		mMapLayout = (RelativeLayout) view.findViewById(R.id.map_layout);
	}

	private void setupViews() {

		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());

		// The adapter receives the working list itself; onEvent refills that same list and calls
		// setData again.
		mObjectsListAdapter.setData(mObjectsByDistanceList);
		mObjectsRecyclerView.setHasFixedSize(true);
		mObjectsRecyclerView.setLayoutManager(layoutManager);
		mObjectsRecyclerView.setAdapter(mObjectsListAdapter);

		mCategoriesTreeRoot = TreeNode.root();
		mCategoriesTreeView = new AndroidTreeView(getContext(), mCategoriesTreeRoot);
		mCategoriesTreeRoot.setClickListener(this);

		generateCategories();

		// The initial layout follows SHOW_LIST.
		if (mShowsList) showList();
		else showMap();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is rebuilt from scratch on every invalidation because its items depend on the
		// current mode.
		menu.clear();
		if (mShowsList) {
			ToolbarUtils.addMenu(menu, getActivity(), MENU_ITEM_TOGGLE, R.string.toolbar_action_list, CoreFont.Icon.sod_map_icon);
			ToolbarUtils.addMenu(menu, getActivity(), MENU_ITEM_FILTER, R.string.toolbar_action_map_settings, CoreFont.Icon.sod_filter);
			ToolbarUtils.addMenu(menu, getActivity(), MENU_ITEM_LIST_COLLAPSED, R.string.toolbar_action_list_collapse, CoreFont.Icon.sod_list_collapsed, false, false);
			ToolbarUtils.addMenu(menu, getActivity(), MENU_ITEM_LIST_EXPANDED, R.string.toolbar_action_list_expand, CoreFont.Icon.sod_list_expanded, false, false);
			ToolbarUtils.addMenu(menu, getActivity(), MENU_ITEM_LIST_BY_DISTANCE, R.string.toolbar_action_list_distance, CoreFont.Icon.sod_distance, false, false);
		}
		else {
			ToolbarUtils.addMenu(menu, getActivity(), MENU_ITEM_TOGGLE, R.string.toolbar_action_list, CoreFont.Icon.sod_list_expanded);
			ToolbarUtils.addMenu(menu, getActivity(), MENU_ITEM_FILTER, R.string.toolbar_action_map_settings, CoreFont.Icon.sod_filter);
			// This id is not handled in onOptionsItemSelected and falls through to super.
			ToolbarUtils.addMenu(menu, getActivity(), ObjectsMapFragment.MENU_ITEM_MAP_CHANGE, R.string.toolbar_action_map_type, CoreFont.Icon.sod_map_sattelite);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case MENU_ITEM_TOGGLE:
				onMenuItemToggle();
				break;
			case MENU_ITEM_FILTER:
				onMenuItemFilter();
				break;
			case MENU_ITEM_LIST_BY_DISTANCE:
				onMenuItemListByDistance();
				break;
			case MENU_ITEM_LIST_EXPANDED:
				onMenuItemListExpanded();
				break;
			case MENU_ITEM_LIST_COLLAPSED:
				onMenuItemListCollapsed();
				break;
			default :
				// Unknown ids return whatever the superclass reports.
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	protected void onMenuItemToggle() {

		if (mShowsList) showMap();
		else showList();
		// Refreshes the title, which getTitle derives from mShowsList, and rebuilds the menu for
		// the new mode.
		reloadToolbar();
	}

	protected void onMenuItemListByDistance() {

		// Does nothing if the flat list is already showing.
		if (mShowsCategories) {
			mObjectsRecyclerView.setVisibility(View.VISIBLE);
			mObjectsCategoriesLayout.setVisibility(View.GONE);
			mShowsCategories = false;
		}
	}

	protected void onMenuItemListExpanded() {

		// Expands the tree before showing it, so it appears fully open.
		setCategoriesExpanded(true);
		if (!mShowsCategories) {
			mObjectsCategoriesLayout.setVisibility(View.VISIBLE);
			mObjectsRecyclerView.setVisibility(View.GONE);
			mShowsCategories = true;
		}
	}

	protected void onMenuItemListCollapsed() {

		setCategoriesExpanded(false);
		if (!mShowsCategories) {
			mObjectsCategoriesLayout.setVisibility(View.VISIBLE);
			mObjectsRecyclerView.setVisibility(View.GONE);
			mShowsCategories = true;
		}
	}

	protected void onMenuItemFilter() {
		// Stops receiving toolbar clicks while the filter screen covers this one; onBackOnScreen
		// registers again.
		DrawerManager.getInstance().unregisterToolbarMenuListener(this);
		showMapFilterFragment();
	}

	public void showMapFilterFragment() {
		// Hands the current filter settings to the filter screen.
		MapFilterFragment fragment = MapFilterFragment.newInstance(getString(R.string.toolbar_map_settings), null, mMapSettings);
		attachFragment(fragment, "MapFilterFragment", true);
	}

	protected void reloadToolbar() {
		setToolbarTitle();
		invalidateOptionsMenu();
	}

	protected void showList() {
		mListLayout.setVisibility(View.VISIBLE);
		// INVISIBLE keeps the hidden panel's layout space, unlike GONE.
		mMapLayout.setVisibility(View.INVISIBLE);
		mShowsList = true;
	}

	protected void showMap() {
		mMapLayout.setVisibility(View.VISIBLE);
		mListLayout.setVisibility(View.INVISIBLE);
		mShowsList = false;
	}

	public void setCategoriesExpanded(boolean expand) {
		// expandAll is skipped when every node is already open; collapse always runs.
		if (expand && !isFullyExpanded()) mCategoriesTreeView.expandAll();
		else if (!expand) mCategoriesTreeView.collapseAll();
	}

	private boolean isFullyExpanded() {

		boolean fullyExpanded = true;
		// Returns true for a root with no children, since the loop never finds a closed node.
		for (TreeNode treeNode : mCategoriesTreeRoot.getChildren())
			if (!isExpanded(treeNode)) {
				fullyExpanded = false;
				break;
			}
		return fullyExpanded;
	}

	// A node counts as expanded only if it and all of its descendants are expanded
	private boolean isExpanded(TreeNode treeNode) {
		boolean expanded = false;
		if (treeNode.isExpanded()) {
			expanded = true;
			for (TreeNode child : treeNode.getChildren())
				if (!isExpanded(child)) {
					expanded = false;
					break;
				}
		}
		return expanded;
	}

	/**
	 * Replaces the root and tree view and clears mObjectsByCategoryList so that list matches the
	 * new tree.
	 */
	private void generateCategories() {
		mObjectsCategoriesLayout.removeAllViews();
		mCategoriesTreeRoot = TreeNode.root();
		mCategoriesTreeView = new AndroidTreeView(getContext(), mCategoriesTreeRoot);

		mObjectsByCategoryList.clear();
		// Starts from parent id 0 at indent level 0.
		getCategories(0, 0, mCategoriesTreeRoot);
		mObjectsCategoriesLayout.addView(mCategoriesTreeView.getView());
	}

	/**
	 * Depth first: each subcategory with any working-set object gets its own objects as children
	 * first, then its subcategories, all one level deeper. For category A at level 0 with object o
	 * and subcategory B, o and B both sit at level 1 under A, o first.
	 */
	private void getCategories(long parentId, int level, TreeNode parent) {
		for (objects_category category : MObjects.getSubcategories(parentId, false))
			if (hasObjects(category.getId())) {
				ObjectCategoryTreeHolder.TreeItem item = new ObjectCategoryTreeHolder.TreeItem(category, level);
				TreeNode node = new TreeNode(item).setViewHolder(new ObjectCategoryTreeHolder(getContext()));

				getObjects(category, level + 1, node);
				getCategories(category.getId(), level + 1, node);

				node.setClickListener(this);
				parent.addChild(node);
			}
	}

	/**
	 * Checks the whole subtree, so a category whose objects live only in subcategories still
	 * appears.
	 */
	private boolean hasObjects(long categoryId) {
		List<objects> objectList = MObjects.getAllObjectsFromSubcategories(categoryId, true);
		objectList.retainAll(mObjectsByDistanceList);
		return !objectList.isEmpty();
	}

	private void getObjects(objects_category category, int level, TreeNode parent) {
		for (objects object : getAllFilteredObjects(category.getId())) {
			mObjectsByCategoryList.add(object);
			ObjectTreeHolder.TreeItem item = new ObjectTreeHolder.TreeItem(object, level);
			TreeNode node = new TreeNode(item).setViewHolder(new ObjectTreeHolder(getContext()));
			node.setClickListener(this);
			parent.addChild(node);
		}
	}

	/**
	 * Only objects filed directly in this category that are also in the working set; matching uses
	 * the objects' equals.
	 */
	private List<objects> getAllFilteredObjects(long categoryId) {
		List<objects> objectList = MObjects.getAllObjectsByCategory(categoryId);
		objectList.retainAll(mObjectsByDistanceList);
		return objectList;
	}

	/**
	 * Called by EventBus with the filter result; replaces the settings and working list, clears
	 * trails and resets mObjectId to -1 before the child map fragments, found by tag, reload.
	 */
	public void onEvent(MapObjectsEvent event) {

		mMapSettings = event.getMapSettings();
		mObjectsByDistanceList.clear();
		mObjectsByDistanceList.addAll(event.getObjectsList());
		mObjectsListAdapter.setData(mObjectsByDistanceList);
		mTrailsList.clear();
		FragmentManager fragmentManager = getChildFragmentManager();
		mObjectId = -1;

		ObjectsMapFragment mapFragment = (ObjectsMapFragment) fragmentManager.findFragmentByTag("ObjectsMapFragment");
		mapFragment.loadMapPoints(event.getCommunityId());

		ObjectsMapPagerFragment mapPagerFragment = (ObjectsMapPagerFragment) fragmentManager.findFragmentByTag("ObjectsMapPagerFragment");
		mapPagerFragment.refreshAdapter();

		// Rebuilds the tree so it reflects the new working list.
		generateCategories();
	}

	/**
	 * Hook for subclasses; false leaves the community unset when none is passed.
	 */
	protected boolean initialAppCommunityFilter() {
		return false;
	}

	@Override
	public void onBackOnScreen() {
		super.onBackOnScreen();
		// Registers again after the filter or pager screen, both of which unregister before
		// opening.
		DrawerManager.getInstance().registerToolbarMenuListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		DrawerManager.getInstance().registerToolbarMenuListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		DrawerManager.getInstance().unregisterToolbarMenuListener(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public boolean onMenuClicked(DrawerManager.ToolbarMode toolbarMode) {
		// Treats a toolbar navigation click as a back press.
		return onBackPressed();
	}

	@Override
	public void onItemClicked(objects object) {
		DrawerManager.getInstance().unregisterToolbarMenuListener(this);
		// Passes the list matching the current view so paging follows what the user sees.
		ObjectsPagerFragment fragment = ObjectsPagerFragment.newInstance(object.getId(), mShowsCategories ? mObjectsByCategoryList : mObjectsByDistanceList);
		attachFragment(fragment, "ObjectsPagerFragment", true);
	}

	@Override
	public void onClick(TreeNode treeNode, Object mUserValue) {
		// Nodes with children are categories and only rotate their arrow to the opposite of the
		// current expanded state; childless nodes are opened as objects.
		if(!treeNode.getChildren().isEmpty()) ((ObjectCategoryTreeHolder) treeNode.getViewHolder()).rotate(!treeNode.isExpanded());
		else onItemClicked(((ObjectTreeHolder.TreeItem) mUserValue).object);
	}

	@Override
	public DrawerManager.ToolbarMode getToolbarMode() {
		return DrawerManager.ToolbarMode.ARROW;
	}

	@Override
	public String getTitle() {
		// The title names the current mode.
		return mShowsList ? mListTitle : mMapTitle;
	}

	@Override
	public String getSubtitle() {
		return mSubtitle;
	}
}
