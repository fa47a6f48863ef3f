/*
 * Builds and drives one navigation drawer with an account header, plus the toolbar's animated
 * navigation icon, through the shared instance from getInstance. setupDrawer must run first: it
 * stores the activity, builds the header profile from stored user preferences, builds the drawer
 * items through the item factory, and subscribes to the event bus. refresh, refreshProfile,
 * setAvatar and displayToolbarMode then rework that built state. setupToolbar wires the navigation
 * icon so that a click goes first to the registered menu listeners, then opens the drawer or goes
 * back depending on the active mode.
 */
package pl.wm.coreguide.libraries.drawer;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.mikepenz.materialdrawer.util.KeyboardUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import pl.wm.coreguide.R;
import pl.wm.coreguide.activities.BasicActivity;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.coreguide.misc.CoreFont;
import pl.wm.database.menus;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.data.user.UserPreferences;
import pl.wm.mobilneapi.network.InvalidTokenPost;
import pl.wm.mobilneapi.ui.helpers.MHelper;

public class DrawerManager implements DrawerItemFactory, View.OnTouchListener
{
    /**
     * How long a finger must stay down on the header before showTestQuests runs; at 5000 ms,
     * lifting after 4 s cancels it and nothing happens.
     */
    private static final long HEADER_CLICK_DURATION = 5000; /* milliseconds */
    /**
     * Navigation icon states: BURGER opens the drawer, ARROW and X lock it closed and act as back,
     * and CHECK defers to the additional click listener.
     */
    public enum ToolbarMode
    {
        BURGER, ARROW, X, CHECK
    }

    /**
     * Created on the first getInstance call and then kept in this static field.
     */
    private static DrawerManager _instance;


    /**
     * Activity from the latest setupDrawer call; the header callbacks, refreshProfile,
     * setModeColor and hideKeyboard all act on it.
     */
    private BasicActivity activity;
    /**
     * Built drawer, null until setupDrawer; refresh, open and close skip work while it is null,
     * but isClose, setDraweItemClickListener and displayToolbarMode need it built.
     */
    private Drawer result;
    private AccountHeader headerResult;
    private ProfileDrawerItem profile;
    private Toolbar toolbar;
    private MaterialMenuDrawable materialMenu;
    /**
     * Set to BURGER by setupDrawer and changed only by displayToolbarMode; the navigation click
     * handler reads it to pick open, back or the extra listener.
     */
    private ToolbarMode activeMode;
    private ArrayList<IDrawerItem> items;
    private View.OnClickListener additionalClickListener;
    private DrawerItemFactory drawerItemFactory;
    /**
     * When false, ITEM-type menu entries are left out and parent entries are built with the
     * collapsed flag (!showChildren); a direct change only shows after refresh.
     */
    public boolean showChildren = false;
    /**
     * Listeners asked on every navigation click before the default action;
     * registerToolbarMenuListener keeps out duplicates.
     */
    private List<OnToolbarMenuListener> menuListenerList = new ArrayList<>();

    /**
     * new Handler() binds to the looper of the thread that creates the instance, so getInstance
     * must first be called on a thread that has one.
     */
    private final Handler handler = new Handler();
    private Runnable showTestQuests = new Runnable() {
        @Override
        public void run() {
            if(activity != null)
                activity.showHeaderQuestTest();
        }
    };

    /**
     * Lazy creation: the first call makes the instance and every later call returns that same
     * object.
     */
    public static DrawerManager getInstance()
    {
        if(_instance == null)
            _instance = new DrawerManager();

        return _instance;
    }

    /**
     * Sets the flag and rebuilds the items; before setupDrawer, refresh skips, but the flag is
     * still used when setupDrawer builds the list.
     */
    public void showChildren() {
        this.showChildren = true;
        refresh();
    }

    public void hideChildren() {
        this.showChildren = false;
        refresh();
    }

    /**
     * Passes this object as the factory, so items come from getDrawerItems(Context) below.
     */
    public void setupDrawer(BasicActivity activity) {
        setupDrawer(activity, this);
    }

    /**
     * Order matters: the activity must be stored before getUserProfile reads strings and
     * preferences from it, the factory before getDrawerItems, the header before the drawer that
     * embeds it, and the drawer before setupListener uses it. The isRegistered check keeps a
     * repeat call for a new activity from registering twice on EventBus, which would fail.
     */
    public void setupDrawer(final BasicActivity activity, DrawerItemFactory drawerItemFactory)
    {
        this.activity = activity;
        this.drawerItemFactory = drawerItemFactory;
        this.profile = getUserProfile();

        this.headerResult = new CustomAccountHeaderBuilder()
                .withAvatarOnClick(new DrawerHeaderAvatar() {
                    @Override
                    public void onAvatarClicked() {
                        activity.onShowAccount();
                        close();
                    }
                })
                .withActivity(activity)
                .withAccountHeader(R.layout.drawer_header)
                .withPaddingBelowHeader(false)
                .addProfiles(this.profile)
                .withAlternativeProfileHeaderSwitching(false)
                .withCurrentProfileHiddenInList(false)
                .withSelectionListEnabledForSingleProfile(false)
                .withOnAccountHeaderSelectionViewClickListener(new AccountHeader.OnAccountHeaderSelectionViewClickListener() {
                    @Override
                    public boolean onClick(View view, IProfile profile) {
                        activity.onShowHome();
                        close();
                        return false;
                    }
                })
                .withProfileImagesClickable(false)
                .build();

        this.items = getDrawerItems();

        // The library's own toggle is off; the icon from setupToolbar opens the drawer instead.
        // withSelectedItem(-1) leaves no item preselected.
        this.result = new DrawerBuilder(activity)
                .withActivity(activity)
                .withActionBarDrawerToggleAnimated(true)
                .withActionBarDrawerToggle(false)
                .withTranslucentStatusBar(true)
                .withDisplayBelowStatusBar(activity.getResources().getBoolean(R.bool.drawer_below_statusbar))
                .withSelectedItem(-1)
                .withAccountHeader(this.headerResult)
                .withDrawerItems(this.items)
                .withOnDrawerListener(new Drawer.OnDrawerListener() {
                    @Override
                    public void onDrawerOpened(View drawerView) {
                        KeyboardUtil.hideKeyboard(activity);
                    }
                    @Override
                    public void onDrawerClosed(View v) {}
                    @Override
                    public void onDrawerSlide(View v, float offset) {}
                })
                .withFireOnInitialOnClick(true)
                .build();

        KeyboardUtil.hideKeyboard(activity);
        setupListener(activity);
        this.activeMode = ToolbarMode.BURGER;

        this.headerResult.getView().setOnTouchListener(this);
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    // The server refused the user's token and MBaseCallback signed the user out: show the guest
    public void onEvent(InvalidTokenPost post) {
        refreshProfile();
    }

    // Holding the header long enough opens the test quests, if enabled
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN && activity.isHeaderQuestTestEnabled()) {
            handler.postDelayed(showTestQuests, HEADER_CLICK_DURATION);
        }
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction()==MotionEvent.ACTION_UP) {
            handler.removeCallbacks(showTestQuests);
        }
        return false;
    }

    public ArrayList<IDrawerItem> getDrawerItems()
    {
        // Before setupDrawer both fields are null, so the built-in builder is called with a null
        // context.
        return drawerItemFactory != null ? drawerItemFactory.getDrawerItems(activity) : getDrawerItems(activity);
    }

    @Override
    public ArrayList<IDrawerItem> getDrawerItems(Context context) {
        ArrayList<IDrawerItem> result = new ArrayList<>();
        for (menus menu : MObjects.getDrawerMenus(false)) {
            if(menu.isHeader() || menu.isElement()) {
                CustomPrimaryDrawerItem item = new CustomPrimaryDrawerItem(menu);
                if(item.menuType == CustomPrimaryDrawerItem.MenuType.ITEM) {
                    if(showChildren) {
                        result.add(item);
                    }
                } else if(item.menuType == CustomPrimaryDrawerItem.MenuType.PARENT) {
                    CustomPrimaryDrawerItem parentItem = new CustomPrimaryDrawerItem(menu, !showChildren);
                    result.add(parentItem);
                } else {
                    result.add(item);
                }

            } else if (menu.isSeparator()) {
                result.add(new CustomDividerDrawerItem());
            }
        }

        return result;
    }

    public Drawer getDrawer()
    {
        return this.result;
    }

    public AccountHeader getHeader()
    {
        return this.headerResult;
    }

    /**
     * Sends drawer images through Universal Image Loader with a placeholder color from resources;
     * the placeholder argument is not used, cancel does nothing, and both placeholder methods
     * return null.
     */
    private DrawerImageLoader.IDrawerImageLoader getImageLoader()
    {
        return new DrawerImageLoader.IDrawerImageLoader() {
            @Override
            public void set(ImageView imageView, Uri uri, Drawable placeholder) {
                ImageLoader.getInstance().displayImage(uri.toString(), imageView, WMImageConfiguration.instantDisplayImageOptions(R.color.placeholder));
            }

            @Override
            public void cancel(ImageView imageView) {

            }

            @Override
            public Drawable placeholder(Context ctx) {
                return null;
            }

            @Override
            public Drawable placeholder(Context ctx, String tag) {
                return null;
            }
        };
    }

    /**
     * Each call also initialises UserPreferences and installs the drawer image loader again. The
     * identifier is always 1, so updateProfile replaces the same header entry. A signed-in user
     * gets name, email and an avatar URL built from their id; a guest gets resource strings and
     * the bundled user drawable.
     */
    private ProfileDrawerItem getUserProfile()
    {
        UserPreferences.initInstance(activity);
        UserPreferences userPrefs = UserPreferences.getInstance();

        DrawerImageLoader.init(getImageLoader());

        ProfileDrawerItem profile;
        if(userPrefs.hasUser()) {
            profile = new ProfileDrawerItem()
                    .withIdentifier(1)
                    .withName(userPrefs.getName())
                    .withEmail(userPrefs.getEmail())
                    .withIcon(MHelper.getUserImageUrl(userPrefs.getId()));
        } else {
            profile = new ProfileDrawerItem()
                    .withIdentifier(1)
                    .withName(activity.getString(R.string.drawer_default_username))
                    .withEmail(activity.getString(R.string.drawer_default_email))
                    .withIcon(activity.getResources().getDrawable(R.drawable.user));
        }

        return profile;
    }

    /**
     * Rebuilds the profile from preferences, then replaces its icon with the decoded file; nothing
     * happens before setupDrawer has built the header.
     */
    public void setAvatar(File file)
    {
        if(this.headerResult != null) {
            ProfileDrawerItem profile = getUserProfile();
            profile.withIcon(BitmapFactory.decodeFile(file.getPath()));
            this.headerResult.updateProfile(profile);
        }
    }

    public void hideKeyboard()
    {
        KeyboardUtil.hideKeyboard(activity);
    }

    /**
     * Order: header first, then the items, then the main fragment. Needs setupDrawer first, since
     * activity is used without a null check.
     */
    public void refreshProfile()
    {
        updateProfile();
        refresh();
        activity.refreshMainFragment();
    }

    public void updateProfile()
    {
        if(this.headerResult != null) {
            this.headerResult.updateProfile(getUserProfile());
        }
    }

    /**
     * Asks the factory for a fresh list and swaps it into the drawer; a no-op until setupDrawer
     * has built it.
     */
    public void refresh() {
        if(this.result != null) {
            this.items = getDrawerItems();
            this.result.setItems(this.items);
        }
    }

    /**
     * An activity that implements the click listener gets drawer item clicks; otherwise none is
     * set here, and setDraweItemClickListener can supply one.
     */
    private void setupListener(AppCompatActivity activity)
    {
        if (activity instanceof Drawer.OnDrawerItemClickListener) {
            this.result.setOnDrawerItemClickListener((Drawer.OnDrawerItemClickListener) activity);
        }
    }

    /**
     * Returns this for chaining. On a click, if no listener consumed it: BURGER opens the shared
     * instance's drawer, X or ARROW hides the keyboard and goes back, and CHECK reaches
     * additionalClickListener when one is set.
     */
    public DrawerManager setupToolbar(AppCompatActivity activity, Toolbar toolbar)
    {
        this.toolbar = toolbar;
        activity.setSupportActionBar(this.toolbar);

        this.materialMenu = new MaterialMenuDrawable(activity, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        this.toolbar.setNavigationIcon(this.materialMenu);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isToolbarMenuConsumed(activeMode)) {
                    if (iconStateFromToolbarMode(activeMode) == MaterialMenuDrawable.IconState.BURGER) {
                        DrawerManager.getInstance().open();
                    } else if (iconStateFromToolbarMode(activeMode) == MaterialMenuDrawable.IconState.X || iconStateFromToolbarMode(activeMode) == MaterialMenuDrawable.IconState.ARROW) {
                        KeyboardUtil.hideKeyboard(DrawerManager.this.activity);
                        DrawerManager.this.activity.onBackPressed();
                    } else if (additionalClickListener != null) {
                        additionalClickListener.onClick(v);
                    }
                }
            }
        });

        return this;
    }

    /**
     * Asks every listener, even after one returns true, so all are notified; the click counts as
     * consumed if any of them returned true.
     */
    private boolean isToolbarMenuConsumed(ToolbarMode toolbarMode)
    {
        boolean result = false;
        for(OnToolbarMenuListener single : menuListenerList) {
            if (single.onMenuClicked(toolbarMode)) result = true;
        }
        return result;
    }

    public void setDraweItemClickListener(Drawer.OnDrawerItemClickListener drawerItemClickListener)
    {
        this.result.setOnDrawerItemClickListener(drawerItemClickListener);
    }

    public void setAdditionalClickListener(View.OnClickListener onClickListener)
    {
        this.additionalClickListener = onClickListener;
    }

    /**
     * Duplicates are judged with List.contains, that is by equals.
     */
    public void registerToolbarMenuListener(OnToolbarMenuListener toolbarMenuListener)
    {
        if(!isToolbarMenuListenerRegistered(toolbarMenuListener)) {
            menuListenerList.add(toolbarMenuListener);
        }
    }

    public void unregisterToolbarMenuListener(OnToolbarMenuListener toolbarMenuListener)
    {
        if(isToolbarMenuListenerRegistered(toolbarMenuListener)) {
            menuListenerList.remove(toolbarMenuListener);
        }
    }

    public boolean isToolbarMenuListenerRegistered(OnToolbarMenuListener toolbarMenuListener)
    {
        return menuListenerList.contains(toolbarMenuListener);
    }

    /**
     * Does nothing before setupToolbar or when the mode is unchanged. ARROW and X lock the drawer
     * closed so a swipe cannot open it while the icon means back; BURGER and CHECK unlock it. The
     * icon is set again after the animation starts.
     */
    public void displayToolbarMode(ToolbarMode mode)
    {
        if(this.materialMenu != null && activeMode != mode) {

            if (mode == ToolbarMode.ARROW || mode == ToolbarMode.X)
                this.result.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            else this.result.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            MaterialMenuDrawable.IconState iconState = iconStateFromToolbarMode(mode);

            this.activeMode = mode;
            this.materialMenu.animateIconState(iconState);
            this.toolbar.setNavigationIcon(materialMenu);
        }
    }

    /**
     * Picks one of two resource colors and applies it to the navigation icon and to a 24 dp
     * overflow icon; materialMenu must exist, so call setupToolbar first.
     */
    public void setModeColor(boolean transparentBar)
    {
        int color = activity.getResources().getColor(transparentBar ? R.color.toolbar_menu_special : R.color.toolbar_menu_default);
        materialMenu.setColor(color);

        Drawable drawable = new IconicsDrawable(activity, CoreFont.Icon.sod_overflow).color(color).sizeDp(24);
        this.toolbar.setOverflowIcon(drawable);
    }

    /**
     * Returns true only when it changed the state; false if the drawer is not built yet or is
     * already open.
     */
    public boolean open()
    {
        if(this.result != null && !this.result.isDrawerOpen()) {
            this.result.openDrawer();
            return true;
        }
        return false;
    }
    /**
     * Mirror of open: true only if an open drawer was closed.
     */
    public boolean close()
    {
        if(this.result != null && this.result.isDrawerOpen()) {
            this.result.closeDrawer();
            return true;
        }
        return false;
    }
    /**
     * Requires setupDrawer to have built the drawer.
     */
    public boolean isClose()
    {
        return !this.result.isDrawerOpen();
    }


    /**
     * Maps each mode to the icon state of the same name.
     */
    private MaterialMenuDrawable.IconState iconStateFromToolbarMode(ToolbarMode mode)
    {
        MaterialMenuDrawable.IconState iconState;
        switch (mode) {
            case ARROW: {
                iconState = MaterialMenuDrawable.IconState.ARROW;
                break;
            }
            case X: {
                iconState = MaterialMenuDrawable.IconState.X;
                break;
            }
            case CHECK: {
                iconState = MaterialMenuDrawable.IconState.CHECK;
                break;
            }
            case BURGER: {
                iconState = MaterialMenuDrawable.IconState.BURGER;
                break;
            }
            default: {
                iconState = MaterialMenuDrawable.IconState.BURGER;
            }
        }

        return iconState;
    }
}
