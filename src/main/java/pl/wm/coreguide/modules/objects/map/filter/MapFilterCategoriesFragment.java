/*
 * Lets the user pick map categories from a checkable tree. Arguments carry title, subtitle and the
 * checked ids as a comma-joined string; onCreate parses them into mCheckedIdsList, which every
 * later checkbox change edits. The tree is built recursively from MObjects starting at parent id
 * 0, keeping only categories that have items, and each node's holder forwards taps back here,
 * where checking or unchecking cascades to all descendants. The "all" checkbox applies the same
 * cascade to every top-level node, and the accept menu item posts the list as a MapCategoriesEvent
 * on EventBus and goes back.
 */
package pl.wm.coreguide.modules.objects.map.filter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.libraries.eventbus.MapCategoriesEvent;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.coreguide.utils.ToolbarUtils;
import pl.wm.database.objects_category;
import pl.wm.mobilneapi.data.MObjects;

public class MapFilterCategoriesFragment extends DrawerBaseFragment implements CategoriesTreeViewHolder.CheckOnClickListener, TreeNode.TreeNodeClickListener, View.OnClickListener {

    public static final String TITLE = "MapFilterCategoriesFragment.TITLE";
    public static final String SUBTITLE = "MapFilterCategoriesFragment.SUBTITLE";
    public static final String TAG = "MapFilterCategoriesFragment";
    public static final String CATEGORY_IDS = "MapFilterCategoriesFragment.CATEGORY_IDS";
    /**
     * Menu item id used to recognise the accept action in onOptionsItemSelected.
     */
    private static final int MENU_ACCEPT = 243;

    private String mTitle;
    private String mSubtitle;
    private String mCheckedIds;
    private List<Long> mCheckedIdsList;
    private TreeNode mCategoriesTreeRoot;
    private AndroidTreeView mCategoriesTreeView;

    protected CheckBox mAllCheckBox;
    protected LinearLayout mCheckBoxesLayout;

    public static MapFilterCategoriesFragment newInstance(String title, String subtitle, List<Long> checkedIds) {
        MapFilterCategoriesFragment result = new MapFilterCategoriesFragment();

        // Capacity hint for the three entries put below.
        Bundle bundle = new Bundle(3);
        bundle.putString(TITLE, title);
        bundle.putString(SUBTITLE, subtitle);
        // E.g. [3, 7] becomes "3,7"; an empty list becomes an empty string, which getCheckedIds
        // turns back into an empty list.
        String ids = TextUtils.join(",", checkedIds);
        bundle.putString(CATEGORY_IDS, ids);

        result.setArguments(bundle);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
            mCheckedIds = getArguments().getString(CATEGORY_IDS, null);
        }
        // Runs outside the arguments check, so the list is never null, only empty when no ids were
        // passed.
        mCheckedIdsList = getCheckedIds(mCheckedIds);
        AnalyticsUtils.sendEvent(getActivity(), "map_filter_category_open");
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items from other fragments so the accept action is the only one shown.
        menu.clear();
        ToolbarUtils.addMenu(menu, MENU_ACCEPT, getString(R.string.toolbar_action_category_confirm));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ACCEPT) {
            // Posts the live list that the checkbox handlers have been editing.
            EventBus.getDefault().post(new MapCategoriesEvent(mCheckedIdsList));
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wm_map_settings_categories, container, false);
        bind(view);
        setupViews();
        return view;
    }

    private void bind(View view) {
        mAllCheckBox = (CheckBox) view.findViewById(R.id.checkbox_all);
        mCheckBoxesLayout = (LinearLayout) view.findViewById(R.id.checkboxes);
        // A fresh root is created on every view creation, so each onCreateView builds and adds a
        // new tree.
        mCategoriesTreeRoot = TreeNode.root();

        mAllCheckBox.setOnClickListener(this);
        mCategoriesTreeRoot.setClickListener(this);
    }

    private void setupViews() {
        // Checked when any id is checked, not only when all of them are.
        mAllCheckBox.setChecked(!mCheckedIdsList.isEmpty());
        generateCategories();
    }

    private void generateCategories() {
        addSubcategories(0, 0, mCategoriesTreeRoot);
        mCategoriesTreeView = new AndroidTreeView(getContext(), mCategoriesTreeRoot);
        mCheckBoxesLayout.addView(mCategoriesTreeView.getView());
    }

    private void addSubcategories(long categoryId, int level, TreeNode node) {
        for (objects_category category : MObjects.getSubcategories(categoryId, false)) {
            // Categories without items are skipped together with their whole subtree, since the
            // recursion runs only inside this branch.
            if (category.hasItems(true)) {
                CategoriesTreeViewHolder.CategoryTreeItem nodeItem = new CategoriesTreeViewHolder.CategoryTreeItem(category, level, this);
                CategoriesTreeViewHolder viewHolder = new CategoriesTreeViewHolder(getContext());

                TreeNode childNode = new TreeNode(nodeItem).setViewHolder(viewHolder);
                if (mCheckedIdsList.contains(category.getId())) {
                    // The holder has no view yet, so this only stores the flag, applied when the
                    // row is created.
                    viewHolder.setChecked(true);
                }
                childNode.setClickListener(this);
                node.addChild(childNode);
                // Depth-first; the level passed down drives each row's grey, font size and icon
                // height.
                addSubcategories(category.getId(), level + 1, childNode);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the "all" checkbox has this listener, and its state has already toggled when the
        // click arrives.
        boolean checked = ((CheckBox) v).isChecked();
        clickSubcategories(mCategoriesTreeRoot, checked);
    }

    @Override
    public void onClick(TreeNode node, CategoriesTreeViewHolder.CategoryTreeItem value) {
        // The tapped row's checkbox already shows its new state, which is then pushed to the node
        // and its descendants.
        boolean checked = ((CategoriesTreeViewHolder) node.getViewHolder()).isChecked();
        clickSubcategory(node, checked);
    }

    private void clickSubcategories(TreeNode node, boolean clicked) {
        for (TreeNode curNode : node.getChildren()) {
            clickSubcategory(curNode, clicked);
        }
    }

    private void clickSubcategory(TreeNode node, boolean clicked) {
        ((CategoriesTreeViewHolder) node.getViewHolder()).setChecked(clicked);
        long id = ((CategoriesTreeViewHolder.CategoryTreeItem) node.getValue()).category.getId();
        if (clicked) {
            // The contains check keeps ids unique when a cascade reaches an already checked node.
            if (!mCheckedIdsList.contains(id)) {
                mCheckedIdsList.add(id);
            }
            if (!node.getChildren().isEmpty()) {
                clickSubcategories(node, true);
            }
        } else {
            if (mCheckedIdsList.contains(id)) {
                // id is a long, which cannot narrow to int, so this calls remove(Object) with a
                // boxed Long and removes the value rather than an index.
                mCheckedIdsList.remove(id);
            }
            if (!node.getChildren().isEmpty()) {
                clickSubcategories(node, false);
            }
        }
        // Recomputed after every node, including each step of a cascade.
        mAllCheckBox.setChecked(!mCheckedIdsList.isEmpty());
    }

    @Override
    public void onClick(TreeNode node, Object value) {
        // Leaf rows have no arrow to turn; for others the arrow follows the inverse of the
        // expanded flag as read during the click.
        if (!node.getChildren().isEmpty()) {
            ((CategoriesTreeViewHolder) node.getViewHolder()).rotate(!node.isExpanded());
        }
    }

    private static List<Long> getCheckedIds(String ids) {
        List<Long> result = new ArrayList<>();
        // Null or empty input gives an empty list; a chunk that is not a number makes parseLong
        // throw.
        if (ids != null && !ids.isEmpty()) {
            String[] chunks = ids.split(",");
            for (String chunk : chunks) {
                result.add(Long.parseLong(chunk));
            }
        }
        return result;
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
