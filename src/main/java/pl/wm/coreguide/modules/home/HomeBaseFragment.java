/*
 * Builds the home screen from one layout and fills its three menu areas, slider, main and footer,
 * always in that order. onCreateView inflates the layout and passes it to bind, where subclasses
 * store their views. It then calls setupViews, so bind must run first because every setup step
 * uses those stored views. Menu lists, column count and footer style are read from MObjects
 * through overridable hooks. The toolbar is fixed to burger mode and drawn transparent.
 */
package pl.wm.coreguide.modules.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.database.menus;
import pl.wm.mobilneapi.data.MObjects;

public abstract class HomeBaseFragment extends DrawerBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view to the container itself.
        final View result = inflater.inflate(getLayoutResId(), container, false);
        bind(result);
        setupViews();
        return result;
    }

    protected int getLayoutResId() {
        return R.layout.fragment_wm_start;
    }

    /**
     * Subclasses can call this again to rebuild all three menus, so each setup step has to
     * tolerate being run more than once.
     */
    protected void setupViews() {
        setupSliderMenu();
        setupMainMenu();
        setupFooterMenu();
    }

    /**
     * "mixed" turns on both text and icon, "title" turns on text only and "image" turns on icon
     * only. Any other value turns both off, because each call reads the type from MObjects and
     * compares it.
     */
    protected boolean showFooterText() {
        final String type = MObjects.getFooterType();
        return type.equals("title")
                || type.equals("mixed");
    }

    protected boolean showFooterIcon() {
        final String type = MObjects.getFooterType();
        return type.equals("image")
                || type.equals("mixed");
    }

    protected int getColumnCount() {
        return MObjects.getHomeColumnsCount();
    }

    protected List<menus> getSliderMenu() {
        return MObjects.getSliderMenus(true);
    }

    protected List<menus> getMainMenu() {
        return MObjects.getMainMenus(true);
    }

    protected List<menus> getFooterMenu() {
        return MObjects.getFooterMenus(true);
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.BURGER;
    }

    @Override
    public boolean isToolbarTransparent() {
        return true;
    }

    @Override
    public abstract String getTitle();

    @Override
    public abstract String getSubtitle();

    protected abstract void bind(View view);

    protected abstract void setupSliderMenu();

    protected abstract void setupMainMenu();

    protected abstract void setupFooterMenu();
}
