/*
 * Static read and write access to the app's local greenDAO database, grouped by table family: app
 * settings and codes, comments, events, communities, menus, map objects and categories, lists,
 * pages, push categories, quizzes and trails. Every query reaches its table through the protected
 * DAO accessors at the end, which ask Cache.getDaoSession() on every call, so the session must
 * exist before any method here runs. Many list queries drop inactive rows and rows flagged Deleted
 * = 1, and several turn an SQLiteException into an empty list or null. Comments merge this
 * database with the user's local one, menus depend on the signed-in state, object lists are sorted
 * by distance from the current best location, and the getMarker overloads turn rows into map
 * markers.
 */
package pl.wm.mobilneapi.data;

import android.database.sqlite.SQLiteException;
import android.graphics.PointF;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.wm.database.apps;
import pl.wm.database.appsDao;
import pl.wm.database.apps_codes;
import pl.wm.database.apps_codesDao;
import pl.wm.database.apps_settings;
import pl.wm.database.apps_settingsDao;
import pl.wm.database.buttons;
import pl.wm.database.buttonsDao;
import pl.wm.database.comments;
import pl.wm.database.commentsDao;
import pl.wm.database.contact_category;
import pl.wm.database.contact_categoryDao;
import pl.wm.database.events;
import pl.wm.database.eventsDao;
import pl.wm.database.events_program;
import pl.wm.database.events_programDao;
import pl.wm.database.geo_community;
import pl.wm.database.geo_communityDao;
import pl.wm.database.geo_districtDao;
import pl.wm.database.lists;
import pl.wm.database.listsDao;
import pl.wm.database.lists_categories;
import pl.wm.database.lists_categoriesDao;
import pl.wm.database.lists_elements;
import pl.wm.database.lists_elementsDao;
import pl.wm.database.lists_elements_buttons;
import pl.wm.database.lists_elements_buttonsDao;
import pl.wm.database.lists_elements_images;
import pl.wm.database.lists_elements_imagesDao;
import pl.wm.database.lists_elements_objects;
import pl.wm.database.lists_elements_objectsDao;
import pl.wm.database.menus;
import pl.wm.database.menusDao;
import pl.wm.database.objects;
import pl.wm.database.objectsDao;
import pl.wm.database.objects_buttons;
import pl.wm.database.objects_buttonsDao;
import pl.wm.database.objects_category;
import pl.wm.database.objects_categoryDao;
import pl.wm.database.objects_content;
import pl.wm.database.objects_contentDao;
import pl.wm.database.pages;
import pl.wm.database.pagesDao;
import pl.wm.database.pages_imagesDao;
import pl.wm.database.push_category;
import pl.wm.database.push_categoryDao;
import pl.wm.database.quests;
import pl.wm.database.questsDao;
import pl.wm.database.quests_answers;
import pl.wm.database.quests_answersDao;
import pl.wm.database.quests_points;
import pl.wm.database.quests_pointsDao;
import pl.wm.database.quests_questions;
import pl.wm.database.quests_questionsDao;
import pl.wm.database.trails;
import pl.wm.database.trailsDao;
import pl.wm.database.trails_points;
import pl.wm.database.trails_pointsDao;
import pl.wm.localdatabase.local_comments;
import pl.wm.mobilneapi.Cache;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.managers.ProximityManager;
import pl.wm.mobilneapi.data.user.UserPreferences;
import pl.wm.mobilneapi.ui.helpers.MDateHelper;
import pl.wm.mobilneapi.ui.helpers.MHelper;

public class MObjects {

    // _________
    /// APPS ///
    // ---------

    public static apps getApp(long id) {
        // Single-row lookup by primary key: greenDAO's unique() gives null when no row has this id
        // and throws when several rows match, a pattern repeated by every getX(id) method below.
        QueryBuilder<apps> qb = getAppsDao().queryBuilder();
        return qb.where(appsDao.Properties.Id.eq(id)).unique();
    }

    /**
     * Returns every app row with no Android or id filter, unlike getAppsExcept.
     */
    public static List<apps> getAllApps() {
        return getAppsDao().loadAll();
    }

    /**
     * All apps with an android build, except the given one
     */
    public static List<apps> getAppsExcept(long appId) {
        QueryBuilder<apps> qb = getAppsDao().queryBuilder();
        qb.where(
                qb.and(
                        appsDao.Properties.Id.notEq(appId),
                        appsDao.Properties.Android.isNotNull()
                )
        );
        return qb.list();
    }

    /**
     * Passes the typed code through MHelper.stringToMD5 and looks for a code row whose Encrypted
     * value equals the result and whose validity window contains today. Dates are compared as
     * yyyy-MM-dd text, which orders the same way as the days themselves because every part is
     * zero-padded. Both bounds are inclusive, so a code whose Valid_from and Valid_to are both
     * today is accepted.
     */
    public static boolean isAppCodeCorrect(String code) {
        code = MHelper.stringToMD5(code);
        String today = MDateHelper.createTextWithDate("yyyy-MM-dd", new Date());
        QueryBuilder<apps_codes> qb = getAppsCodesDao().queryBuilder();
        qb.where(qb.and(
                apps_codesDao.Properties.Valid_from.le(today),
                apps_codesDao.Properties.Valid_to.ge(today),
                apps_codesDao.Properties.Encrypted.eq(code)
        ));
        // Only emptiness matters, so several matching rows for the same code still give true, and
        // no match gives false.
        List<apps_codes> list = qb.build().list();
        return !list.isEmpty();
    }

    /**
     * Reads the setting named start and parses it as a long; 0 when isEmptySetting reports no
     * value. A non-numeric value makes Long.parseLong throw NumberFormatException, which is not
     * caught here.
     */
    public static long getStartTime() {
        QueryBuilder<apps_settings> qb = getAppsSettingsDao().queryBuilder();
        apps_settings apps = qb.where(apps_settingsDao.Properties.Name.eq("start")).unique();
        if (isEmptySetting(apps)) {
            return 0;
        }
        return Long.parseLong(apps.getValue());
    }

    /**
     * Number of home screen columns from home_columns, defaulting to 1; a stored 3 yields 3, while
     * text that is not an integer makes Integer.parseInt throw.
     */
    public static int getHomeColumnsCount() {
        QueryBuilder<apps_settings> qb = getAppsSettingsDao().queryBuilder();
        apps_settings apps = qb.where(apps_settingsDao.Properties.Name.eq("home_columns")).unique();
        if (isEmptySetting(apps)) {
            return 1;
        }
        return Integer.parseInt(apps.getValue());
    }

    /**
     * Flag settings are stored as integers and only the value 1 counts as enabled, so 0, 2 or -1
     * all give false, as does a setting with no value.
     */
    public static boolean isHomeTitleEnabled() {
        QueryBuilder<apps_settings> qb = getAppsSettingsDao().queryBuilder();
        apps_settings setting = qb.where(apps_settingsDao.Properties.Name.eq("home_columns_title_enable")).unique();
        if (isEmptySetting(setting)) {
            return false;
        }
        return Integer.parseInt(setting.getValue()) == 1;
    }

    /**
     * Same integer-flag rule as isHomeTitleEnabled, read from home_slider_hidden_enable.
     */
    public static boolean isSliderToggleEnabled() {
        QueryBuilder<apps_settings> qb = getAppsSettingsDao().queryBuilder();
        apps_settings setting = qb.where(apps_settingsDao.Properties.Name.eq("home_slider_hidden_enable")).unique();
        if (isEmptySetting(setting)) {
            return false;
        }
        return Integer.parseInt(setting.getValue()) == 1;
    }

    /**
     * The stored text is returned unchanged with no parsing or validation; title is the fallback
     * when the setting has no value.
     */
    public static String getFooterType() {
        QueryBuilder<apps_settings> qb = getAppsSettingsDao().queryBuilder();
        apps_settings setting = qb.where(apps_settingsDao.Properties.Name.eq("home_bottom_bar_mode")).unique();
        if (isEmptySetting(setting)) {
            return "title";
        }
        return setting.getValue();
    }

    /**
     * Builds the setting name from the position, so position 2 reads menu_position_2_limit, and
     * parses its value as an int.
     */
    public static int getMenusLimit(int position) {
        QueryBuilder<apps_settings> qb = getAppsSettingsDao().queryBuilder();
        String name = String.format("menu_position_%d_limit", position);
        apps_settings limit = qb.where(apps_settingsDao.Properties.Name.eq(name)).unique();
        if (isEmptySetting(limit)) {
            // no limit
            return -1;
        }
        return Integer.parseInt(limit.getValue());
    }

    /**
     * Unlike the typed getters this hands back the raw row, which is null when no setting has that
     * name, so callers must check for null and for an empty value themselves.
     */
    public static apps_settings getAppSetting(String name) {
        QueryBuilder<apps_settings> qb = getAppsSettingsDao().queryBuilder();
        return qb.where(apps_settingsDao.Properties.Name.eq(name)).unique();
    }

    /**
     * Negation of apps_settings.hasValue, so every typed getter above falls back to its default
     * exactly when hasValue is false; the row passed in is null when unique() found no setting
     * with that name.
     */
    private static boolean isEmptySetting(apps_settings setting) {
        return !apps_settings.hasValue(setting);
    }

    // _____________
    /// COMMENTS ///
    // -------------

    public static comments getComment(long id) {
        QueryBuilder<comments> qb = getCommentsDao().queryBuilder();
        return qb.where(commentsDao.Properties.Id.eq(id)).unique();
    }

    /**
     * Finds the one comment a user wrote on one item of a module; unique() relies on at most one
     * row per module, item and user, since greenDAO throws when several match.
     */
    public static comments getComment(String module, long item_id, long user_id) {
        QueryBuilder<comments> qb = getCommentsDao().queryBuilder();
        return qb.where(
                qb.and(
                        commentsDao.Properties.Module.eq(module),
                        commentsDao.Properties.Item_id.eq(item_id),
                        commentsDao.Properties.Appuser_id.eq(user_id)
                )
        ).unique();
    }

    /**
     * Prefers the comment held in this database and falls back to the user's local database,
     * wrapping a local_comments row in a comments object so callers handle one type. The result is
     * null when no user is signed in, or when neither store has a comment for this module and
     * item.
     */
    public static comments getUserComment(String module, long item_id) {
        comments comment;
        Long user_id = UserPreferences.getInstance().getId();
        // -1 means no user
        if (user_id.longValue() == -1L) {
            comment = null;
        } else {
            comment = getComment(module, item_id, user_id);
            if (comment == null) {
                local_comments localComment = UserDatabaseObjects.getComment(module, item_id, user_id);
                if (localComment != null) {
                    comment = new comments(localComment);
                } else {
                    comment = null;
                }
            }
        }
        return comment;
    }

    /**
     * Images attached to one list element, leaving out rows flagged Deleted = 1. In SQL a NULL
     * Deleted value does not satisfy <> 1 either, so such rows are left out too. No ordering is
     * requested.
     */
    public static List<lists_elements_images> getListsElementsImages(long list_element_id) {
        QueryBuilder<lists_elements_images> qb = getListsElementsImagesDao().queryBuilder();
        return qb.where(
                qb.and(
                        lists_elements_imagesDao.Properties.List_element_id.eq(list_element_id),
                        lists_elements_imagesDao.Properties.Deleted.notEq(1)
                )
        ).build().list();
    }

    /**
     * Same filter as getListsElementsImages, reduced to each row's image field in query order; an
     * element with no images gives an empty list.
     */
    public static List<String> getListsImages(long list_element_id) {
        QueryBuilder<lists_elements_images> qb = getListsElementsImagesDao().queryBuilder();
        List<lists_elements_images> images = qb.where(
                qb.and(
                        lists_elements_imagesDao.Properties.List_element_id.eq(list_element_id),
                        lists_elements_imagesDao.Properties.Deleted.notEq(1)
                )
        ).build().list();
        List<String> names = new ArrayList<>();
        for (lists_elements_images elem : images) {
            names.add(elem.getImage());
        }
        return names;
    }

    /**
     * Two-step lookup through the link table: orderDesc plus limit(1) picks the link with the
     * highest Priority, then the button is loaded by that link's button id. Null when the element
     * has no link, and the second lookup can also give null if no button row has that id.
     */
    public static buttons getButton(long elem_id) {
        QueryBuilder<lists_elements_buttons> qb = getListsElementsButtonsDao().queryBuilder();
        lists_elements_buttons listsElemButton = qb.where(lists_elements_buttonsDao.Properties.List_element_id.eq(elem_id))
                .orderDesc(lists_elements_buttonsDao.Properties.Priority).limit(1).unique(); // the first of its buttons
        if (listsElemButton != null) {
            return getButtonsDao().queryBuilder()
                    .where(buttonsDao.Properties.Id.eq(listsElemButton.getButton_id()))
                    .unique();
        } else {
            return null;
        }
    }

    /**
     * Same two steps as getButton, but the object-to-button link is read with unique() and no
     * ordering, so it expects at most one link per object.
     */
    public static buttons getObjectButton(long obj_id) {
        QueryBuilder<objects_buttons> qb = getObjectsButtonsDao().queryBuilder();
        objects_buttons objectsButton = qb.where(objects_buttonsDao.Properties.Object_id.eq(obj_id)).unique();
        if (objectsButton != null) {
            return getButtonsDao().queryBuilder()
                    .where(buttonsDao.Properties.Id.eq(objectsButton.getButton_id()))
                    .unique();
        } else {
            return null;
        }
    }

    /**
     * Combines the non-deleted comments from this database with every local comment that
     * UserDatabaseObjects.getComments returns for the item, each converted to comments, and then
     * orders the merged list once through comments.sort in the direction given by sortAsc. Any
     * filtering of the local rows is left to UserDatabaseObjects.
     */
    public static List<comments> getAllCommentsList(String module, long item_id, boolean sortAsc) {
        List<comments> list = getCommentsList(module, item_id, sortAsc);
        List<local_comments> localComments = UserDatabaseObjects.getComments(module, item_id);
        for (local_comments localComment : localComments) {
            list.add(new comments(localComment));
        }
        return comments.sort(list, sortAsc);
    }

    /**
     * Shortcut for comments on map objects, using the objects.MODULE key as the module name.
     */
    public static List<comments> getAllCommentsList(long obj_id, boolean sortAsc) {
        return getAllCommentsList(objects.MODULE, obj_id, sortAsc);
    }

    /**
     * Gives the newest change time of an item's comments in Unix seconds: the latest Modified time
     * when the top row has one, otherwise the latest Added time, otherwise 0. getTime() returns
     * milliseconds, so 1500999 ms becomes 1500 s with the remainder dropped. Deleted comments are
     * not excluded, so their times count too.
     */
    public static long getLastTimeStamp(String module, long item_id) {
        QueryBuilder<comments> qb = getCommentsDao().queryBuilder();

        List<comments> listModified = qb.where(
                qb.and(
                        commentsDao.Properties.Module.eq(module),
                        commentsDao.Properties.Item_id.eq(item_id)
                )
        ).orderDesc(commentsDao.Properties.Modified).limit(1).list();
        // SQLite sorts NULL below every other value, so in descending order a null Modified on the
        // first row means that no matching row has a Modified time.
        if (listModified.size() > 0 && listModified.get(0).getModified() != null) {
            return listModified.get(0).getModified().getTime() / 1000;
        } else {
            List<comments> listAdded = qb.where(
                    qb.and(
                            commentsDao.Properties.Module.eq(module),
                            commentsDao.Properties.Item_id.eq(item_id)
                    )
            ).orderDesc(commentsDao.Properties.Added).limit(1).list();
            // An empty result or a null Added on the top row ends in 0, the value callers get for
            // an item with no dated comments.
            if (listAdded.size() > 0 && listAdded.get(0).getAdded() != null) {
                return listAdded.get(0).getAdded().getTime() / 1000;
            } else {
                return 0;
            }
        }
    }

    /**
     * Server comments of one item without those flagged Deleted = 1; the query itself sets no
     * order, so the final order comes only from comments.sort with sortAsc.
     */
    public static List<comments> getCommentsList(String module, long item_id, boolean sortAsc) {
        QueryBuilder<comments> qb = getCommentsDao().queryBuilder();
        qb.where(
                qb.and(
                        commentsDao.Properties.Module.eq(module),
                        commentsDao.Properties.Item_id.eq(item_id),
                        commentsDao.Properties.Deleted.notEq(1)
                )
        );
        List<comments> list = qb.list();
        return comments.sort(list, sortAsc);
    }

    /**
     * The anonymous Runnable is invoked directly with run(), not handed to a thread, so the write
     * happens synchronously on the caller's thread. insertOrReplaceInTx writes the whole list in
     * one transaction and replaces rows that share a primary key, so saving the same comment twice
     * leaves one row.
     */
    public static void saveComments(final List<comments> list) {
        new Runnable() {
            @Override
            public void run() {
                getCommentsDao().insertOrReplaceInTx(list);
            }
        }.run();
    }


    // __________
    /// EVENTS ///
    // ----------

    public static List<contact_category> getContactCategoryList() {
        // An SQLiteException from loading the table becomes an empty list, so callers can iterate
        // the result without a null check.
        List<contact_category> list;
        try {
            list = getContactCategoryDao().loadAll();
        } catch (SQLiteException e) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Upcoming and ongoing events: Date_to is compared as yyyy-MM-dd text with today, so an event
     * ending today is still listed. Inactive rows and rows flagged Deleted = 1 are dropped, and
     * the rest comes ordered by Date_from ascending, earliest start first.
     */
    public static List<events> getAllEvents() {
        String today = MDateHelper.createTextWithDate("yyyy-MM-dd", new Date());
        QueryBuilder<events> qb = getEventsDao().queryBuilder();

        return qb.where(
                qb.and(
                        eventsDao.Properties.Date_to.ge(today),
                        eventsDao.Properties.Active.eq(1),
                        eventsDao.Properties.Deleted.notEq(1)
                )
        ).orderAsc(
                eventsDao.Properties.Date_from
        ).build().list();
    }

    /**
     * Same filter and order as getAllEvents, restricted to events whose Event_type_id appears in
     * the given list.
     */
    public static List<events> getAllEventsInTypes(List<Long> event_type_ids) {
        String today = MDateHelper.createTextWithDate("yyyy-MM-dd", new Date());
        QueryBuilder<events> qb = getEventsDao().queryBuilder();

        return qb.where(
                qb.and(
                        eventsDao.Properties.Event_type_id.in(event_type_ids),
                        eventsDao.Properties.Date_to.ge(today),
                        eventsDao.Properties.Active.eq(1),
                        eventsDao.Properties.Deleted.notEq(1)
                )
        ).orderAsc(
                eventsDao.Properties.Date_from
        ).build().list();
    }

    /**
     * Same filter and order, restricted to the listed event ids; ids of past, inactive or deleted
     * events are dropped, so the result can be shorter than the input and is not in input order.
     */
    public static List<events> getAllEventsIn(List<Long> event_ids) {
        String today = MDateHelper.createTextWithDate("yyyy-MM-dd", new Date());
        QueryBuilder<events> qb = getEventsDao().queryBuilder();

        return qb.where(
                qb.and(
                        eventsDao.Properties.Id.in(event_ids),
                        eventsDao.Properties.Date_to.ge(today),
                        eventsDao.Properties.Active.eq(1),
                        eventsDao.Properties.Deleted.notEq(1)
                )
        ).orderAsc(
                eventsDao.Properties.Date_from
        ).build().list();
    }

    /**
     * Applies exactly the filter and ordering of getAllEvents.
     */
    public static List<events> getAllEventsByStartDate() {
        String today = MDateHelper.createTextWithDate("yyyy-MM-dd", new Date());
        QueryBuilder<events> qb = getEventsDao().queryBuilder();

        return qb.where(
                qb.and(
                        eventsDao.Properties.Date_to.ge(today),
                        eventsDao.Properties.Active.eq(1),
                        eventsDao.Properties.Deleted.notEq(1)
                )
        ).orderAsc(
                eventsDao.Properties.Date_from
        ).build().list();
    }

    /**
     * Upcoming-event filter limited to one community id.
     */
    public static List<events> getAllCommunityEvents(long community_id) {
        String today = MDateHelper.createTextWithDate("yyyy-MM-dd", new Date());
        QueryBuilder<events> qb = getEventsDao().queryBuilder();

        return qb.where(
                qb.and(
                        eventsDao.Properties.Date_to.ge(today),
                        eventsDao.Properties.Active.eq(1),
                        eventsDao.Properties.Deleted.notEq(1),
                        eventsDao.Properties.Community_id.eq(community_id)
                )
        ).orderAsc(
                eventsDao.Properties.Date_from
        ).build().list();
    }

    /**
     * Community id and event-type list combined with the upcoming-event filter; all five
     * conditions must hold for a row to be returned.
     */
    public static List<events> getAllCommunityEventsIn(long community_id, List<Long> event_type_ids) {
        String today = MDateHelper.createTextWithDate("yyyy-MM-dd", new Date());
        QueryBuilder<events> qb = getEventsDao().queryBuilder();

        return qb.where(
                qb.and(
                        eventsDao.Properties.Event_type_id.in(event_type_ids),
                        eventsDao.Properties.Date_to.ge(today),
                        eventsDao.Properties.Active.eq(1),
                        eventsDao.Properties.Deleted.notEq(1),
                        eventsDao.Properties.Community_id.eq(community_id)
                )
        ).orderAsc(
                eventsDao.Properties.Date_from
        ).build().list();
    }

    /**
     * Upcoming-event filter limited to one app id.
     */
    public static List<events> getAllAppEvents(long app_id) {
        String today = MDateHelper.createTextWithDate("yyyy-MM-dd", new Date());
        QueryBuilder<events> qb = getEventsDao().queryBuilder();

        return qb.where(
                qb.and(
                        eventsDao.Properties.Date_to.ge(today),
                        eventsDao.Properties.Active.eq(1),
                        eventsDao.Properties.Deleted.notEq(1),
                        eventsDao.Properties.App_id.eq(app_id)
                )
        ).orderAsc(
                eventsDao.Properties.Date_from
        ).build().list();
    }

    /**
     * App id and event-type list combined with the upcoming-event filter, mirroring
     * getAllCommunityEventsIn.
     */
    public static List<events> getAllAppEventsIn(long app_id, List<Long> event_type_ids) {
        String today = MDateHelper.createTextWithDate("yyyy-MM-dd", new Date());
        QueryBuilder<events> qb = getEventsDao().queryBuilder();

        return qb.where(
                qb.and(
                        eventsDao.Properties.Event_type_id.in(event_type_ids),
                        eventsDao.Properties.Date_to.ge(today),
                        eventsDao.Properties.Active.eq(1),
                        eventsDao.Properties.Deleted.notEq(1),
                        eventsDao.Properties.App_id.eq(app_id)
                )
        ).orderAsc(
                eventsDao.Properties.Date_from
        ).build().list();
    }


    /**
     * Fetches by id without the active, deleted or date checks that the list queries apply, so
     * past or hidden events are returned as well.
     */
    public static events getEvent(long id) {
        QueryBuilder<events> qb = getEventsDao().queryBuilder();
        return qb.where(eventsDao.Properties.Id.eq(id)).unique();
    }

    /**
     * Synchronous upsert of events in one transaction, working the same way as saveComments.
     */
    public static void saveEvents(final List<events> eventList) {
        new Runnable() {
            @Override
            public void run() {
                getEventsDao().insertOrReplaceInTx(eventList);
            }
        }.run();
    }


    public static events_program getEventProgram(long id) {
        QueryBuilder<events_program> qb = getEventsProgramDao().queryBuilder();
        return qb.where(events_programDao.Properties.Id.eq(id)).unique();
    }

    /**
     * Program entries for the given ids in ascending Time_from order, with no active or deleted
     * filter; ids with no row are simply absent.
     */
    public static List<events_program> getEventProgramIn(List<Long> event_program_ids) {
        return getEventsProgramDao().queryBuilder()
                .where(events_programDao.Properties.Id.in(event_program_ids))
                .orderAsc(events_programDao.Properties.Time_from)
                .list();
    }

    /**
     * Every program row, with no filter and no requested order.
     */
    public static List<events_program> getAllEventProgram() {
        return getEventsProgramDao().loadAll();
    }

    // _______
    /// GEO ///
    // -------

    public static geo_community getCommunity(long community_id) {
        // Any SQLiteException is swallowed and yields null, the same result as an unknown id, so
        // callers cannot tell the two cases apart.
        QueryBuilder<geo_community> qb = getGeoCommunityDao().queryBuilder();
        geo_community community = null;
        try {
            community = qb.where(geo_communityDao.Properties.Id.eq(community_id)).unique();
        } catch (SQLiteException e) {
        }
        return community;
    }

    /**
     * Communities ordered by Name ascending; an SQLiteException gives an empty list.
     */
    public static List<geo_community> getAllCommunities() {
        QueryBuilder<geo_community> qb = getGeoCommunityDao().queryBuilder();
        List<geo_community> list;
        try {
            list = qb.orderAsc(geo_communityDao.Properties.Name).list();
        } catch (SQLiteException e) {
            list = new ArrayList<>();
        }
        return list;
    }

    // _________
    /// MENUS ///
    // ---------

    /**
     * Menus for the drawer, sorted for that position when requested
     */
    public static List<menus> getDrawerMenus(boolean isEditMode) {
        // Edit mode goes through getAllMenusSorted, which reorders the filtered list with
        // menus.getMenusSortedBy; otherwise the priority order produced by addSubmenus is kept.
        return !isEditMode
                ? getAllMenus(menus.POSITION_DRAWER)
                : getAllMenusSorted(menus.POSITION_DRAWER);
    }

    /**
     * Same edit-mode choice as getDrawerMenus, for the main position.
     */
    public static List<menus> getMainMenus(boolean isEditMode) {
        return !isEditMode
                ? getAllMenus(menus.POSITION_MAIN)
                : getAllMenusSorted(menus.POSITION_MAIN);
    }

    /**
     * Same edit-mode choice, for the slider position.
     */
    public static List<menus> getSliderMenus(boolean isEditMode) {
        return !isEditMode
                ? getAllMenus(menus.POSITION_SLIDER)
                : getAllMenusSorted(menus.POSITION_SLIDER);
    }

    /**
     * Same edit-mode choice, for the footer position.
     */
    public static List<menus> getFooterMenus(boolean isEditMode) {
        return !isEditMode
                ? getAllMenus(menus.POSITION_FOOTER)
                : getAllMenusSorted(menus.POSITION_FOOTER);
    }

    /**
     * Filters first through getAllMenus and only then reorders the result with
     * menus.getMenusSortedBy for the same position.
     */
    public static List<menus> getAllMenusSorted(int menuPosition) {
        List<menus> menuses = getAllMenus(menuPosition);
        return menus.getMenusSortedBy(menuses, menuPosition);
    }

    /**
     * Root entry point: parent id 0 marks the top of the menu tree, so the walk covers the whole
     * tree for this position.
     */
    public static List<menus> getAllMenus(int menuPosition) {
        return getAllSubMenus(0, menuPosition);
    }

    /**
     * Reads once per call whether a user is signed in and passes that down so visibility can
     * depend on login, then lets menus.trimForPosition adjust the collected list for the position.
     */
    public static List<menus> getAllSubMenus(long parentId, int menuPosition) {
        boolean loggedIn = UserPreferences.getInstance().hasUser();
        List<menus> menuses = getAllMenus(parentId, loggedIn, menuPosition);
        return menus.trimForPosition(menuses, menuPosition);
    }

    public static menus getMenu(long id) {
        QueryBuilder<menus> qb = getMenusDao().queryBuilder();
        return qb.where(menusDao.Properties.Id.eq(id)).unique();
    }


    /**
     * Chooses the column that orders siblings: Priority1, Priority2, Priority4 and Priority8 for
     * drawer, main, slider and footer, and the plain Priority column for any other position value.
     * For a non-root parent the position is reset to 0 and Priority1 is used, so a submenu list
     * has the same order whichever screen asks for it, and isOnPosition is then called with 0.
     */
    public static List<menus> getAllMenus(long parentId, boolean isLogged, int menuPosition) {
        List<menus> menusList = new ArrayList<>();
        Property priorityProperty = menusDao.Properties.Priority;
        switch (menuPosition) {
            case menus.POSITION_DRAWER:
                priorityProperty = menusDao.Properties.Priority1;
                break;
            case menus.POSITION_MAIN:
                priorityProperty = menusDao.Properties.Priority2;
                break;
            case menus.POSITION_SLIDER:
                priorityProperty = menusDao.Properties.Priority4;
                break;
            case menus.POSITION_FOOTER:
                priorityProperty = menusDao.Properties.Priority8;
                break;
        }
        // submenus ignore the position
        if (parentId != 0L) {
            menuPosition = 0;
            priorityProperty = menusDao.Properties.Priority1;
        }

        addSubmenus(menusList, parentId, priorityProperty, menuPosition, isLogged);
        return menusList;
    }

    /**
     * Depth-first walk: the active children of parentId come from the database in descending
     * priority; each is appended when it is for Android, on the position and visible for the login
     * state, and its own children are walked before the next sibling. Example: A with priority 5
     * and child A1, and B with priority 3, give A, A1, B.
     */
    private static void addSubmenus(List<menus> menusList, long parentId, Property priorityProperty, int menuPosition, boolean isLogged) {
        List<menus> subMenus;
        QueryBuilder<menus> qb = getMenusDao().queryBuilder();
        subMenus = qb.where(
                qb.and(
                        menusDao.Properties.Active.eq(1),
                        menusDao.Properties.Parent.eq(parentId)
                )
        ).orderDesc(
                priorityProperty
        ).list();
        for (menus menu : subMenus) {
            if (menu.isForAndroid() && menu.isOnPosition(menuPosition) && menu.isVisible(isLogged)) {
                menusList.add(menu);
            }
            // The recursion runs for every child, including one that failed the filter above, so a
            // visible menu can appear in the list even when its parent is left out. The walk ends
            // at a level with no active children.
            addSubmenus(menusList, menu.getId(), priorityProperty, menuPosition, isLogged);
        }
    }

    // ___________
    /// OBJECTS ///
    // -----------

    public static List<objects> getAllObjects(LatLng location) {
        // Active, non-deleted objects ordered by objects.sortByDistance from the given location;
        // the sort sits inside the try, so an SQLiteException from either step leaves an empty
        // list.
        List<objects> objectsList;
        QueryBuilder<objects> qb = getObjectsDao().queryBuilder();
        try {
            objectsList = qb.where(
                    qb.and(objectsDao.Properties.Active.eq(1),
                            objectsDao.Properties.Deleted.notEq(1)))
                    .list();
            objectsList = objects.sortByDistance(objectsList, location);
        } catch (SQLiteException e) {
            objectsList = new ArrayList<>();
        }

        return objectsList;
    }

    /**
     * Uses ProximityManager's current best location; this catch repeats the one inside the
     * overload, so an SQLiteException still ends as an empty list.
     */
    public static List<objects> getAllObjects() {
        List<objects> objectsList;
        try {
            objectsList = getAllObjects(ProximityManager.getCurentBestLocation());
        } catch (SQLiteException e) {
            objectsList = new ArrayList<>();
        }
        return objectsList;
    }

    /**
     * Only objects with Priority equal to 1, under the same active and deleted filter, sorted by
     * distance from the current best location.
     */
    public static List<objects> getAllPriorityObjects() {
        List<objects> priorityList;
        QueryBuilder<objects> qb = getObjectsDao().queryBuilder();
        try {
            priorityList = qb.where(
                    qb.and(objectsDao.Properties.Priority.eq(1),
                            objectsDao.Properties.Active.eq(1),
                            objectsDao.Properties.Deleted.notEq(1)))
                    .list();
            priorityList = objects.sortByDistance(priorityList, ProximityManager.getCurentBestLocation());
        } catch (SQLiteException e) {
            priorityList = new ArrayList<>();
        }
        return priorityList;
    }


    /**
     * Sorting by distance is the default for this shortcut.
     */
    public static List<objects> getAllObjectsIn(List<Long> object_ids) {
        return getAllObjectsIn(object_ids, true);
    }

    /**
     * where() receives the AND of the two flag checks plus the id condition as a second argument,
     * which greenDAO also joins with AND. An SQLiteException returns an empty list at once. The
     * distance sort runs outside the try, so it is skipped when sortByDistance is false and any
     * exception it throws is not caught. Unsorted rows come in database order, not in the order of
     * object_ids.
     */
    public static List<objects> getAllObjectsIn(List<Long> object_ids, boolean sortByDistance) {
        List<objects> objectsList;
        QueryBuilder<objects> qb = getObjectsDao().queryBuilder();
        try {
            objectsList = qb.where(
                    qb.and(objectsDao.Properties.Active.eq(1),
                            objectsDao.Properties.Deleted.notEq(1)),
                    objectsDao.Properties.Id.in(object_ids)).list();
        } catch (SQLiteException e) {
            return new ArrayList<>();
        }
        if (sortByDistance) {
            objectsList = objects.sortByDistance(objectsList, ProximityManager.getCurentBestLocation());
        }

        return objectsList;
    }

    /**
     * Objects of exactly one category with no descent into subcategories, sorted by distance; see
     * getAllObjectsFromSubcategories for the whole subtree.
     */
    public static List<objects> getAllObjectsByCategory(long cat_id) {
        List<objects> objectsList;
        QueryBuilder<objects> qb = getObjectsDao().queryBuilder();
        try {
            objectsList = qb.where(
                    qb.and(objectsDao.Properties.Active.eq(1),
                            objectsDao.Properties.Deleted.notEq(1),
                            objectsDao.Properties.Category_id.eq(cat_id)))
                    .list();
            objectsList = objects.sortByDistance(objectsList, ProximityManager.getCurentBestLocation());
        } catch (SQLiteException e) {
            objectsList = new ArrayList<>();
        }
        return objectsList;
    }

    /**
     * Objects whose Category_id is any of the given ids, under the active and deleted filter,
     * sorted by distance.
     */
    public static List<objects> getAllObjectsInCategories(List<Long> category_ids) {
        List<objects> objectsList;
        QueryBuilder<objects> qb = getObjectsDao().queryBuilder();

        try {
            objectsList = qb.where(
                    qb.and(objectsDao.Properties.Active.eq(1),
                            objectsDao.Properties.Deleted.notEq(1),
                            objectsDao.Properties.Category_id.in(category_ids)))
                    .list();
            objectsList = objects.sortByDistance(objectsList, ProximityManager.getCurentBestLocation());
        } catch (SQLiteException e) {
            objectsList = new ArrayList<>();
        }
        return objectsList;
    }


    /**
     * Objects of one community under the active and deleted filter, sorted by distance.
     */
    public static List<objects> getCommunityObjects(long community_id) {
        List<objects> objectsList;
        QueryBuilder<objects> qb = getObjectsDao().queryBuilder();

        try {
            objectsList = qb.where(
                    qb.and(objectsDao.Properties.Active.eq(1),
                            objectsDao.Properties.Deleted.notEq(1),
                            objectsDao.Properties.Community_id.eq(community_id)))
                    .list();
            objectsList = objects.sortByDistance(objectsList, ProximityManager.getCurentBestLocation());
        } catch (SQLiteException e) {
            objectsList = new ArrayList<>();
        }
        return objectsList;
    }

    /**
     * Both the community and one of the listed categories must match for an object to be returned.
     */
    public static List<objects> getAllCommunityObjectsInCategories(long community_id, List<Long> category_ids) {
        List<objects> objectsList;
        QueryBuilder<objects> qb = getObjectsDao().queryBuilder();

        try {
            objectsList = qb.where(
                    qb.and(objectsDao.Properties.Active.eq(1),
                            objectsDao.Properties.Deleted.notEq(1),
                            objectsDao.Properties.Community_id.eq(community_id),
                            objectsDao.Properties.Category_id.in(category_ids)))
                    .list();
            objectsList = objects.sortByDistance(objectsList, ProximityManager.getCurentBestLocation());
        } catch (SQLiteException e) {
            objectsList = new ArrayList<>();
        }
        return objectsList;

    }

    /**
     * Collects the ids of all non-empty subcategories below category_id, optionally adds
     * category_id itself, and queries objects in any of those categories. Because
     * getAllSubcategories runs with include_empty false, a category with Count 0 is skipped
     * together with everything below it. Example: parent 5 with children 7 (Count 3) and 8 (Count
     * 0), and 9 under 8: the ids are 5 and 7 with the flag, only 7 without.
     */
    public static List<objects> getAllObjectsFromSubcategories(long category_id, boolean include_parent_objects) {
        List<objects> objectsList;
        List<objects_category> subcategoryList = getAllSubcategories(category_id, false);
        List<Long> ids = new ArrayList<>();
        if (include_parent_objects) {
            ids.add(category_id);
        }
        for (objects_category _category : subcategoryList) {
            ids.add(_category.getId());
        }
        QueryBuilder<objects> qb = getObjectsDao().queryBuilder();
        try {
            objectsList = qb.where(
                    qb.and(objectsDao.Properties.Active.eq(1),
                            objectsDao.Properties.Deleted.notEq(1),
                            objectsDao.Properties.Category_id.in(ids)))
                    .list();
            objectsList = objects.sortByDistance(objectsList, ProximityManager.getCurentBestLocation());
        } catch (SQLiteException e) {
            objectsList = new ArrayList<>();
        }
        return objectsList;

    }

    /**
     * Direct lookup by id with no active or deleted check; an SQLiteException gives null, the same
     * as an unknown id.
     */
    public static objects getObject(long obj_id) {
        objects obj;
        try {
            QueryBuilder<objects> qb = getObjectsDao().queryBuilder();
            obj = qb.where(objectsDao.Properties.Id.eq(obj_id)).unique();
        } catch (SQLiteException e) {
            obj = null;
        }
        return obj;
    }

    /**
     * Bounding-box query around center. distance is first multiplied by sideLength, so 2 and 500
     * give 1000, and DataHelpers.calculateDerivedPosition derives four points at the angles 0, 90,
     * 180 and 270. An object is returned when its longitude lies strictly between left.x and
     * right.x, its latitude strictly between west.y and east.y, and its Priority is 0. Unlike the
     * other object queries there is no active, deleted or SQLiteException handling.
     */
    public static List<objects> getByLocation(LatLng center, double distance, double sideLength) {
        // x carries longitude and y latitude, which is the pairing the Longitude and Latitude
        // comparisons below depend on.
        PointF centerPoint = new PointF((float) center.longitude, (float) center.latitude);
        distance *= sideLength;
        PointF right = DataHelpers.calculateDerivedPosition(centerPoint, distance, 0);
        PointF east = DataHelpers.calculateDerivedPosition(centerPoint, distance, 90);
        PointF left = DataHelpers.calculateDerivedPosition(centerPoint, distance, 180);
        PointF west = DataHelpers.calculateDerivedPosition(centerPoint, distance, 270);

        // Reaches the DAO through Cache directly, which is the same call getObjectsDao makes.
        return Cache.getDaoSession().getObjectsDao().queryBuilder()
                .where(
                        objectsDao.Properties.Longitude.gt(left.x),
                        objectsDao.Properties.Longitude.lt(right.x),
                        objectsDao.Properties.Latitude.lt(east.y),
                        objectsDao.Properties.Latitude.gt(west.y),
                        objectsDao.Properties.Priority.eq(0)
                ).build().list();
    }

    /**
     * If include_empty is false,
     * categories with count = 0 are excluded
     */
    public static List<objects_category> getSubcategories(long category_id, boolean include_empty) {
        List<objects_category> subcategoryList;
        QueryBuilder<objects_category> qb = getObjectsCategoryDao().queryBuilder();
        // Direct children only; the ternary replaces the single Parent condition with an AND that
        // also requires Count > 0. No ordering is requested, so siblings come in database order.
        subcategoryList = qb.where(
                (include_empty)
                        ? objects_categoryDao.Properties.Parent.eq(category_id)
                        : qb.and(
                        objects_categoryDao.Properties.Parent.eq(category_id),
                        objects_categoryDao.Properties.Count.gt(0)
                )
        )
                .list();
        return subcategoryList;
    }

    /**
     * Pre-order flattening of the category tree: each child is followed by all of its descendants
     * before the next child, so A, its child A1, then B. With include_empty false a category with
     * Count 0 is pruned together with its whole subtree, since its children are never queried.
     */
    public static List<objects_category> getAllSubcategories(long category_id, boolean include_empty) {
        List<objects_category> list = new ArrayList<>();
        List<objects_category> subcategoryList = getSubcategories(category_id, include_empty);
        for (objects_category _category : subcategoryList) {
            list.add(_category);
            list.addAll(getAllSubcategories(_category.getId(), include_empty));
        }
        return list;
    }

    /**
     * Categories for the given ids with no ordering and no Count filter; ids with no row are
     * simply absent.
     */
    public static List<objects_category> getCategoriesByIds(List<Long> category_ids) {
        QueryBuilder<objects_category> qb = getObjectsCategoryDao().queryBuilder();
        return qb.where(objects_categoryDao.Properties.Id.in(category_ids))
                .list();
    }


    /**
     * Every category, ordered by the Order column ascending.
     */
    public static List<objects_category> getAllObjectsCategory() {
        QueryBuilder<objects_category> qb = getObjectsCategoryDao().queryBuilder();
        return qb.orderAsc(objects_categoryDao.Properties.Order).build().list();
    }


    /**
     * Reads one named content entry of an object; unique() expects at most one row per object and
     * name, and the result is null when the object has no entry with that key.
     */
    public static objects_content getObjectContent(long obj_id, String key) {
        QueryBuilder<objects_content> qb = getObjectsContentDao().queryBuilder();

        return qb.where(qb.and(
                objects_contentDao.Properties.Object_id.eq(obj_id),
                objects_contentDao.Properties.Name.eq(key)
        )).unique();

    }

    // _________
    /// LISTS ///
    // ---------

    public static lists getList(long id) {
        QueryBuilder<lists> qb = getListsDao().queryBuilder();
        return qb.where(listsDao.Properties.Id.eq(id)).unique();
    }

    public static List<lists> getListsByType(lists.Type type) {
        QueryBuilder<lists> qb = getListsDao().queryBuilder();
        return qb.where(listsDao.Properties.Type.eq(type)).list();
    }

    public static List<lists_categories> getListCategories() {
        return getListsCategoriesDao().loadAll();
    }

    /**
     * Categories belonging to one list, in database order.
     */
    public static List<lists_categories> getListCategories(long list_id) {
        QueryBuilder<lists_categories> qb = getListsCategoriesDao().queryBuilder();
        return qb.where(lists_categoriesDao.Properties.List_id.eq(list_id)).list();
    }

    public static lists_categories getListCategory(long id) {
        QueryBuilder<lists_categories> qb = getListsCategoriesDao().queryBuilder();
        return qb.where(lists_categoriesDao.Properties.Id.eq(id)).unique();
    }

    public static lists_elements getListElement(long id) {
        QueryBuilder<lists_elements> qb = getListsElementsDao().queryBuilder();
        return qb.where(lists_elementsDao.Properties.Id.eq(id)).unique();
    }

    /**
     * Elements of one list, highest Priority first, with ties broken alphabetically by Name.
     */
    public static List<lists_elements> getListElements(long list_id) {
        return getListsElementsDao().queryBuilder()
                .where(lists_elementsDao.Properties.List_id.eq(list_id))
                .orderDesc(lists_elementsDao.Properties.Priority)
                .orderAsc(lists_elementsDao.Properties.Name)
                .list();
    }

    /**
     * Substring search on Name across all lists: the term is wrapped in % on both sides, so a % or
     * _ inside the term also acts as a LIKE wildcard, and SQLite's LIKE ignores case only for
     * ASCII letters by default. An empty term matches every element with a non-null name. No
     * ordering is requested.
     */
    public static List<lists_elements> getListElements(String searchTerm) {
        return getListsElementsDao().queryBuilder()
                .where(lists_elementsDao.Properties.Name.like("%" + searchTerm + "%"))
                .list();
    }

    /**
     * With a real category id both the list and the category must match; the ordering is the same
     * as getListElements(list_id).
     */
    public static List<lists_elements> getListElements(long list_id, long category_id) {
        // -1 means all categories
        if (category_id == -1L) {
            return getListElements(list_id);
        }
        QueryBuilder<lists_elements> qb = getListsElementsDao().queryBuilder();
        return qb.where(
                qb.and(
                        lists_elementsDao.Properties.List_id.eq(list_id),
                        lists_elementsDao.Properties.List_category_id.eq(category_id)
                )
        )
                .orderDesc(lists_elementsDao.Properties.Priority)
                .orderAsc(lists_elementsDao.Properties.Name)
                .list();
    }

    /**
     * Elements of one category whatever list they belong to, ordered by Priority descending and
     * then Name.
     */
    public static List<lists_elements> getCategoryListElements(long category_id) {
        QueryBuilder<lists_elements> qb = getListsElementsDao().queryBuilder();
        return qb.where(
                lists_elementsDao.Properties.List_category_id.eq(category_id)
        )
                .orderDesc(lists_elementsDao.Properties.Priority)
                .orderAsc(lists_elementsDao.Properties.Name)
                .list();
    }

    /**
     * Community counterpart of getListElements(list_id, category_id), with the same ordering; -1
     * drops the community condition.
     */
    public static List<lists_elements> getCommunityListElements(long list_id, long community_id) {
        // -1 means all communities
        if (community_id == -1L) {
            return getListElements(list_id);
        }
        QueryBuilder<lists_elements> qb = getListsElementsDao().queryBuilder();
        return qb.where(
                qb.and(
                        lists_elementsDao.Properties.List_id.eq(list_id),
                        lists_elementsDao.Properties.Community_id.eq(community_id)
                )
        )
                .orderDesc(lists_elementsDao.Properties.Priority)
                .orderAsc(lists_elementsDao.Properties.Name)
                .list();
    }

    public static List<lists_elements> getListElementsIn(List<Long> list_ids) {
        // Matches the element Id column against the given ids, with no ordering; ids with no row
        // are simply absent.
        return getListsElementsDao().queryBuilder().where(lists_elementsDao.Properties.Id.in(list_ids)).list();
    }

    /**
     * Reads the element's link row and returns the object it points to through getObjects(); null
     * when the element has no link, and unique() expects at most one link per element.
     */
    public static objects getListElementObject(long list_element_id) {
        QueryBuilder<lists_elements_objects> qb = getListsElementsObjectsDao().queryBuilder();

        lists_elements_objects objects = qb.where(lists_elements_objectsDao.Properties.List_element_id.eq(list_element_id)).unique();
        return (objects == null) ? null : objects.getObjects();
    }


    /**
     * Synchronous upsert of list elements in one transaction, working the same way as
     * saveComments.
     */
    public static void saveElements(final List<lists_elements> list) {
        new Runnable() {
            @Override
            public void run() {
                getListsElementsDao().insertOrReplaceInTx(list);
            }
        }.run();
    }

    // ________
    /// PAGE ///
    // --------


    public static pages getPage(long id) {
        QueryBuilder<pages> qb = getPagesDao().queryBuilder();
        return qb.where(pagesDao.Properties.Id.eq(id)).unique();
    }

    // ________
    /// PUSH ///
    // --------

    public static List<push_category> getPushCategories() {
        // Every push category; an SQLiteException gives an empty list.
        List<push_category> list;
        try {
            list = getPushCategoryDao().loadAll();
        } catch (SQLiteException e) {
            list = new ArrayList<>();
        }
        return list;
    }

    // ________
    /// QUIZ ///
    // --------
    public static List<quests> getAllQuests() {
        // Active quests only, highest Priority first.
        return getAllQuests(false);
    }

    /**
     * Active quests with Priority above 0, highest first; an SQLiteException gives an empty list.
     */
    public static List<quests> getAllPriorityQuests() {
        List<quests> list;
        try {
            QueryBuilder<quests> qb = getQuestsDao().queryBuilder();
            list = qb.where(
                    qb.and(
                            questsDao.Properties.Active.eq(1),
                            questsDao.Properties.Priority.gt(0)
                    )
            ).orderDesc(questsDao.Properties.Priority).list();

        } catch (SQLiteException e) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * With includeNonActive true the Active filter is dropped, so every quest is returned; both
     * branches order by Priority descending.
     */
    public static List<quests> getAllQuests(boolean includeNonActive) {
        List<quests> list;
        try {
            QueryBuilder<quests> qb = getQuestsDao().queryBuilder();
            list = includeNonActive
                    ? qb.orderDesc(questsDao.Properties.Priority).list()
                    : qb.where(questsDao.Properties.Active.eq(1)).orderDesc(questsDao.Properties.Priority).list();

        } catch (SQLiteException e) {
            list = new ArrayList<>();
        }
        return list;
    }

    public static quests getQuest(long id) {
        QueryBuilder<quests> qb = getQuestsDao().queryBuilder();
        return qb.where(questsDao.Properties.Id.eq(id)).unique();
    }


    public static quests_answers getQuestAnswer(long id) {
        QueryBuilder<quests_answers> qb = getQuestsAnswersDao().queryBuilder();
        return qb.where(quests_answersDao.Properties.Id.eq(id)).unique();
    }

    /**
     * Sums getScore() over answers whose isAnsweredCorrectly() is true, while the others add 0.
     * The ids go into one IN query, so a repeated id counts once: ids 3, 3 and 4, where 3 is
     * correct with score 2 and 4 is wrong, give 2. Unknown ids add nothing, and an answer list
     * that matches no rows gives 0.
     */
    public static int getScore(List<Long> answer_ids) {
        QueryBuilder<quests_answers> qb = getQuestsAnswersDao().queryBuilder();
        List<quests_answers> answers = qb.where(quests_answersDao.Properties.Id.in(answer_ids)).list();
        int score = 0;
        for (quests_answers answer : answers) {
            score += (answer.isAnsweredCorrectly())
                    ? answer.getScore()
                    : 0;
        }
        return score;
    }

    public static List<quests_points> getAllQuestsPoints() {
        return getQuestsPointsDao().loadAll();
    }

    public static quests_points getQuestPoint(long id) {
        QueryBuilder<quests_points> qb = getQuestsPointsDao().queryBuilder();
        return qb.where(quests_pointsDao.Properties.Id.eq(id)).unique();
    }

    /**
     * Finds the quest point whose Qrdata equals the scanned value exactly; null when none matches.
     */
    public static quests_points getQuestPointByQrHash(String qrHash) {
        QueryBuilder<quests_points> qb = getQuestsPointsDao().queryBuilder();
        return qb.where(quests_pointsDao.Properties.Qrdata.eq(qrHash)).unique();
    }

    public static List<quests_questions> getAllQuestsQuestions() {
        return getQuestsQuestionsDao().loadAll();
    }

    public static quests_questions getQuestQuestion(long id) {
        QueryBuilder<quests_questions> qb = getQuestsQuestionsDao().queryBuilder();
        return qb.where(quests_questionsDao.Properties.Id.eq(id)).unique();
    }

    // _________
    /// TRAIL ///
    // ---------

    public static List<trails> getAllTrails() {
        // Active, non-deleted trails; the final order comes from trails.getSortedByPriorityPoints,
        // not from the query.
        QueryBuilder<trails> qb = getTrailsDao().queryBuilder();
        List<trails> trailsList = qb.where(
                qb.and(trailsDao.Properties.Active.eq(1),
                        trailsDao.Properties.Deleted.notEq(1)
                )
        ).list();

        return trails.getSortedByPriorityPoints(trailsList);
    }

    public static List<trails> getAllPriorityTrails() {
        QueryBuilder<trails> qb = getTrailsDao().queryBuilder();
        // Priority of at least 1 is required here, next to the active and deleted filter, before
        // the same priority-points sort.
        List<trails> trailsList = qb.where(
                qb.and(
                        trailsDao.Properties.Priority.ge(1),
                        trailsDao.Properties.Active.eq(1),
                        trailsDao.Properties.Deleted.notEq(1)
                )).list();
        return trails.getSortedByPriorityPoints(trailsList);
    }

    public static List<trails> getAllTrailsByType(long type_id) {
        QueryBuilder<trails> qb = getTrailsDao().queryBuilder();

        // Trails of one Type id under the active and deleted filter, then the same priority-points
        // sort.
        List<trails> trailsList = qb.where(
                qb.and(trailsDao.Properties.Active.eq(1),
                        trailsDao.Properties.Deleted.notEq(1),
                        trailsDao.Properties.Type.eq(type_id)
                )
        ).list();
        return trails.getSortedByPriorityPoints(trailsList);
    }

    /**
     * @param validateTrailPoints if true, only trails having both polyline and points are returned,
     *                            if false, trails having a polyline are enough
     */
    private static List<trails> getAllValidTrails(List<trails> trails, boolean validateTrailPoints) {
        // Builds a new list and only reads the input, keeping relative order, so the
        // priority-points sort done by the query methods survives the filtering.
        List<trails> validTrails = new ArrayList<>();
        if (validateTrailPoints) {
            for (trails trail : trails) {
                if (trail.hasPolylineOptions() && trail.hasTrailPoints()) {
                    validTrails.add(trail);
                }
            }
        } else {
            for (trails trail : trails) {
                if (trail.hasPolylineOptions()) {
                    validTrails.add(trail);
                }
            }
        }
        return validTrails;
    }

    /**
     * @param validateTrailPoints if false, only polyline options are required
     */
    public static List<trails> getAllValidTrails(boolean validateTrailPoints) {
        // Filters the sorted output of getAllTrails, keeping its order.
        return getAllValidTrails(getAllTrails(), validateTrailPoints);
    }

    public static List<trails> getAllValidPriorityTrails(boolean validateTrailPoints) {
        // Filters the sorted priority trails, keeping their order.
        return getAllValidTrails(getAllPriorityTrails(), validateTrailPoints);
    }

    public static List<trails> getAllValidTrailsByType(boolean validateTrailPoints, long type_id) {
        // Filters the sorted trails of one type, keeping their order.
        return getAllValidTrails(getAllTrailsByType(type_id), validateTrailPoints);
    }

    public static trails getTrail(long id) {
        QueryBuilder<trails> qb = getTrailsDao().queryBuilder();
        return qb.where(trailsDao.Properties.Id.eq(id)).unique();
    }

    public static List<trails_points> getAllTrailsPoints() {
        return getTrailsPointsDao().loadAll();
    }

    public static trails_points getTrailPoint(long id) {
        QueryBuilder<trails_points> qb = getTrailsPointsDao().queryBuilder();
        return qb.where(trails_pointsDao.Properties.Id.eq(id)).unique();
    }

    /**
     * An event may have no position, so this overload returns null in that case and callers must
     * skip the marker; otherwise the marker uses the event name as its title.
     */
    public static MarkerOptions getMarker(events item) {
        LatLng position = item.getPosition();
        if (position == null) {
            return null;
        }
        MarkerOptions marker = new MarkerOptions();
        marker.position(position);
        marker.title(item.getName());
        return marker;
    }

    public static MarkerOptions getMarker(geo_community item) {
        // Unlike the events overload the position is not checked here; whatever getPosition()
        // returns goes straight to MarkerOptions.
        MarkerOptions marker = new MarkerOptions();
        marker.position(item.getPosition());
        marker.title(item.getName());
        return marker;
    }

    public static MarkerOptions getMarker(objects item) {
        // Same construction for map objects: position from getPosition() and title from the name,
        // with no null check.
        MarkerOptions marker = new MarkerOptions();
        marker.position(item.getPosition());
        marker.title(item.getName());
        return marker;
    }

    public static MarkerOptions getMarker(quests_points item) {
        // Same construction for quest points.
        MarkerOptions marker = new MarkerOptions();
        marker.position(item.getPosition());
        marker.title(item.getName());
        return marker;
    }

    public static MarkerOptions getMarker(trails_points item) {
        // Same construction for trail points.
        MarkerOptions marker = new MarkerOptions();
        marker.position(item.getPosition());
        marker.title(item.getName());
        return marker;
    }

    // ---------------
    // PROTECTED USAGE
    // _______________

    protected static appsDao getAppsDao() {
        // Each accessor asks Cache.getDaoSession() on every call instead of keeping the DAO in a
        // field, so every query uses whichever session Cache holds at that moment.
        return Cache.getDaoSession().getAppsDao();
    }

    protected static apps_codesDao getAppsCodesDao() {
        return Cache.getDaoSession().getApps_codesDao();
    }

    protected static apps_settingsDao getAppsSettingsDao() {
        return Cache.getDaoSession().getApps_settingsDao();
    }

    protected static commentsDao getCommentsDao() {
        return Cache.getDaoSession().getCommentsDao();
    }

    protected static lists_elements_imagesDao getListsElementsImagesDao() {
        return Cache.getDaoSession().getLists_elements_imagesDao();
    }

    protected static lists_elements_buttonsDao getListsElementsButtonsDao() {
        return Cache.getDaoSession().getLists_elements_buttonsDao();
    }

    protected static buttonsDao getButtonsDao() {
        return Cache.getDaoSession().getButtonsDao();
    }

    protected static contact_categoryDao getContactCategoryDao() {
        return Cache.getDaoSession().getContact_categoryDao();
    }

    protected static eventsDao getEventsDao() {
        return Cache.getDaoSession().getEventsDao();
    }

    protected static events_programDao getEventsProgramDao() {
        return Cache.getDaoSession().getEvents_programDao();
    }

    protected static geo_communityDao getGeoCommunityDao() {
        return Cache.getDaoSession().getGeo_communityDao();
    }

    protected static geo_districtDao getGeoDistrictDao() {
        return Cache.getDaoSession().getGeo_districtDao();
    }

    protected static menusDao getMenusDao() {
        return Cache.getDaoSession().getMenusDao();
    }

    protected static objectsDao getObjectsDao() {
        return Cache.getDaoSession().getObjectsDao();
    }

    protected static objects_categoryDao getObjectsCategoryDao() {
        return Cache.getDaoSession().getObjects_categoryDao();
    }

    protected static objects_contentDao getObjectsContentDao() {
        return Cache.getDaoSession().getObjects_contentDao();
    }

    protected static listsDao getListsDao() {
        return Cache.getDaoSession().getListsDao();
    }

    protected static lists_categoriesDao getListsCategoriesDao() {
        return Cache.getDaoSession().getLists_categoriesDao();
    }

    protected static lists_elementsDao getListsElementsDao() {
        return Cache.getDaoSession().getLists_elementsDao();
    }

    protected static lists_elements_objectsDao getListsElementsObjectsDao() {
        return Cache.getDaoSession().getLists_elements_objectsDao();
    }

    protected static pagesDao getPagesDao() {
        return Cache.getDaoSession().getPagesDao();
    }

    protected static pages_imagesDao getPagesImagesDao() {
        return Cache.getDaoSession().getPages_imagesDao();
    }

    protected static objects_buttonsDao getObjectsButtonsDao() {
        return Cache.getDaoSession().getObjects_buttonsDao();
    }

    protected static push_categoryDao getPushCategoryDao() {
        return Cache.getDaoSession().getPush_categoryDao();
    }

    protected static questsDao getQuestsDao() {
        return Cache.getDaoSession().getQuestsDao();
    }

    protected static quests_answersDao getQuestsAnswersDao() {
        return Cache.getDaoSession().getQuests_answersDao();
    }

    protected static quests_pointsDao getQuestsPointsDao() {
        return Cache.getDaoSession().getQuests_pointsDao();
    }

    protected static quests_questionsDao getQuestsQuestionsDao() {
        return Cache.getDaoSession().getQuests_questionsDao();
    }

    protected static trailsDao getTrailsDao() {
        return Cache.getDaoSession().getTrailsDao();
    }

    protected static trails_pointsDao getTrailsPointsDao() {
        return Cache.getDaoSession().getTrails_pointsDao();
    }


}
