/*
 * Hosts the guide's screens as fragments in one container, under a shared toolbar and drawer that
 * DrawerManager sets up. A fresh start empties the back stack and shows a home fragment, then
 * opens the screen the launching intent asks for, either by a module and id extra or by a
 * deep-link path. onNewIntent repeats that for intents that arrive while the activity lives.
 * Fragments call back through the DrawerActivity methods to set the toolbar's mode, colour and
 * titles, and to register for back presses. onBackPressed tries the drawer, then the registered
 * fragment, then the back stack, and goes to home before leaving the app.
 */
package pl.wm.coreguide.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.interfaces.DrawerActivity;
import pl.wm.coreguide.interfaces.MainFragment;
import pl.wm.coreguide.interfaces.OnBackPressedListener;
import pl.wm.coreguide.libraries.drawer.CustomPrimaryDrawerItem;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.modules.events.program.ProgramDetailsFragment;
import pl.wm.coreguide.modules.home.HomeFragment;
import pl.wm.coreguide.modules.home.HomeSliderToggleFragment;
import pl.wm.coreguide.modules.quests.list.QuestsListFragment;
import pl.wm.coreguide.modules.trails.map.TrailMapFragment;
import pl.wm.coreguide.utils.AppIntentUtils;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.coreguide.utils.DeepLinkParams;
import pl.wm.coreguide.utils.ToolbarUtils;
import pl.wm.database.events_program;
import pl.wm.database.trails;
import pl.wm.mobilneapi.dao.MenuAction;
import pl.wm.mobilneapi.data.MObjects;

/**
 * Main activity of a guide: toolbar, side drawer with the menus and the screens in one container.
 * Starts with the home screen, then opens the screen asked for by its intent
 * (a notification made by AppIntentUtils.imbueIntent or a deep link).
 */
public abstract class BasicActivity extends MenuLauncherActivity implements DrawerActivity, Drawer.OnDrawerItemClickListener {

    // modules of AppIntentUtils.imbueIntent
    private static final int MODULE_OBJECT = 1;
    /**
     * Any other module number in the intent matches no case in openIntentScreen and opens nothing.
     */
    private static final int MODULE_EVENT = 2;
    private static final int MODULE_LIST_ELEMENT = 3;

    private Toolbar mToolbar;
    private View mContainer;
    private MainFragment mMainFragment;
    /**
     * Fragments that asked to see back presses. A fragment that registers twice is kept only once.
     */
    private final List<OnBackPressedListener> mBackPressListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        mContainer = findViewById(getFragmentContainerId());

        DrawerManager.getInstance().setupToolbar(this, mToolbar);
        DrawerManager.getInstance().setupDrawer(this);

        // Runs only on a first start. After a restore the fragment manager rebuilds the shown
        // fragments, and opening the intent again would show its screen a second time.
        if (savedInstanceState == null) {
            onShowHome();
            openIntentScreen(getIntent());
        } else {
            // Both home variants are added under the HomeFragment tag, so this lookup finds either
            // one. It gives null if home was replaced, and refreshMainFragment then does nothing.
            mMainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openIntentScreen(intent);
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.basic_container;
    }

    /*
     * Home
     */

    @Override
    public void onShowHome() {
        // A null name with the inclusive flag pops the whole back stack, so home replaces every
        // earlier screen instead of lying under them.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The slider setting is read from MObjects each time home is shown, so a changed setting
        // applies on the next return to home.
        mMainFragment = MObjects.isSliderToggleEnabled() ? onShowSliderHome() : onShowDefaultHome();
    }

    protected MainFragment onShowDefaultHome() {
        HomeFragment fragment = HomeFragment.newInstance(
                getString(R.string.toolbar_start_title),
                getString(R.string.toolbar_start_subtitle));
        attachFragment(fragment, HomeFragment.TAG);
        return fragment;
    }

    /** Home whose slider can be hidden from the toolbar. */
    protected MainFragment onShowSliderHome() {
        HomeSliderToggleFragment fragment = HomeSliderToggleFragment.newInstance(
                getString(R.string.toolbar_start_title),
                getString(R.string.toolbar_start_subtitle));
        // Uses the same tag as the default home, because onCreate's lookup after a restore depends
        // on it.
        attachFragment(fragment, HomeFragment.TAG);
        return fragment;
    }

    /** Shows the user's changes (e.g. signing in or out) on the home screen. */
    public void refreshMainFragment() {
        // Null before onShowHome has run, or after a restore that found no home fragment.
        if (mMainFragment != null) {
            mMainFragment.onDatabaseUpdated();
        }
    }

    /*
     * Menus
     */

    /** Runs the action of a menu or a button chosen on a screen. */
    public void clickMain(MenuAction menu) {
        runMethodFromMenu(menu);
    }

    @Override
    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
        // Drawer items of other types are not handled here and fall through to return false.
        if (drawerItem instanceof CustomPrimaryDrawerItem) {
            CustomPrimaryDrawerItem item = (CustomPrimaryDrawerItem) drawerItem;
            if (item.menuType == CustomPrimaryDrawerItem.MenuType.PARENT) {
                // a parent opens or closes its children and keeps the drawer open
                if (item.childrenHidden) {
                    DrawerManager.getInstance().showChildren();
                } else {
                    DrawerManager.getInstance().hideChildren();
                }
                // true marks the click as consumed, so the drawer stays open while the children
                // show or hide.
                return true;
            }
            onItemClicked(item.getMenu());
        }
        // false leaves the drawer to its default handling of the click.
        return false;
    }

    /** Holding the drawer's header opens the quests in test mode. */
    public boolean isHeaderQuestTestEnabled() {
        // Subclasses can override this to turn off the header's quest test mode.
        return true;
    }

    public void showHeaderQuestTest() {
        DrawerManager.getInstance().close();
        // Replaces the shown screen with no back stack entry, so back does not return to the
        // screen it replaced.
        attachFragment(QuestsListFragment.newInstance(getString(R.string.basic_quests_test), null, true),
                QuestsListFragment.class.getSimpleName(),
                false);
    }

    /*
     * Screens asked for by the intent
     */

    private void openIntentScreen(Intent intent) {
        if (intent.hasExtra(AppIntentUtils.MODULE)) {
            // The id is -1 when the intent has a module but no id, and the show methods get that
            // value as is.
            long id = intent.getLongExtra(AppIntentUtils.ID, -1);
            switch (intent.getIntExtra(AppIntentUtils.MODULE, 0)) {
                case MODULE_OBJECT:
                    onShowObjectOnMap(null, id);
                    break;
                case MODULE_EVENT:
                    onShowEvent(null, id);
                    break;
                case MODULE_LIST_ELEMENT:
                    onShowListElement(id);
                    break;
            }
        } else if (intent.getData() != null) {
            openDeepLink(intent.getData());
        }
    }

    // Links made by DeepLinkUtils: address, path prefix, then type/id
    private void openDeepLink(Uri uri) {
        String prefix = getString(R.string.path_prefix);
        String path = uri.getPath();
        // Links with no path, or with a path outside the app's prefix, are ignored and home stays
        // shown.
        if (path == null || !path.startsWith(prefix)) {
            return;
        }

        // The prefix is cut off, and the rest (type, then id) is parsed by DeepLinkParams. A rest
        // it marks invalid opens nothing.
        DeepLinkParams params = DeepLinkParams.from(path.substring(prefix.length()));
        if (!params.isValid()) {
            return;
        }

        long id = params.getItemId();
        switch (params.getType()) {
            case OBJECT:
                onShowObjectOnMap(null, id);
                break;
            case TRAIL:
                trails trail = MObjects.getTrail(id);
                // The trail is looked up first because its name becomes the toolbar title. An id
                // missing from the database opens nothing.
                if (trail != null) {
                    attachFragment(TrailMapFragment.newInstance(trail.getName(), null, id),
                            TrailMapFragment.class.getSimpleName(),
                            false);
                }
                break;
            case QUEST:
                onShowQuestMap(id);
                break;
            case EVENT_PROGRAM:
                events_program program = MObjects.getEventProgram(id);
                // As with trails, the program must exist: the event's name and the program's name
                // become the title and subtitle.
                if (program != null) {
                    attachFragment(ProgramDetailsFragment.newInstance(program.getEvents().getName(), program.getName(), id),
                            ProgramDetailsFragment.class.getSimpleName(),
                            false);
                }
                break;
        }
    }

    /*
     * DrawerActivity
     */

    @Override
    public void setToolbarMode(DrawerManager.ToolbarMode mode) {
        DrawerManager.getInstance().displayToolbarMode(mode);
    }

    /**
     * A transparent toolbar lies over the screen, an opaque one above it.
     */
    @Override
    public void setToolbarColor(boolean transparent) {
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, CoreUtils.getToolbarColorRes(transparent)));
        // An opaque toolbar pushes the content down by the toolbar's layout height. A transparent
        // one lets the content start at the top, under the toolbar.
        mContainer.setPadding(0, transparent ? 0 : mToolbar.getLayoutParams().height, 0, 0);
        DrawerManager.getInstance().setModeColor(transparent);
    }

    @Override
    public void setToolbarTitle(String title, String subtitle, boolean transparent) {
        // through the action bar, so that the activity's label does not replace the title
        ActionBar actionBar = getSupportActionBar();
        // A null title or subtitle clears that line instead of being passed to the span builder.
        actionBar.setTitle(title == null ? null : ToolbarUtils.getToolbarSpan(this, title, transparent, true));
        actionBar.setSubtitle(subtitle == null ? null : ToolbarUtils.getToolbarSpan(this, subtitle, transparent, false));
    }

    @Override
    public void registerBackPressListener(OnBackPressedListener listener) {
        // contains compares with equals, so registering the same fragment twice leaves one entry.
        if (!mBackPressListeners.contains(listener)) {
            mBackPressListeners.add(listener);
        }
    }

    @Override
    public void unregisterBackPressListener(OnBackPressedListener listener) {
        mBackPressListeners.remove(listener);
    }

    /**
     * Back closes the drawer, else goes to the shown screen if it wants it, else leaves the screen:
     * back through the stack, to the home screen, and from there out of the app.
     */
    @Override
    public void onBackPressed() {
        // close tells whether it closed an open drawer. If it did, that is all this press does.
        if (DrawerManager.getInstance().close()) {
            return;
        }

        Fragment current = getSupportFragmentManager().findFragmentById(getFragmentContainerId());
        // Only the fragment now shown in the container is asked, and only if it registered.
        // Registered fragments deeper in the stack are not asked.
        if (mBackPressListeners.contains(current) && ((OnBackPressedListener) current).onBackPressed()) {
            return;
        }

        // With an empty back stack, a screen that is not a MainFragment (one attached by replace)
        // goes back to home instead of closing the app. Home itself, and any screen above stack
        // entries, take the default path, which pops the stack or finishes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && !(current instanceof MainFragment)) {
            onShowHome();
        } else {
            super.onBackPressed();
        }
    }
}
