/*
 * Shows one level of a menu tree as a list or grid of menus items, loaded for the menu id passed
 * to newInstance. newInstance packs the title, subtitle and id into the fragment arguments, and
 * onCreate unpacks them into fields that getMainMenu and the title getters read later.
 * setupMainMenu picks the adapter and the layout manager from getColumnCount. A tapped item comes
 * back to onItemClicked, which logs an analytics event and hands the item to the hosting
 * BasicActivity. Subclasses can replace the adapter or the data source through the protected
 * getters.
 */
package pl.wm.coreguide.modules.home;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.activities.BasicActivity;
import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.misc.CoreAdapter;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.database.menus;
import pl.wm.mobilneapi.data.MObjects;

public class SubMenuFragment extends HomeBaseFragment implements ItemClickListener<menus> {

    public static final String TAG = "SubMenuFragment";

    public static final String TITLE = "SubMenuFragment.TITLE";

    public static final String SUBTITLE = "SubMenuFragment.SUBTITLE";

    public static final String MENU_ID = "SubMenuFragment.MENU_ID";

    protected RecyclerView mMainMenuRecyclerView;

    private CoreAdapter<menus, ?> mMainMenuAdapter;

    private String mTitle;

    private String mSubtitle;

    private long mMenuId;

    /**
     * -1 marks that no menu id was given; it stays when the fragment is built without arguments,
     * and onCreate also falls back to it when the key is absent.
     */
    public SubMenuFragment() {
        mMenuId = -1;
    }

    public static SubMenuFragment newInstance(String title, String subtitle, long parentId) {
        SubMenuFragment fragment = new SubMenuFragment();
        Bundle b = new Bundle(3);
        b.putString(TITLE, title);
        b.putString(SUBTITLE, subtitle);
        b.putLong(MENU_ID, parentId);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the plain constructor was used instead of newInstance; the
        // fields then keep their defaults (null title and subtitle, id -1).
        if(getArguments() != null) {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
            mMenuId = getArguments().getLong(MENU_ID, -1);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_wm_menus_list;
    }

    @Override
    protected void bind(View v) {
        mMainMenuRecyclerView = (RecyclerView) v.findViewById(R.id.list);
    }

    protected void setupSliderMenu() {
    }

    protected void setupMainMenu() {
        // The column count drives both the adapter type and the layout manager, so the two always
        // match: 1 column gives a LIST adapter with a LinearLayoutManager, while 3 columns give a
        // GRID adapter with a 3-span GridLayoutManager.
        int columnsCount = getColumnCount();
        mMainMenuAdapter = getMainMenuAdapter(columnsCount);
        // Data is set before the adapter is attached to the RecyclerView, so the first layout
        // already sees the full list.
        mMainMenuAdapter.setData(getMainMenu());

        if(columnsCount == 1) {
            mMainMenuRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            mMainMenuRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnsCount));
        }
        mMainMenuRecyclerView.setAdapter(mMainMenuAdapter);
    }

    protected void setupFooterMenu() {
    }

    protected CoreAdapter<menus, ?> getMainMenuAdapter(int columnsCount) {
        return new HomeMainMenuAdapter(getContext(), this, columnsCount > 1 ? HomeMainMenuAdapter.Type.GRID : HomeMainMenuAdapter.Type.LIST);
    }

    protected List<menus> getMainMenu() {
        // Loads the sub menus stored under mMenuId, the parent id that was passed to newInstance.
        return MObjects.getAllSubMenus(mMenuId, 1);
    }

    @Override
    public void onItemClicked(menus pojo) {
        // The cast requires the host to be a BasicActivity; any other host makes this line throw
        // ClassCastException.
        AnalyticsUtils.sendEvent(getActivity(), "mainscreen_action_select");
        ((BasicActivity) getActivity()).clickMain(pojo);
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.ARROW;
    }

    @Override
    public String getTitle() {
        // Null when no title argument was supplied.
        return mTitle;
    }

    @Override
    public String getSubtitle() {
        return mSubtitle;
    }
}
