/*
 * Pages sideways through a set of list elements, one child fragment per element, and keeps the
 * toolbar title, subtitle and menu in step with the page on screen. onCreate reads the element ids
 * from the arguments, loads and sorts the elements and builds the adapter. onCreateView attaches
 * that adapter to the ViewPager and jumps to the requested element. Each page change sends an
 * analytics event, retitles the toolbar and rebuilds the options menu. For community elements,
 * that menu offers the community's events, its news and its map.
 */
package pl.wm.coreguide.modules.lists.elements;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.misc.CoreFont;
import pl.wm.coreguide.modules.events.list.EventsListFragment;
import pl.wm.coreguide.modules.lists.ListFragment;
import pl.wm.coreguide.modules.lists.ListsUtils;
import pl.wm.coreguide.modules.objects.ObjectsMainFragment;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.coreguide.utils.ToolbarUtils;
import pl.wm.database.lists;
import pl.wm.database.lists_elements;
import pl.wm.mobilneapi.data.MObjects;

public class ListElementsPagerFragment extends DrawerBaseFragment implements ViewPager.OnPageChangeListener {

	public static final String TAG = "ListElementsPagerFragment";
	public static final String ELEMENT_IDS = "ListElementsPagerFragment.ELEMENT_IDS";
	public static final String ELEMENT_ID = "ListElementsPagerFragment.ELEMENT_ID";
	public static final String LIST_TYPE = "ListElementsPagerFragment.LIST_TYPE";
	private ViewPager mElementsViewPager;
	private long[] mElementIds;
	private String mListType;
	/**
	 * -1 means no id was passed. It is kept when there are no arguments.
	 */
	private long mElementId = -1;
	private List<lists_elements> mElementsList;
	private lists_elements mListElement;
	private ListElementsPagerAdapter mElementsPagerAdapter;
	/**
	 * Sort order for the pager. It is derived from LIST_TYPE, which only the three-argument
	 * newInstance sets.
	 */
	private lists.Type mType;

	public static ListElementsPagerFragment newInstance(long elementId) {
		// A single id gives a one-page pager. isSingleElement then switches the toolbar to
		// element-name-only mode.
		return newInstance(elementId, new long[]{elementId});
	}

	public static ListElementsPagerFragment newInstance(long elementId, long... elementIds) {
		ListElementsPagerFragment result = new ListElementsPagerFragment();
		Bundle bundle = new Bundle(2);
		bundle.putLong(ELEMENT_ID, elementId);
		bundle.putLongArray(ELEMENT_IDS, elementIds);
		result.setArguments(bundle);
		return result;
	}

	public static ListElementsPagerFragment newInstance(lists.Type type, long elementId, long... elementIds) {
		ListElementsPagerFragment result = new ListElementsPagerFragment();
		Bundle bundle = new Bundle(3);
		bundle.putString(LIST_TYPE, type.toString());
		bundle.putLong(ELEMENT_ID, elementId);
		bundle.putLongArray(ELEMENT_IDS, elementIds);
		result.setArguments(bundle);
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			mListType = getArguments().getString(LIST_TYPE);
			mElementId = getArguments().getLong(ELEMENT_ID, -1);
			mElementIds = getArguments().getLongArray(ELEMENT_IDS);
		}
		// With no id array, the pager falls back to just the requested element.
		if (mElementIds == null || mElementIds.length == 0) {
			mElementIds = new long[]{mElementId};
		}
		mType = lists.getListType(mListType);
		mListElement = MObjects.getListElement(mElementId);
		// Elements are fetched by id and sorted by list type, so page order can differ from the
		// order of the ids passed in.
		mElementsList = lists.getTypeSorted(MObjects.getListElementsIn(ListsUtils.getLongListFromArray(mElementIds)), mType);
		// The adapter is built once per fragment instance. onDestroyView detaches it and clears
		// its fragments, and onCreateView attaches it again.
		mElementsPagerAdapter = new ListElementsPagerAdapter(getChildFragmentManager(), mElementsList);

		setHasOptionsMenu(true);
	}

	/**
	 * Item ids used to tell the added menu actions apart in onOptionsItemSelected.
	 */
	private static final int MENU_EVENTS = 260;
	private static final int MENU_NEWS = 280;
	private static final int MENU_MAP = 300;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is rebuilt from scratch for the current page. For non-community elements it
		// stays empty and the superclass hook is not called.
		menu.clear();
		lists_elements element = getCurrentItem();
		if (element.getLists().isCommunityType()) {
			// The events action appears only when the community has at least one event.
			if (!MObjects.getAllCommunityEvents(element.getCommunity_id()).isEmpty()) {
				ToolbarUtils.addMenu(menu, getContext(), MENU_EVENTS, R.string.toolbar_action_community_events, CoreFont.Icon.sod_calendar);
			}
			List<lists> list = MObjects.getListsByType(lists.Type.NEWS);
			// Only the first NEWS list is checked. The news action appears only if that list has
			// elements for this community.
			if (!list.isEmpty() && !MObjects.getCommunityListElements(list.get(0).getId(), element.getCommunity_id()).isEmpty()) {
				ToolbarUtils.addMenu(menu, getContext(), MENU_NEWS, R.string.toolbar_action_community_news, CoreFont.Icon.sod_news);
			}

			// The map action is added for every community element.
			ToolbarUtils.addMenu(menu, getContext(), MENU_MAP, R.string.toolbar_action_community_map, CoreFont.Icon.sod_map_icon);
			super.onCreateOptionsMenu(menu, inflater);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		lists_elements element = getCurrentItem();
		// Each action logs an analytics event, then opens a screen for the current element's
		// community through attachFragment.
		if (item.getItemId() == MENU_MAP) {
			AnalyticsUtils.sendEvent(getActivity(), "listelement_map_open");
			showCommunityMapFragment(element.getCommunity_id());
			result = true;
		} else if (item.getItemId() == MENU_NEWS) {
			AnalyticsUtils.sendEvent(getActivity(), "listelement_news_open");
			List<lists> list = MObjects.getListsByType(lists.Type.NEWS);
			// If no NEWS list exists any more, the tap is still consumed but nothing opens.
			if (!list.isEmpty()) {
				showNewsListFragment(list.get(0).getId(), element.getCommunity_id());
			}
			result = true;
		} else if (item.getItemId() == MENU_EVENTS) {
			AnalyticsUtils.sendEvent(getActivity(), "listelement_calendar_open");
			showEventsListFragment(getString(R.string.toolbar_action_community_events), element.getName(), element.getCommunity_id());
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wm_pager, container, false);
		bind(view);
		setupViews();
		return view;
	}

	private void bind(View view) {
		mElementsViewPager = (ViewPager) view.findViewById(R.id.viewpager);
	}

	/**
	 * The adapter must already exist from onCreate. The listener is registered before jumping to
	 * the element, so the jump's page change is reported.
	 */
	private void setupViews() {
		mElementsViewPager.setAdapter(mElementsPagerAdapter);
		mElementsViewPager.addOnPageChangeListener(this);
		if (mListElement != null) {
			int index = mElementsList.indexOf(mListElement);
			mElementsViewPager.setCurrentItem(index);
			// setCurrentItem(0) on a new pager does not report a page change, so the title and
			// menu for page 0 are set by calling the handler directly.
			if(index == 0) {
				onPageSelected(0);
			}
		}
	}
	protected void showCommunityMapFragment(long communityId) {
		attachFragment(ObjectsMainFragment.newCommunityInstance(getString(R.string.toolbar_map), null, communityId, false), "ObjectsMainFragment", true);
	}

	protected void showNewsListFragment(long listId, long communityId) {
		lists list = MObjects.getList(listId);
		// Opens the news list filtered to this community, titled with the list's name.
		attachFragment(ListFragment.newInstance(list.getName(), null , listId, communityId), "ListFragment", true);
	}

	protected void showEventsListFragment(String title, String subtitle, long communityId) {
		attachFragment(EventsListFragment.newInstance(title, subtitle, communityId), "EventsListFragment", true);
	}

	@Override
	public void onDestroyView() {
		// Views are removed and the adapter detached before its cached fragments are cleared, and
		// all of this happens before the superclass tears the view down.
		mElementsViewPager.removeAllViews();
		mElementsViewPager.setAdapter(null);
		mElementsPagerAdapter.clearFragments();
		super.onDestroyView();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		AnalyticsUtils.sendEvent(getActivity(), "listelement_open");
		// The toolbar shows the list name above the element name.
		setToolbarTitle(mElementsList.get(index).getLists().getName(), mElementsList.get(index).getName());
		if (getActivity() != null) {
			// Makes onCreateOptionsMenu run again, so the actions match the newly selected
			// element.
			getActivity().invalidateOptionsMenu();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	private boolean isSingleElement() {
		// Counts the ids passed in, not the elements loaded, so one id always means single-element
		// mode.
		return mElementIds.length == 1;
	}

	private lists_elements getCurrentItem() {
		// Looks up the element for the pager's current position.
		return mElementsPagerAdapter.getItemAt(mElementsViewPager.getCurrentItem());
	}

	private String getCurrentItemName() {
		return getCurrentItem().getName();
	}

	private String getCurrentListName() {
		return getCurrentItem().getLists().getName();
	}

	@Override
	public DrawerManager.ToolbarMode getToolbarMode() {
		return DrawerManager.ToolbarMode.X;
	}

	@Override
	public String getTitle() {
		// A lone element puts its own name in the title with no subtitle. Several elements put the
		// list name in the title and the element name in the subtitle.
		return isSingleElement() ? getCurrentItemName() : getCurrentListName();
	}

	@Override
	public String getSubtitle() {
		return isSingleElement() ? null : getCurrentItemName();
	}
}
