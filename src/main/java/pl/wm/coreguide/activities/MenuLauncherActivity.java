/*
 * Turns a MenuAction into an on-screen action. runMethodFromMenu finds a public method on the
 * runtime class whose name is the action string, then invokes it by reflection with the action and
 * its params as strings. The show methods, which implement MenuActionsLauncher, parse those
 * strings into ids, coordinates or a URL and pass them to the matching onShow hook. Most hooks
 * attach a fragment through attachFragment, some only after the referenced record is found in
 * MObjects or after checking the user's login state. Others start another activity, open an
 * intent, or do nothing unless a subclass overrides them.
 */
package pl.wm.coreguide.activities;

import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.interfaces.MenuActionsLauncher;
import pl.wm.coreguide.interfaces.MenuClickListener;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.modules.events.details.EventsPagerFragment;
import pl.wm.coreguide.modules.events.list.EventsListFragment;
import pl.wm.coreguide.modules.events.program.list.ProgramFavoriteListFragment;
import pl.wm.coreguide.modules.events.program.list.ProgramListFragment;
import pl.wm.coreguide.modules.home.HomeFragment;
import pl.wm.coreguide.modules.home.SubMenuFragment;
import pl.wm.coreguide.modules.hydepark.HydeparkActivity;
import pl.wm.coreguide.modules.lists.ListFragment;
import pl.wm.coreguide.modules.lists.elements.ListElementsPagerFragment;
import pl.wm.coreguide.modules.login.LoginCompletedCallback;
import pl.wm.coreguide.modules.login.LoginFragment;
import pl.wm.coreguide.modules.objects.ObjectsMainFragment;
import pl.wm.coreguide.modules.pages.PageFragment;
import pl.wm.coreguide.modules.polls.PollListFragment;
import pl.wm.coreguide.modules.push.PushSettingsFragment;
import pl.wm.coreguide.modules.quests.SOQuestFragment;
import pl.wm.coreguide.modules.quests.list.QuestsListFragment;
import pl.wm.coreguide.modules.stream.VideoStreamFragment;
import pl.wm.coreguide.modules.trails.TrailsListFragment;
import pl.wm.coreguide.modules.trails.map.TrailMapFragment;
import pl.wm.coreguide.modules.user.UserProfileFragment;
import pl.wm.coreguide.modules.user.results.UserResultsFragment;
import pl.wm.coreguide.modules.weather.list.WeatherListFragment;
import pl.wm.coreguide.modules.weather.map.WeatherMapFragment;
import pl.wm.coreguide.utils.IntentUtils;
import pl.wm.database.lists;
import pl.wm.database.lists_elements;
import pl.wm.database.pages;
import pl.wm.database.quests;
import pl.wm.database.trails;
import pl.wm.mobilneapi.dao.MenuAction;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.data.user.UserPreferences;

abstract class MenuLauncherActivity extends CoreActivity implements MenuActionsLauncher, MenuClickListener {

    /**
     *  Method to run according to MenuAction in MenuSingleton
     * @param menu MenuActions with parameters
     * @return true if the menu had an action to run
     */
    protected boolean runMethodFromMenu(MenuAction menu) {
        boolean isSuccess = false;

        // A null menu or a blank action returns false; trim means an action of only spaces also
        // counts as blank. A null action string would throw a NullPointerException here instead.
        if (menu != null && !menu.getAction().trim().isEmpty()) {
            // getClass returns the runtime subclass, so getMethod also finds public methods the
            // subclass adds or overrides, along with inherited public ones. Methods that are not
            // public are never found.
            Class<?> clazz = this.getClass();

            List<String> menuParams = new ArrayList<>();

            String params = menu.getParams();
            if (params != null) {
                // The showURL params are kept whole rather than split, so a URL that contains
                // commas still arrives as a single argument.
                if (menu.getAction().equalsIgnoreCase("showURL")) {
                    if (!params.isEmpty()) {
                        menuParams.add(params);
                    }
                } else {
                    // Other params are split on commas and empty pieces are dropped, so "12,,34"
                    // gives "12" and "34". Pieces are not trimmed, so "12, 34" yields " 34", which
                    // Long.parseLong rejects inside the handler; that failure is then caught
                    // below.
                    for (String param : params.split(",")) {
                        if (!param.isEmpty()) {
                            menuParams.add(param);
                        }
                    }
                }
            }

            // The list always starts with the menu, so it is never empty and the reflective branch
            // below always runs.
            List<Object> methodParams = new ArrayList<>();
            methodParams.add(menu);

            methodParams.addAll(menuParams);

            // This is the fixed-arity signature: MenuAction followed by one String per param. For
            // example, params "5" with action showEvent give (MenuAction, String), which matches
            // showEvent(MenuAction, String).
            Class[] methodTypes = new Class[methodParams.size()];
            methodTypes[0] = MenuAction.class;

            for(int i = 1;i < methodParams.size();i++) {
                // Every element after the menu is a String from menuParams, so each of these types
                // is String.class.
                methodTypes[i] = methodParams.get(i).getClass();
            }

            // This is the fallback signature for varargs handlers. A varargs method compiles to an
            // array parameter, so (MenuAction, String[]) matches methods such as
            // showMap(MenuAction, String...).
            List<Object> varArgParams = new ArrayList<>();
            varArgParams.add(menu);
            varArgParams.add(menuParams.toArray(new String[menuParams.size()]));

            Class[] varArgTypes = new Class[varArgParams.size()];
            varArgTypes[0] = MenuAction.class;

            for(int i = 1;i < varArgParams.size();i++) {
                varArgTypes[i] = varArgParams.get(i).getClass();
            }

            try {
                if (methodParams.size() > 0) {
                    // The exact arity is tried first. For example, action showEvents with no
                    // params finds showEvents(MenuAction) before the varargs overload. With params
                    // "4,9", no (MenuAction, String, String) method exists, so
                    // showEvents(MenuAction, String[]) receives ["4","9"].
                    if( this.methodExists(clazz, menu.getAction(), methodTypes)) {
                        Method method = clazz.getMethod(menu.getAction(), methodTypes);
                        method.invoke(this, methodParams.toArray());
                    } else {
                        Method method = clazz.getMethod(menu.getAction(), varArgTypes);
                        method.invoke(this, varArgParams.toArray());
                    }
                } else {
                    Method method = clazz.getMethod(menu.getAction());
                    method.invoke(this);
                }
            } catch (SecurityException | IllegalArgumentException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                e.printStackTrace();
            }

            // This is set after the try, so true means an action was present and attempted, not
            // that the handler succeeded.
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * getMethod is used only as a probe. Only NoSuchMethodException is caught here; any other
     * exception reaches the caller's catch.
     */
    private boolean methodExists(Class<?> clazz, String methodName, Class<?>[] params) {
        boolean result = false;
        try {
            clazz.getMethod(methodName, params);
            result = true;
        } catch (NoSuchMethodException e) {
        }
        return result;
    }

    @Override
    public void onItemClicked(MenuAction menu) {
        // The boolean result is not used here, so a blank or failed action simply does nothing.
        this.runMethodFromMenu(menu);
    }

    @Override
    public void showAccount(MenuAction menu) {
        this.onShowAccount();
    }

    @Override
    public void showBus(MenuAction menu) {
        this.onShowBus(menu);
    }

    @Override
    public void showContacts(MenuAction menu) {
        this.onShowContacts(menu);
    }

    @Override
    public void showEvent(MenuAction menu, String id) {
        // Long.parseLong throws on a non-numeric id. When this is reached through
        // runMethodFromMenu, that exception is logged by its catch.
        this.onShowEvent(menu, Long.parseLong(id));
    }

    @Override
    public void showEvents(MenuAction menu) {
        this.onShowEvents(menu);
    }

    /**
     * Through reflection this overload only receives one or more ids, because with no params the
     * exact showEvents(MenuAction) matches first. An empty array can therefore come only from a
     * direct caller.
     */
    @Override
    public void showEvents(MenuAction menu, String... ids) {
        if(ids.length == 0) {
            this.onShowEvents(menu);
        } else {
            // Ids are converted one by one, so "4,9" becomes [4, 9]. One bad id stops the whole
            // call before onShowEvents runs.
            long[] typeIds = new long[ids.length];

            for (int i = 0; i < typeIds.length; i++) {
                typeIds[i] = Long.parseLong(ids[i]);
            }

            this.onShowEvents(menu, typeIds);
        }
    }

    @Override
    public void showEventsFavourite(MenuAction menu) {
        this.onShowEventsFavourite(menu);
    }

    @Override
    public void showEventsTop(MenuAction menu) {
        this.onShowEventsTop(menu);
    }

    @Override
    public void showHome(MenuAction menu) {
        this.onShowHome();
    }

    @Override
    public void showHydePark(MenuAction menu, String id) {
        this.onShowHydePark(Long.parseLong(id));
    }

    @Override
    public void showList(MenuAction menu, String id) {
        this.onShowList(Long.parseLong(id));
    }

    @Override
    public void showListElement(MenuAction menu, String id) {
        this.onShowListElement(Long.parseLong(id));
    }

    @Override
    public void showListTrails(MenuAction menu) {
        this.onShowListTrails(menu);
    }

    /**
     * The same id parsing as showEvents, with the resulting ids passed to the trails list.
     */
    @Override
    public void showListTrails(MenuAction menu, String... ids) {
        if(ids.length == 0) {
            this.onShowListTrails(menu);
        } else {
            long[] typeIds = new long[ids.length];

            for (int i = 0; i < typeIds.length; i++) {
                typeIds[i] = Long.parseLong(ids[i]);
            }

            this.onShowListTrails(menu, typeIds);
        }
    }

    @Override
    public void showLogin(MenuAction menu) {
        this.onShowLogin();
    }

    @Override
    public void showLogout(MenuAction menu) {
        this.onShowLogout();
    }

    /**
     * No showMap(MenuAction) is declared in this class. Unless one exists on the runtime class, a
     * showMap action without params falls back to the array signature with an empty array and
     * lands in the first branch.
     */
    @Override
    public void showMap(MenuAction menu, String... ids) {
        if(ids.length == 0) {
            this.onShowMap(menu);
        } else {
            long[] categoryIds = new long[ids.length];

            for (int i = 0; i < ids.length; i++) {
                categoryIds[i] = Long.parseLong(ids[i]);
            }

            this.onShowMap(menu, categoryIds);
        }
    }

    @Override
    public void showMapPriority(MenuAction menu) {
        this.onShowMapPriority(menu);
    }

    @Override
    public void showMapTrail(MenuAction menu, String id) {
        this.onShowMapTrail(menu, Long.parseLong(id));
    }

    /**
     * Like showMap, this has only the varargs form here, so an action with no params arrives as an
     * empty array and shows every object.
     */
    @Override
    public void showObjects(MenuAction menu, String... ids) {
        if(ids.length == 0) {
            this.onShowObjects(menu);
        } else {
            long[] categoryIds = new long[ids.length];

            for (int i = 0; i < ids.length; i++) {
                categoryIds[i] = Long.parseLong(ids[i]);
            }

            this.onShowObjects(menu, categoryIds);
        }
    }

    @Override
    public void showObjectOnMap(MenuAction menu, String id) {
        this.onShowObjectOnMap(menu, Long.parseLong(id));
    }

    @Override
    public void showPolls(MenuAction menu) {
        this.onShowPolls(menu);
    }

    @Override
    public void showPushMessages(MenuAction menu) {
        this.onShowPushMessages(menu);
    }

    @Override
    public void showPushSettings(MenuAction menu) {
        this.onShowPushSettings(menu);
    }

    @Override
    public void showQuests(MenuAction menu) {
        this.onShowQuests(menu);
    }

    @Override
    public void showQuestsTest(MenuAction menu) {
        this.onShowQuestsTest(menu);
    }

    @Override
    public void showQuestMap(MenuAction menu, String id) {
        this.onShowQuestMap(Long.parseLong(id));
    }

    @Override
    public void showQuestMapTest(MenuAction menu, String id) {
        this.onShowQuestMapTest(Long.parseLong(id));
    }

    @Override
    public void showSubmenusList(MenuAction menu) {
        // This uses the clicked MenuAction's own id as the menu id, whereas the two-argument form
        // below takes the id from the params.
        this.onShowSubmenusList(menu, menu.getId());
    }

    @Override
    public void showSubmenusList(MenuAction menu, String id) {
        this.onShowSubmenusList(menu, Long.parseLong(id));
    }

    @Override
    public void showText(MenuAction menu, String id) {
        this.onShowText(Long.parseLong(id));
    }

    @Override
    public void showURL(MenuAction menu, String url) {
        // url is the whole params string, unsplit; see the showURL case in runMethodFromMenu.
        this.onShowURL(url);
    }

    @Override
    public void showUserResult(MenuAction menu) {
        this.onShowUserResult(menu);
    }

    @Override
    public void showWeather(MenuAction menu) {
        this.onShowWeather(menu);
    }

    @Override
    public void showWeather(MenuAction menu, String lat, String lng) {
        // Needs exactly two comma-separated params, latitude first; for example "52.23,21.01"
        // parses to LatLng(52.23, 21.01).
        this.onShowWeather(menu, new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
    }

    @Override
    public void showWeatherCommunitiesMap(MenuAction menu) {
        this.onShowWeatherCommunitiesMap(menu);
    }

    @Override
    public void showWatchSettings(MenuAction menu) {
        this.onShowWatchSettings(menu);
    }

    @Override
    public void showVideoStream(MenuAction menu, String url) {
        this.onShowVideoStream(menu, url);
    }

    @Override
    public void showNavigation(MenuAction menu, String latitude, String longitude) {
        this.onShowNavigation(menu, latitude, longitude);
    }

    /**
     * A null coordinate skips navigation. Non-numeric text makes Double.parseDouble throw, so
     * nothing opens either.
     */
    public void onShowNavigation(MenuAction menu, String latitude, String longitude) {
        if (latitude != null && longitude != null) {
            LatLng latLng = this.getPosition(
                    Double.parseDouble(latitude),
                    Double.parseDouble(longitude));

            if(latLng != null) {
                IntentUtils.openNavigation(this.getBaseContext(), latLng);
            }
        }
    }

    /**
     * Latitude comes first; the method returns null when either value is null.
     */
    public LatLng getPosition(Double latitude, Double longitude) {
        LatLng position = null;

        if (longitude != null && latitude != null) {
            position = new LatLng(latitude, longitude);
        }

        return position;
    }

    public void onShowAccount() {
        // The profile is shown only for a logged-in user; otherwise the action does nothing.
        if(UserPreferences.getInstance().hasUser()) {
            this.attachFragment(UserProfileFragment.newInstance(
                    this.getString(R.string.toolbar_user),
                    UserPreferences.getInstance().getName()),
                    UserProfileFragment.class.getSimpleName(),
                    false);
        }
    }

    /**
     * Does nothing here; only an override gives this action an effect. The same holds for
     * contacts, push messages and watch settings.
     */
    public void onShowBus(MenuAction menu) {
    }

    public void onShowContacts(MenuAction menu) {
    }

    public void onShowEvent(MenuAction menu, long eventId) {
        // An id with no stored event is ignored silently instead of opening an empty pager.
        if(MObjects.getEvent(eventId) != null) {
            this.attachFragment(EventsPagerFragment.newInstance(eventId),
                    EventsPagerFragment.class.getSimpleName(),
                    false);
        }
    }

    public void onShowEvents(MenuAction menu) {
        this.attachFragment(EventsListFragment.newInstance(menu.getName(), null),
                EventsListFragment.class.getSimpleName(),
                false);
    }

    public void onShowEvents(MenuAction menu, long... typeIds) {
        this.attachFragment(EventsListFragment.newInstance(menu.getName(), null, typeIds),
                EventsListFragment.class.getSimpleName(),
                false);
    }

    public void onShowEventsFavourite(MenuAction menu) {
        this.attachFragment(ProgramFavoriteListFragment.newInstance(menu.getName(), null),
                ProgramListFragment.class.getSimpleName(),
                false);
    }

    public void onShowEventsTop(MenuAction menu) {
        this.attachFragment(ProgramListFragment.newInstance(menu.getName(), null),
                ProgramListFragment.class.getSimpleName(),
                false);
    }

    public void onShowHome() {
        // The title and subtitle come from string resources rather than the menu name. This is the
        // only call here that uses the two-argument attachFragment.
        this.attachFragment(
                HomeFragment.newInstance(
                        this.getString(R.string.toolbar_start_title),
                        this.getString(R.string.toolbar_start_subtitle)),
                HomeFragment.class.getSimpleName());
    }

    /**
     * Hyde park opens a separate activity rather than a fragment.
     */
    public void onShowHydePark(long id) {
        HydeparkActivity.start(this, id);
    }

    public void onShowList(long listId) {
        // The list's own stored name becomes the title, not the menu's name.
        lists list = MObjects.getList(listId);

        if(list != null) {
            this.attachFragment(ListFragment.newInstance(list.getName(), null, listId),
                    ListFragment.class.getSimpleName(),
                    false);
        }
    }

    public void onShowListElement(long id) {
        lists_elements element = MObjects.getListElement(id);

        if(element != null) {
            this.attachFragment(ListElementsPagerFragment.newInstance(element.getId()),
                    ListElementsPagerFragment.class.getSimpleName(),
                    false);
        }
    }

    public void onShowListTrails(MenuAction menu) {
        this.attachFragment(TrailsListFragment.newInstance(menu.getName(), null),
                TrailsListFragment.class.getSimpleName(),
                false);
    }

    public void onShowListTrails(MenuAction menu, long... typeIds) {
        this.attachFragment(TrailsListFragment.newInstance(menu.getName(), null, typeIds),
                TrailsListFragment.class.getSimpleName(),
                false);
    }

    public void onShowLogin() {
        // Login is shown only when no user is stored, so for a logged-in user this action does
        // nothing.
        if(!UserPreferences.getInstance().hasUser()) {
            this.attachFragment(LoginFragment.newInstance(
                    this.getString(R.string.toolbar_login),
                    null),
                    LoginFragment.class.getSimpleName(),
                    false);
        }
    }

    public void onShowLogout() {
        if(UserPreferences.getInstance().hasUser()) {
            // The drawer profile is refreshed after logout, so it reads the logged-out state.
            UserPreferences.getInstance().logout();
            DrawerManager.getInstance().refreshProfile();
        }
    }

    public void onShowMap(MenuAction menu) {
        // Map and objects actions share ObjectsMainFragment and differ only in the final boolean:
        // false for map, true for objects.
        this.attachFragment(
                ObjectsMainFragment.newInstance(menu.getName(), null, false),
                ObjectsMainFragment.class.getSimpleName(),
                false);
    }

    public void onShowMap(MenuAction menu, long... categoryIds) {
        this.attachFragment(
                ObjectsMainFragment.newCategoryInstance(menu.getName(), null, categoryIds, false),
                ObjectsMainFragment.class.getSimpleName(),
                false);
    }

    public void onShowMapPriority(MenuAction menu) {
        this.attachFragment(
                ObjectsMainFragment.newPriorityInstance(menu.getName(), null, false),
                ObjectsMainFragment.class.getSimpleName(),
                false);
    }

    public void onShowMapTrail(MenuAction menu, long trailId) {
        trails trail = MObjects.getTrail(trailId);

        if(trail != null) {
            this.attachFragment(
                    TrailMapFragment.newInstance(menu.getName(), null, trailId),
                    TrailMapFragment.class.getSimpleName(),
                    false);
        }
    }

    public void onShowObjects(MenuAction menu) {
        this.attachFragment(
                ObjectsMainFragment.newInstance(menu.getName(), null, true),
                ObjectsMainFragment.class.getSimpleName(),
                false);
    }

    public void onShowObjects(MenuAction menu, long... categoryIds) {
        this.attachFragment(
                ObjectsMainFragment.newCategoryInstance(menu.getName(), null, categoryIds, true),
                ObjectsMainFragment.class.getSimpleName(),
                false);
    }

    public void onShowObjectOnMap(MenuAction menu, long objectId) {
        // The title comes from the toolbar_map string rather than the menu name.
        this.attachFragment(ObjectsMainFragment.newObjectInstance(this.getString(R.string.toolbar_map), null, objectId, false),
                ObjectsMainFragment.class.getSimpleName(),
                false);
    }

    public void onShowPolls(MenuAction menu) {
        // This is the only call in this class that passes true as the last attachFragment
        // argument.
        this.attachFragment(PollListFragment.newInstance(menu.getName(), null),
                PollListFragment.class.getSimpleName(),
                true);
    }

    public void onShowPushMessages(MenuAction menu) {
    }

    public void onShowPushSettings(MenuAction menu) {
        this.attachFragment(PushSettingsFragment.newInstance(menu.getName(), null),
                PushSettingsFragment.class.getSimpleName(),
                false);
    }

    public void onShowQuests(MenuAction menu) {
        this.attachFragment(QuestsListFragment.newInstance(menu.getName(), null, false),
                QuestsListFragment.class.getSimpleName(),
                false);
    }

    public void onShowQuestsTest(MenuAction menu) {
        // The test variant differs from onShowQuests only by passing true to the fragment factory.
        this.attachFragment(QuestsListFragment.newInstance(menu.getName(), null, true),
                QuestsListFragment.class.getSimpleName(),
                false);
    }

    public void onShowQuestMap(long questId) {
        quests quest = MObjects.getQuest(questId);

        if(quest != null) {
            this.attachFragment(SOQuestFragment.newInstance(quest.getName(), null, questId,false),
                    SOQuestFragment.class.getSimpleName(),
                    false);
        }
    }

    public void onShowQuestMapTest(long questId) {
        quests quest = MObjects.getQuest(questId);

        if(quest != null) {
            // Identical to onShowQuestMap except for the final true passed to SOQuestFragment.
            this.attachFragment(SOQuestFragment.newInstance(quest.getName(), null, questId,true),
                    SOQuestFragment.class.getSimpleName(),
                    false);
        }
    }

    public void onShowSubmenusList(MenuAction menu, long menuId) {
        // A null menu or a menu id with no stored menu ends the call without attaching anything.
        if (menu == null || MObjects.getMenu(menuId) == null) return;

        this.attachFragment(SubMenuFragment.newInstance(menu.getName(), null, menuId),
                SubMenuFragment.class.getSimpleName(),
                false);
    }

    public void onShowText(long pageId) {
        pages page = MObjects.getPage(pageId);

        if(page != null) {
            this.attachFragment(PageFragment.newInstance(page.getName(), null, pageId),
                    PageFragment.class.getSimpleName(),
                    false);
        }
    }

    public void onShowURL(String url) {
        IntentUtils.openURL(this, url);
    }

    public void onShowUserResult(MenuAction menu) {
        if(UserPreferences.getInstance().hasUser()) {
            this.attachFragment(UserResultsFragment.newInstance(menu.getName(), null),
                    UserResultsFragment.class.getSimpleName(),
                    false);
        } else {
            // Without a user, the login fragment is shown with a callback that attaches the
            // results screen once login completes. The anonymous class captures menu, so menu must
            // stay effectively final.
            this.attachFragment(LoginFragment.newInstance(
                    this.getString(R.string.toolbar_login),
                    null,
                    new LoginCompletedCallback() {
                        @Override
                        public void onLoginCompleted() {
                            MenuLauncherActivity.this.attachFragment(
                                    UserResultsFragment.newInstance(menu.getName(), null),
                                    UserResultsFragment.class.getSimpleName(),
                                    false);
                        }
                    }),
                    LoginFragment.class.getSimpleName(),
                    false);
        }
    }

    public void onShowWeather(MenuAction menu) {
        // Both weather map actions attach the same WeatherMapFragment with the menu name.
        this.attachFragment(WeatherMapFragment.newInstance(menu.getName(), null),
                WeatherMapFragment.class.getSimpleName(),
                false);
    }

    public void onShowWeather(MenuAction menu, LatLng location) {
        // Given a location, a weather list for that point is shown instead of the map.
        this.attachFragment(WeatherListFragment.newInstance(menu.getName(), null, location),
                WeatherListFragment.class.getSimpleName(),
                false);
    }

    public void onShowWeatherCommunitiesMap(MenuAction menu) {
        this.attachFragment(WeatherMapFragment.newInstance(menu.getName(), null),
                WeatherMapFragment.class.getSimpleName(),
                false);
    }

    public void onShowWatchSettings(MenuAction menu) {
    }

    public void onShowVideoStream(MenuAction menu, String url) {
        this.attachFragment(VideoStreamFragment.newInstance(menu.getName(), null, url),
                VideoStreamFragment.class.getSimpleName(),
                false);
    }

}
