/*
 * Lists quests from MObjects in a RecyclerView and opens a quest screen when a row is tapped.
 * Arguments carry the title, subtitle and a tester-mode flag. The flag is passed to QuestHelper
 * and to the quest query, and it adds a toolbar item that switches between launching quests live
 * or as a test. The title, layout, adapter and query are protected hooks that subclasses can
 * override.
 */
package pl.wm.coreguide.modules.quests.list;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.misc.GridDividerDecoration;
import pl.wm.coreguide.modules.quests.QuestHelper;
import pl.wm.coreguide.modules.quests.SOQuestFragment;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.coreguide.utils.ToolbarUtils;
import pl.wm.database.quests;
import pl.wm.mobilneapi.data.MObjects;

public class QuestsListFragment extends DrawerBaseFragment implements ItemClickListener<quests> {
    public static final String TAG = "QuestsListFragment";

    public static final String TITLE = "QuestsListFragment.TITLE";

    public static final String SUBTITLE = "QuestsListFragment.SUBTITLE";

    public static final String TESTER_MODE = "QuestsListFragment.TESTER_MODE";

    protected QuestHelper mQuestHelper = QuestHelper.getInstance();

    protected String mTitle;
    protected String mSubtitle;

    protected RecyclerView mQuestsRecyclerView;
    protected TextView mNoQuestsTextView;

    protected QuestsBaseAdapter mQuestsAdapter;

    /**
     * Only in tester mode does the menu get the switch item and the toolbar show the current mode
     * instead of mTitle.
     */
    public boolean mTesterMode;
    private static final String LIVE_MODE_TITLE = "LIVE MODE";
    private static final String TEST_MODE_TITLE = "TEST MODE";
    /**
     * Menu item id used to recognise the mode switch in onOptionsItemSelected.
     */
    private static final int TOOLBAR_LAUNCH_MODE = 153;

    /**
     * Starts false, so quests launch live until the switch is used; without tester mode it never
     * changes.
     */
    protected boolean mLaunchAsTest;
    protected RecyclerView.ItemDecoration mDividerDecoration;

    public static QuestsListFragment newInstance(String title, String subtitle, boolean testerMode) {
        QuestsListFragment fragment = new QuestsListFragment();

        Bundle bundle = new Bundle(3);
        bundle.putString(TITLE, title);
        bundle.putString(SUBTITLE, subtitle);
        bundle.putBoolean(TESTER_MODE, testerMode);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
            mTesterMode = getArguments().getBoolean(TESTER_MODE, false);
        }

        // The helper gets the tester flag before the adapter, which receives this same helper, is
        // created.
        mQuestHelper.init(getContext(), mTesterMode);

        // The adapter is created here and not in onCreateView, so it and its span cache survive
        // when the view is rebuilt.
        mQuestsAdapter = getQuestsAdapter();
        setHasOptionsMenu(true);

        AnalyticsUtils.sendEvent(getActivity(), "quest_list_open");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        if (mTesterMode)
            ToolbarUtils.addMenu(menu, TOOLBAR_LAUNCH_MODE, mLaunchAsTest ? LIVE_MODE_TITLE : TEST_MODE_TITLE);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        bind(view);
        setupViews();
        return view;
    }

    protected int getLayoutRes() {
        return R.layout.fragment_wm_list;
    }

    protected void bind(View view) {
        mQuestsRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mNoQuestsTextView = (TextView) view.findViewById(R.id.placeholder);
    }

    protected void setupViews() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Rows do not change the RecyclerView's own size, so it can skip re-measuring itself when
        // the adapter changes.
        mQuestsRecyclerView.setHasFixedSize(true);
        mQuestsRecyclerView.setLayoutManager(layoutManager);
        mQuestsRecyclerView.setAdapter(mQuestsAdapter);

        // On each view creation the new RecyclerView gets the same cached decoration instance.
        RecyclerView.ItemDecoration itemDecoration = getDividerDecoration(getDecoratorDividerDrawable());
        mQuestsRecyclerView.addItemDecoration(itemDecoration);

        // Data is loaded when the view is built, and the placeholder visibility is refreshed right
        // after.
        setData(getQuests());
    }

    @Override
    public void onBackOnScreen() {
        super.onBackOnScreen();
        // When the list is shown again, rows queued by onItemClicked get their spans rebuilt, so
        // results changed in the opened quest appear.
        mQuestsAdapter.clearCacheAndRefresh();
    }

    protected QuestsAdapter getQuestsAdapter() {
        return new QuestsAdapter(getContext(), this, mQuestHelper);
    }

    protected void setData(List<quests> quests) {
        mQuestsAdapter.setData(quests);
        refreshNoQuestsTextView();
    }

    protected List<quests> getQuests() {
        // The tester flag is passed on, so the set of listed quests depends on it.
        return MObjects.getAllQuests(mTesterMode);
    }

    protected void refreshNoQuestsTextView() {
        boolean noItems = mQuestsAdapter.getItemCount() == 0;
        // The placeholder text is shown only when the adapter holds zero items.
        mNoQuestsTextView.setVisibility(noItems ? View.VISIBLE : View.GONE);
    }

    protected RecyclerView.ItemDecoration getDividerDecoration(Drawable divider) {
        // After the first call the cached decoration is returned, and the divider argument is
        // ignored.
        if (mDividerDecoration != null)
            return mDividerDecoration;

        mDividerDecoration = new GridDividerDecoration(divider, 1);
        return mDividerDecoration;
    }

    protected Drawable getDecoratorDividerDrawable() {
        return ContextCompat.getDrawable(getContext(), R.drawable.lists_recycler_spacing);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;

        int id = item.getItemId();
        if (id == TOOLBAR_LAUNCH_MODE) {
            // Flipping the flag changes the title, and invalidating the menu rebuilds it with the
            // opposite label.
            mLaunchAsTest = !mLaunchAsTest;
            setToolbarTitle();
            invalidateOptionsMenu();
        } else
            consumed = super.onOptionsItemSelected(item);

        return consumed;
    }

    @Override
    public void onItemClicked(quests data) {
        // The row's cache is queued for clearing before navigating away, so it is refreshed when
        // this list returns.
        mQuestsAdapter.requestCacheClear(data);
        showQuestMapFragment(data, mLaunchAsTest);
    }

    public void showQuestMapFragment(quests quest, boolean testMode) {
        SOQuestFragment fragment = SOQuestFragment.newInstance(quest.getName(), null, quest.getId(), testMode);
        attachFragment(fragment, "SOQuestFragment", true);
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.ARROW;
    }

    @Override
    public String getTitle() {
        // With tester mode on, the title is "TEST MODE" while mLaunchAsTest is true and "LIVE
        // MODE" while it is false; otherwise it is the title from the arguments.
        return mTesterMode ? mLaunchAsTest ? TEST_MODE_TITLE : LIVE_MODE_TITLE : mTitle;
    }

    @Override
    public String getSubtitle() {
        return mSubtitle;
    }
}
