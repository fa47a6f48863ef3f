/*
 * Runs the quest feature end to end in the launched app under Robolectric. Menu rows from the
 * content database open the quest list and map, simulated GPS fixes unlock points, QR scans and
 * answers score them, and finishing leads to results and the leaderboard. The helpers act as the
 * user: they click rows, tap markers, scan text, fill blanks and press buttons. Each one then
 * idles the main looper, so transactions and dialogs settle before top() reads the current screen.
 * setUp launches a fresh app with location permissions before each test, and tearDown stops the
 * quest fragments and releases the user database.
 */
package pl.wm.coreguide.modules.quests;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import pl.wm.coreguide.R;
import pl.wm.coreguide.modules.quests.point.SOQuestPointCompletedFragment;
import pl.wm.coreguide.modules.quests.point.SOQuestPointScoreFragment;
import pl.wm.coreguide.modules.quests.point.SOQuestQuestionSelectFragment;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.coreguide.utils.LocationManager;
import pl.wm.database.menus;
import pl.wm.database.menusDao;
import pl.wm.database.quests_badges;
import pl.wm.database.quests_points;
import pl.wm.jasnagora.AppStartTest;
import pl.wm.jasnagora.JGMainActivity;
import pl.wm.localdatabase.user_answers;
import pl.wm.mobilneapi.Cache;
import pl.wm.mobilneapi.StandIn;
import pl.wm.mobilneapi.UserCache;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.MObjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quest jobs as the user runs them, from the started app through the content database's menu rows. */
@RunWith(RobolectricTestRunner.class)
public class QuestJobsTest {

    /**
     * Replaced by each test's setUp; every helper reads screens through it.
     */
    private JGMainActivity activity;
    /**
     * Raised by 10000 on each fix, so fix times only grow: the first fix has time 11000 and the
     * second 21000.
     */
    private long fixTime = 1000;

    @Before
    public void setUp() {
        // Called before the app starts, like in the other app tests; its handle is not used here.
        StandIn.server();
        // Granted before launch, so the app can register for location updates when the quest
        // screens start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        activity = AppStartTest.launch();
    }

    @After
    public void tearDown() {
        // the quest screens listen to the app-wide LocationManager and run a timer till they stop
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Calling onStop directly releases the listener and timer that the existing note
            // describes.
            if (f instanceof SOBaseQuestFragment) f.onStop();
        }
        UserCache.dispose();    // the user's database is opened once per process; the next app opens its own
    }

    //<editor-fold desc="What the user does">

    static menus menu(String action) {
        // Takes the first row with the action; it throws if the content data has no such row.
        return Cache.getDaoSession().getMenusDao().queryBuilder().where(menusDao.Properties.Action.eq(action)).list().get(0);
    }

    static void idle() {
        // Advancing one second also runs delayed tasks such as the quest timer's ticks, not just
        // the queued ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10 s of real time, draining the looper and sleeping 20 ms between
        // checks. This lets work finished off the main thread, such as network replies, post its
        // results.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A timeout fails here instead of letting the test go on with the condition still false.
        assertTrue(done.getAsBoolean());
    }

    /** The device's position, as GPS reports it (fixes at least the requested 5 s apart). */
    void moveTo(double latitude, double longitude) {
        // The six-second advance also moves the elapsed realtime stamped on the fix past the 5 s
        // minimum since the previous fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // An accuracy of 5 m keeps the fix tight against point deltas such as 50 m.
        fix.setAccuracy(5);
        // Pre-increments the field, so the stamped time is already the new value.
        fix.setTime(fixTime += 10000);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Delivers the fix to the app's listeners and lets the map redraw its markers.
        idle();
    }

    Fragment top() {
        // The fragment in basic_container is whatever screen the user is on now.
        return activity.getSupportFragmentManager().findFragmentById(R.id.basic_container);
    }

    /** Opens a quest from its menu row; the first time the hint and then the description are shown and closed. */
    SOQuestFragment openQuest(String action) {
        activity.clickMain(menu(action));
        idle();
        // Dismisses the latest dialog while it is showing, idling after each one, so a dialog
        // queued behind it (the description after the hint) appears and is dismissed too. The loop
        // ends when no dialog is showing.
        for (Dialog d; (d = ShadowDialog.getLatestDialog()) != null && d.isShowing(); idle()) d.dismiss();
        return (SOQuestFragment) top();
    }

    static GoogleMap map(SOQuestFragment quest) {
        // A one-element array lets the callback hand the map out of the lambda. The idle runs that
        // callback; if it never ran, null is returned.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) quest.getChildFragmentManager().findFragmentById(R.id.map_map_all_points))
                .getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** The marker's icon, as the stand-in map's marker tells it. */
    static boolean shows(Marker marker, int drawable) {
        // Relies on the marker's toString ending with icon=<descriptor>}, so the descriptor built
        // from the drawable must print the same way.
        return marker.toString().endsWith("icon=" + BitmapDescriptorFactory.fromResource(drawable) + "}");
    }

    static String text(View view, int id) {
        // Throws ClassCastException if the view with this id is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    Fragment tapPoint(SOQuestFragment quest, int index) {
        // Each map() call idles the looper; the marker at the index is clicked on the same map
        // instance.
        map(quest).clickMarker(map(quest).getMarkers().get(index));
        idle();
        return top();
    }

    void scan(String text) {
        ((QuestPointScanner) top()).handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        idle();
    }

    /** Taps the first blank of the fill question and types the word into QuestFillDialog. */
    static void fillBlank(Fragment point, String word) {
        TextView question = point.getView().findViewById(R.id.fillQuestion);
        ((Spanned) question.getText()).getSpans(0, question.length(), ClickableSpan.class)[0].onClick(question);
        idle();
        // The newest dialog is taken to be the one that span click just opened.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(word);
        // The positive button submits the typed word as the blank's answer.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    static void next(Fragment point) {
        point.getView().findViewById(R.id.button_next).performClick();
        idle();
    }

    static void choose(Fragment point, long answerId) {
        // The answer views are tagged with their id as a Long, and findViewWithTag matches with
        // equals, so the boxed long finds them.
        point.getView().findViewWithTag(answerId).performClick();
        next(point);
    }

    static Fragment step(Fragment point) {
        // The point screen shows its question, completed and score steps in this child container.
        return point.getChildFragmentManager().findFragmentById(R.id.quest_point_container);
    }

    static void close(Fragment screen) {
        screen.getView().findViewById(R.id.button_close).performClick();
        idle();
    }

    //</editor-fold>

    @Test
    public void theQuestsListShowsTheActiveQuestsWithTheirProgressAndTheTestOnesInTestMode() {
        // The normal quests menu row lists only the active quests.
        activity.clickMain(menu("showQuests"));
        idle();
        RecyclerView list = top().getView().findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(MObjects.getQuest(1).getName(), text(row, R.id.name));
        // A fresh user database: no points, no percentage and no elapsed time.
        assertEquals("0/3", text(row, R.id.points));
        assertEquals("0%", text(row, R.id.percentage));
        assertEquals("0:00:00", text(row, R.id.time));

        // The test-mode row lists two quests, with quest 2 second.
        activity.clickMain(menu("showQuestsTest"));
        idle();
        list = top().getView().findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(MObjects.getQuest(2).getName(), text(list.findViewHolderForAdapterPosition(1).itemView, R.id.name));
    }

    @Test
    public void aPointIsUnlockedAsSoonAsTheDeviceIsNearIt() {
        // The map is opened without openQuest so the first-run dialogs can be checked in order.
        activity.clickMain(menu("showQuestMap"));
        idle();
        SOQuestFragment quest = (SOQuestFragment) top();
        MaterialDialog hint = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_quest_hint_title), hint.getTitleView().getText().toString());
        hint.dismiss();
        idle();
        MaterialDialog description = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(quest.quest.getName(), text(description.getCustomView(), R.id.name));
        description.dismiss();
        idle();
        // The marker list is kept so later fixes can be read from these same markers.
        List<Marker> markers = map(quest).getMarkers();
        // One marker per point of the quest, joined by a single polyline.
        assertEquals(3, markers.size());
        assertEquals(1, map(quest).getPolylines().size());
        assertEquals("0/3", text(quest.getView(), R.id.points));
        assertEquals("0:00:00", text(quest.getView(), R.id.time));

        // This fix is still too far from the first point for its delta, so that point stays
        // inactive.
        moveTo(50.8100, 19.0950);   // by the monastery's gate
        assertTrue(shows(markers.get(0), R.drawable.quest_marker_inactive));
        assertTrue(shows(markers.get(2), R.drawable.quest_marker_active));   // its location is not checked

        moveTo(50.81150, 19.09610); // at the Field Altar: unlocked with this very fix
        assertTrue(shows(markers.get(0), R.drawable.quest_marker_active));
        assertTrue(shows(markers.get(1), R.drawable.quest_marker_inactive));

        // A location-locked point reports its distance from the last fix.
        Fragment bastion = tapPoint(quest, 1);
        quests_points point = MObjects.getQuestPoint(2);
        // The distance is computed with the app's own helper from the same coordinates, so the
        // text matches exactly.
        String distance = CoreUtils.getReadableDistance(point.getDistanceFromLocation(new LatLng(50.81150, 19.09610)));
        assertEquals(activity.getString(R.string.quest_point_locked_distance, distance),
                text(bastion.getView(), R.id.quest_point_status));
        assertEquals(activity.getString(R.string.quest_point_hint_format, point.getHint()),
                text(bastion.getView(), R.id.quest_point_hint));
    }

    @Test
    public void aScanOfThePointsTextStoresItAndOpensThePointAnyOtherIsRefused() {
        SOQuestFragment quest = openQuest("showQuestMap");
        // The fix unlocks the first point by location, but it stays locked until its QR code is
        // scanned.
        moveTo(50.81150, 19.09610);
        Fragment details = tapPoint(quest, 0);
        assertEquals(activity.getString(R.string.quest_point_locked_qr), text(details.getView(), R.id.quest_point_status));
        details.getView().findViewById(R.id.quest_point_scan).performClick();
        idle();
        assertTrue(top() instanceof QuestPointScanner);

        scan("JG-POINT-2");         // the Bastion's code
        // A wrong code shows a toast, leaves the scanner up and stores nothing.
        assertEquals(activity.getString(R.string.quest_qr_wrong_code), ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof QuestPointScanner);
        // isQrScanned is asked about the hash of the text, the form in which a scan is stored.
        assertFalse(UserDatabaseObjects.isQrScanned(quests_points.getHash("JG-POINT-2")));

        scan("JG-POINT-1");
        // The right code is stored under the point's qrdata, and the scanner gives way to the
        // point's details.
        assertTrue(UserDatabaseObjects.isQrScanned(MObjects.getQuestPoint(1).getQrdata()));
        assertTrue(top() instanceof QuestPointDetailsFragment);
        // The details show the first step, a select question, once the QR code is known.
        Fragment question = step(top());
        assertTrue(question instanceof SOQuestQuestionSelectFragment);
        assertEquals("W którym roku Szwedzi oblegali Jasną Górę?", text(question.getView(), R.id.selectQuestion));
    }

    @Test
    public void answeringThePointsQuestionsScoresIt() {
        // The QR code is saved in advance, so tapping the point opens its questions without a
        // scan.
        UserDatabaseObjects.saveQr(MObjects.getQuestPoint(1).getQrdata());
        SOQuestFragment quest = openQuest("showQuestMap");
        moveTo(50.81150, 19.09610);
        Fragment point = tapPoint(quest, 0);

        choose(point, 1L);          // 1410: wrong
        // The space inside the typed word is ignored: the filled sentence shows "Kordecki".
        fillBlank(point, "kor decki");
        assertEquals("Obroną dowodził przeor o. Augustyn Kordecki.", text(point.getView(), R.id.fillQuestion));
        next(point);

        // With one wrong and one right answer out of two, the point scores 50% and still succeeds.
        Fragment completed = step(point);
        assertTrue(completed instanceof SOQuestPointCompletedFragment);
        assertEquals(activity.getString(R.string.quest_point_success), text(completed.getView(), R.id.result));
        assertEquals("50%", text(completed.getView(), R.id.score));
        // One stored answer for each of the point's two questions; the fill answer keeps the
        // normalised word.
        List<user_answers> kept = UserDatabaseObjects.getAllPointAnswers(MObjects.getQuestPoint(1));
        assertEquals(2, kept.size());
        assertEquals("Kordecki", UserDatabaseObjects.getAnswer(4).getExtras());

        close(completed);
        // Closing the step returns to the map, where the quest now counts one of three points.
        assertEquals("1/3", text(quest.getView(), R.id.points));
        assertEquals("25%", text(quest.getView(), R.id.percentage));
        // The answered point's marker changes to the correct icon.
        assertTrue(shows(map(quest).getMarkers().get(0), R.drawable.quest_marker_correct));

        // Tapping an answered point opens its score step rather than its questions.
        Fragment score = step(tapPoint(quest, 0));
        assertTrue(score instanceof SOQuestPointScoreFragment);
        assertEquals("50%", text(score.getView(), R.id.score));
        assertEquals(activity.getString(R.string.quest_point_score_result_2), text(score.getView(), R.id.result));
    }

    @Test
    public void finishingShowsTheResultsAndPostsThemAndTheLeaderboardCountsThem() throws Exception {
        activity.clickMain(menu("showUserResult"));    // a guest registers first
        idle();
        View login = top().getView();
        ((android.widget.CheckBox) login.findViewById(R.id.register)).performClick();
        ((TextView) login.findViewById(R.id.name)).setText("Zwiadowca");
        ((TextView) login.findViewById(R.id.email)).setText("zwiadowca@example.com");
        ((TextView) login.findViewById(R.id.password)).setText("bastion1655");
        // Registration finishes asynchronously, so waitUntil polls for the results screen in real
        // time.
        login.findViewById(R.id.button_sign).performClick();
        waitUntil(() -> top() instanceof pl.wm.coreguide.modules.user.results.UserResultsFragment);

        for (long answer : new long[]{2, 6}) UserDatabaseObjects.saveAnswer(answer);   // the first two points answered
        // A fill answer is stored together with its typed word.
        UserDatabaseObjects.saveAnswer(4, "Kordecki");
        // The third point's QR code is saved, so tapping it opens its question directly. No fix is
        // needed because its location is not checked.
        UserDatabaseObjects.saveQr(MObjects.getQuestPoint(3).getQrdata());
        SOQuestFragment quest = openQuest("showQuestMap");
        Fragment arsenal = tapPoint(quest, 2);
        fillBlank(arsenal, "Arsenał");
        next(arsenal);
        // Closing the completed step of the last point leads on to the results screen.
        close(step(arsenal));

        assertEquals("3/3", text(quest.getView(), R.id.points));
        assertTrue(top() instanceof SOQuestResultsVerifyFragment);
        assertEquals("100%", text(top().getView(), R.id.score));
        // All three badges are shown for a full score.
        assertEquals(3, ((android.view.ViewGroup) top().getView().findViewById(R.id.badgesLayout)).getChildCount());
        waitUntil(() -> !ShadowLog.getLogsForTag("callback s").isEmpty());    // MQuestCallback: the server kept it

        activity.clickMain(menu("showUserResult"));
        // The results screen loads its data asynchronously, so the wait also needs the leaderboard
        // list to exist.
        waitUntil(() -> top().getView() != null
                && top().getView().findViewById(R.id.recyclerview_high_score) != null);
        assertEquals("3/3", text(top().getView(), R.id.textview_quest_progress));
        RecyclerView leaderboard = top().getView().findViewById(R.id.recyclerview_high_score);
        boolean counted = false;
        // Checks every leaderboard row; a row counts when the name follows its rank prefix and the
        // score is 40pkt.
        for (int i = 0; i < leaderboard.getAdapter().getItemCount(); i++) {
            View row = leaderboard.findViewHolderForAdapterPosition(i).itemView;
            // The |= keeps counted true once any row has matched.
            counted |= text(row, R.id.textview_user_name).endsWith(". Zwiadowca") && text(row, R.id.textview_user_score).equals("40pkt");
        }
        assertTrue(counted);
    }

    @Test
    public void aTestQuestStaysInTestModeAfterItsResultsAndItsIdNeedsASignIn() throws Exception {
        UserDatabaseObjects.saveAnswer(9);                 // the Treasury answered
        // The fifth point's QR code is saved, so the chapel's question opens without a scan.
        UserDatabaseObjects.saveQr(MObjects.getQuestPoint(5).getQrdata());
        SOQuestFragment quest = openQuest("showQuestMapTest");
        moveTo(50.7500, 19.2700);                          // far away, as testers are
        // The second marker of the test quest can be opened from far away because test mode skips
        // location checks.
        Fragment chapel = tapPoint(quest, 1);
        fillBlank(chapel, "1717");
        next(chapel);
        close(step(chapel));

        Fragment results = top();
        assertTrue(results instanceof SOQuestResultsVerifyFragment);
        // The id section shows on the results of a test quest.
        assertEquals(View.VISIBLE, results.getView().findViewById(R.id.idLayout).getVisibility());
        TextView generate = results.getView().findViewById(R.id.button_generate);
        generate.performClick();    // a guest's result is not kept; the answer comes after she has left
        // Leaving before the reply arrives: the button's text must still change to the failure
        // message.
        activity.onBackPressed();
        waitUntil(() -> generate.getText().toString().equals(activity.getString(R.string.quest_result_generate_id_failed)));
        idle();
        quest.onOptionsItemSelected(new RoboMenuItem(57));          // the toolbar's reset (RESTART), offered in a test quest
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // Resetting counts the two points of the test quest as not done.
        assertEquals("0/2", text(quest.getView(), R.id.points));
        Fragment treasury = tapPoint(quest, 0);
        // The reset also clears the saved QR code, so the treasury is locked by its code again.
        assertEquals(activity.getString(R.string.quest_point_locked_qr), text(treasury.getView(), R.id.quest_point_status));
    }

    @Test
    public void theBadgeScreensShowTheirBadgesAgainWhenTheSystemRecreatesThem() {
        List<quests_badges> badges = MObjects.getQuest(1).getQuests_badgesList();
        // Each screen is built through its factory, which stores the badges in its arguments.
        for (Fragment shown : new Fragment[]{QuestBadgesFragment.newInstance("Odznaki", null, 1, badges),
                SOQuestResultsFragment.newInstance("Wyniki", null, 1, badges),
                SOQuestResultsVerifyFragment.newInstance("Wyniki", null, 1, badges)}) {
            // as after a rotation or a restored process: the same class with the same arguments
            Fragment recreated = Fragment.instantiate(activity, shown.getClass().getName(), shown.getArguments());
            // commitNow attaches the fragment at once, so its view exists for the check below.
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.basic_container, recreated).commitNow();
            // The recreated screen only has its arguments, so all three badges must come from
            // them.
            assertEquals(3, ((android.view.ViewGroup) recreated.getView().findViewById(R.id.badgesLayout)).getChildCount());
        }
    }

    @Test
    public void aPointWithoutQuestionsScoresFullOnceVisited() {
        // Point 99 belongs to quest 2 and has no question rows of its own.
        quests_points chapel = new quests_points(99L, 2L, "Kaplica", null, null, 50.8125, 19.0968, 0, null, null, 3);
        // The row is added to the shared content database, so the finally block deletes it and
        // later tests do not see it.
        Cache.getDaoSession().getQuests_pointsDao().insert(chapel);
        try {
            Fragment score = SOQuestPointScoreFragment.newInstance(99);
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.basic_container, score).commitNow();
            // A visited point with nothing to answer scores 100% with the top result text.
            assertEquals("100%", text(score.getView(), R.id.score));
            assertEquals(activity.getString(R.string.quest_point_score_result_3), text(score.getView(), R.id.result));
        } finally {
            Cache.getDaoSession().getQuests_pointsDao().delete(chapel);
        }
    }
}
