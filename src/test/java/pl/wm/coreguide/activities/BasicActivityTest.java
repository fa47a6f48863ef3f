/*
 * Checks how the main activity routes what it is asked to open: notification intents built with
 * AppIntentUtils, shared web links, a push message turned into a notification, and menu rows with
 * their action and params. Each case builds JGMainActivity from the intent, or clicks on a
 * launched one. It then asks AppStartTest.screen which fragment ended up shown and reads the
 * action bar where the title matters. Intents for things the app lacks must leave the home
 * fragment in place, and bad menu rows must change nothing and start no activity.
 */
package pl.wm.coreguide.activities;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pl.wm.coreguide.modules.events.details.EventsPagerFragment;
import pl.wm.coreguide.modules.events.program.ProgramDetailsFragment;
import pl.wm.coreguide.modules.home.HomeFragment;
import pl.wm.coreguide.modules.lists.elements.ListElementsPagerFragment;
import pl.wm.coreguide.modules.objects.ObjectsMainFragment;
import pl.wm.coreguide.modules.pages.PageFragment;
import pl.wm.coreguide.modules.trails.TrailsListFragment;
import pl.wm.coreguide.utils.AppIntentUtils;
import pl.wm.coreguide.utils.DeepLinkUtils;
import pl.wm.database.events_program;
import pl.wm.database.menus;
import pl.wm.jasnagora.JGApplication;
import pl.wm.jasnagora.JGMainActivity;
import pl.wm.mobilneapi.StandIn;
import pl.wm.mobilneapi.data.MObjects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.wm.jasnagora.AppStartTest.launch;
import static pl.wm.jasnagora.AppStartTest.menu;
import static pl.wm.jasnagora.AppStartTest.screen;

@RunWith(RobolectricTestRunner.class)
public class BasicActivityTest {

    private static Fragment openScreen(Intent intent) {
        // setup() creates, starts and resumes a brand new activity for the intent, so every call
        // begins from a fresh main activity rather than one left by an earlier check.
        return screen(Robolectric.buildActivity(JGMainActivity.class, intent).setup().get());
    }

    private static Intent link(String path) {
        // The fixed https host with a path gives the VIEW intent a tapped link would deliver. In
        // these tests, paths of the form /jasnagora/<letter>/<id> decide the screen.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://guide.example" + path));
    }

    private static Intent imbued(int module, long id) {
        // The intent targets the main activity explicitly, and imbueIntent adds the module number
        // and record id to it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JGMainActivity.class);
        AppIntentUtils.imbueIntent(intent, module, id);
        return intent;
    }

    private static menus row(String action, String params) {
        // This row is a bare menus object that is never inserted into the database, so clickMain
        // can be given any action and params string. The name just repeats the action.
        menus menu = new menus();
        menu.setName(action);
        menu.setAction(action);
        menu.setParams(params);
        return menu;
    }

    @Test
    public void theNotificationIntentOpensItsEvent() {
        // Module 2 together with the first event's id must open the events pager.
        assertTrue(openScreen(imbued(2, MObjects.getAllEvents().get(0).getId())) instanceof EventsPagerFragment);
    }

    @Test
    public void aSharedLinkOpensItsObject() {
        assertTrue(openScreen(link("/jasnagora/o/" + MObjects.getAllObjects().get(0).getId())) instanceof ObjectsMainFragment);
    }

    @Test
    public void aPushMessageAndALinkOpenTheirScreensInTheApp() {
        StandIn.server(); // the app confirms the push to the server
        // The bundle is handed straight to the application's onMessage with the sender "server".
        // The notification it posts is then read back from the shadow NotificationManager.
        Bundle push = new Bundle();
        push.putString("id", "7");
        push.putString("title", "Rocznica obrony");
        push.putString("type", "list-element");
        push.putString("related_id", "3");
        ((JGApplication) RuntimeEnvironment.getApplication()).onMessage("server", push);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification's PendingIntent is unwrapped through its shadow to get the
        // Intent a tap on it would send.
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();

        ActivityController<JGMainActivity> main = Robolectric.buildActivity(JGMainActivity.class, tap).setup();
        assertTrue(screen(main.get()) instanceof ListElementsPagerFragment);
        // Type list-element with related_id 3 must open list element 3, whose name becomes the
        // action bar title.
        assertEquals(MObjects.getListElement(3).getName(), main.get().getSupportActionBar().getTitle().toString());

        // a programme item's link, as DeepLinkUtils builds it, reaching the running app
        events_program program = MObjects.getEventProgram(1);
        // newIntent delivers the link to the already running activity, which covers the path where
        // the activity is reused instead of recreated.
        main.newIntent(DeepLinkUtils.getIntent(DeepLinkUtils.getEventProgramUrl(main.get(), 1)));
        assertTrue(screen(main.get()) instanceof ProgramDetailsFragment);
        // For a programme item, the title is the name of the event it belongs to and the subtitle
        // is the item's own name.
        assertEquals(program.getEvents().getName(), main.get().getSupportActionBar().getTitle().toString());
        assertEquals(program.getName(), main.get().getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void intentsForNothingTheAppHasLeaveTheHome() {
        // Each intent fails in its own way: module 9, id 999 for module 3, a path prefix other
        // than /jasnagora, the unknown type letter x, and id 999 under type q.
        for (Intent intent : new Intent[]{imbued(9, 1), imbued(3, 999), link("/inny/o/1"), link("/jasnagora/x/1"),
                link("/jasnagora/q/999")}) {
            // The intent's toString is the failure message, so a failing case names the intent
            // that caused it.
            assertTrue(intent.toString(), openScreen(intent) instanceof HomeFragment);
        }
    }

    @Test
    public void linksOpenTheBrowserAndTheNavigation() {
        JGMainActivity activity = launch();
        activity.clickMain(menu("jasnagora.com"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // This menu row opens the website as an outside VIEW intent rather than changing the
        // screen inside the app.
        assertEquals("https://www.jasnagora.com", browser.getDataString());

        activity.clickMain(menu("Prowadź do Bazyliki"));
        assertEquals("google.navigation:q=50.81236,19.09714", shadowOf(activity).getNextStartedActivity().getDataString());
        // Neither external link replaced the fragment, so the home screen is still the one shown.
        assertTrue(screen(activity) instanceof HomeFragment);
    }

    @Test
    public void aMenuRunsTheFormOfItsActionThatFitsItsParams() {
        // Both location permissions are granted before launch, so no permission request gets in
        // the way of the menu actions below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        JGMainActivity activity = launch();
        // one param: the String form
        activity.clickMain(row("showText", "2"));
        assertTrue(screen(activity) instanceof PageFragment);
        assertEquals(MObjects.getPage(2).getName(), activity.getSupportActionBar().getTitle().toString());
        // several params: the String[] form, each param parsed; none: the form without params
        activity.clickMain(row("showListTrails", "1,2"));
        // Params "1,2" are split at the comma and each part is parsed to a long. The result, {1,
        // 2}, is stored in the fragment's arguments under TrailsListFragment.TYPE.
        assertArrayEquals(new long[]{1, 2}, screen(activity).getArguments().getLongArray(TrailsListFragment.TYPE));
        // An empty params string runs the form without params, so no TYPE array is stored at all.
        activity.clickMain(row("showListTrails", ""));
        // This exact fragment instance is kept, because every bad row in the loop below must leave
        // it on screen.
        Fragment trails = screen(activity);
        assertNull(trails.getArguments().getLongArray(TrailsListFragment.TYPE));
        // showURL keeps its param whole, commas and all
        activity.clickMain(row("showURL", "https://guide.example/szukaj?q=a,b"));
        // The comma inside the query survives, so showURL passes its param on unsplit.
        assertEquals("https://guide.example/szukaj?q=a,b", shadowOf(activity).getNextStartedActivity().getDataString());

        // an empty or unknown action, a wrong count of params, a page or a menu that is not there: nothing happens
        for (menus menu : new menus[]{row("", ""), row(" ", "1"), row("showNothing", ""), row("showText", "1,2"),
                row("showText", "99"), row("showSubmenusList", "99")}) {
            // Each row is bad in its own way: an empty action, a blank action, an action with no
            // handler, showText given two params where it takes one, and page or submenu id 99,
            // which does not exist.
            activity.clickMain(menu);
            assertSame(trails, screen(activity));
            // getNextStartedActivity removes the intent it returns, so the showURL intent read
            // above is already gone. A null here therefore means no new activity was started by
            // any bad row.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
