/*
 * Checks the rules behind the quest screens by calling QuestHelper and the model classes directly,
 * with no activity launched. QuestHelper is a singleton that outlives each test, so setUp
 * re-initialises it in normal mode and clears its fix. Tests then set currentLocation, save
 * answers and QR codes in the user database, and read what the helper and the models derive from
 * them. tearDown releases the user database so each test starts with no stored answers.
 */
package pl.wm.coreguide.modules.quests;

import android.location.Location;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import pl.wm.database.quests;
import pl.wm.database.quests_badges;
import pl.wm.mobilneapi.UserCache;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsPoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the quest jobs rest on: unlocking, badges, the progress posted, score and time. */
@RunWith(RobolectricTestRunner.class)
public class QuestRulesTest {

    /**
     * The same instance is shared by every test, so setUp resets it.
     */
    private final QuestHelper helper = QuestHelper.getInstance();

    @Before
    public void setUp() {
        // The second argument turns test mode on or off. The unlocking test passes true to show
        // that test mode ignores the distance.
        helper.init(RuntimeEnvironment.getApplication(), false);
        // Clears a fix left by the previous test, since the helper outlives it.
        helper.currentLocation = null;
    }

    @After
    public void tearDown() {
        UserCache.dispose();    // the next app opens its own user database
    }

    private static Location at(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void aPointIsUnlockedWithinItsDeltaWhereItsLocationIsCheckedOrInTheTestMode() {
        assertFalse(helper.isLocationUnlocked(MObjects.getQuestPoint(1)));     // no fix yet
        assertTrue(helper.isLocationUnlocked(MObjects.getQuestPoint(3)));      // delta 0: not checked
        helper.currentLocation = at(50.81150, 19.09650);                       // ~28 m from the Field Altar (delta 50)
        // About 28 m is inside the point's 50 m delta.
        assertTrue(helper.isLocationUnlocked(MObjects.getQuestPoint(1)));
        helper.currentLocation = at(50.81150, 19.09700);                       // ~63 m
        // About 63 m is outside the 50 m delta, so the point stays locked.
        assertFalse(helper.isLocationUnlocked(MObjects.getQuestPoint(1)));
        // Re-initialising in test mode unlocks the point even with the far fix still set.
        helper.init(RuntimeEnvironment.getApplication(), true);
        assertTrue(helper.isLocationUnlocked(MObjects.getQuestPoint(1)));
    }

    @Test
    public void badgesAskForTheirScoreTimeAndVisitedPoints() {
        quests_badges defender = MObjects.getQuest(1).getQuests_badgesList().get(0);   // 80 %
        // 32 of 40 is exactly 80%, so the badge is received; 31 of 40 is 77.5%, so it is not, and
        // a zero maximum earns nothing.
        assertTrue(defender.isReceived(32, 40, 1));
        assertFalse(defender.isReceived(31, 40, 1));
        assertFalse(defender.isReceived(0, 0, 1));
        quests_badges scout = MObjects.getQuest(1).getQuests_badgesList().get(1);      // 1800 s
        // 1800 s is 1800000 ms and is inclusive; one millisecond more fails, and 0 means the quest
        // has not started.
        assertTrue(scout.isReceived(0, 40, 1800000));
        assertFalse(scout.isReceived(0, 40, 1800001));
        assertFalse(scout.isReceived(0, 40, 0));                                        // not started
        quests_badges guard = MObjects.getQuest(1).getQuests_badgesList().get(2);      // points 1 and 2
        assertEquals(Arrays.asList(1L, 2L), guard.getRequiredPointIds());
        UserDatabaseObjects.saveAnswer(2);
        // One answer covers only one of the two required points.
        assertFalse(guard.visitedAllRequired());
        UserDatabaseObjects.saveAnswer(5);
        // Once both required points are visited, the score and time arguments do not matter for
        // this badge.
        assertTrue(guard.isReceived(0, 40, 0));
    }

    @Test
    public void theProgressPostedCarriesTheAnswersPointsAndTheBadgesEarnedSoFar() {
        quests quest = MObjects.getQuest(1);
        MQuestsPoints empty = helper.generateSyncData(quest);
        // With no start time and no answers, the posted data has a null start time and an empty
        // answer list.
        assertNull(empty.startTime);
        assertEquals(0, empty.answers.size());

        helper.setStartTime(1);
        UserDatabaseObjects.saveAnswer(2);
        UserDatabaseObjects.saveAnswer(4, "kordecki");
        UserDatabaseObjects.saveAnswer(6);
        MQuestsPoints going = helper.generateSyncData(quest);
        // The start time is posted in seconds: the stored milliseconds divided by 1000.
        assertEquals(helper.getStartTime(1) / 1000, (long) going.startTime);
        assertNull(going.endTime);
        assertEquals(30f, going.score, 0);
        // Two of three points give a progress of 200/3, about 66.67, checked within 0.01.
        assertEquals(200f / 3, going.progress, 0.01);
        assertEquals(2, going.points.size());
        // Answers are posted in the order they were saved; the fill answer carries its text and
        // its mock id.
        assertEquals("kordecki", going.answers.get(1).answer);
        assertEquals(4L, (long) going.answers.get(1).quest_question_answer_mock_id);
        assertEquals(6L, (long) going.answers.get(2).id);
        assertEquals(1, going.badges.size());                  // the visit badge; the others wait for the finish
        assertEquals(3, going.badges.get(0).id);

        UserDatabaseObjects.saveAnswer(8, "Arsenał");
        helper.setFinishTime(1);
        MQuestsPoints done = helper.generateSyncData(quest);
        // The third answer completes the quest, so progress reaches 100.
        assertEquals(100f, done.progress, 0);
        assertEquals(3, done.badges.size());                   // 100 % and within 30 minutes
        assertEquals("3/3", helper.getPointsSpan(quest).toString());
        assertEquals("100%", helper.getPercentageSpan(quest).toString());
    }

    @Test
    public void aFilledAnswerCountsWhateverItsSpaces() {
        UserDatabaseObjects.saveAnswer(4, " Kor decki ");
        // Spaces before, after and inside the typed word are ignored when it is compared.
        assertTrue(MObjects.getQuestAnswer(4).isAnsweredCorrectly());
    }

    @Test
    public void timeIsShownAsHoursMinutesAndSecondsAndBadgesSurviveTheirJson() {
        // 3723999 ms is 3723.999 s: 1 h, 2 min and 3 s, with the fraction dropped.
        assertEquals("1:02:03", helper.getTimeSpan(3723999).toString());
        // A negative duration is shown as zero.
        assertEquals("0:00:00", helper.getTimeSpan(-5).toString());
        assertEquals("0:00:00", helper.getTimeSpan(MObjects.getQuest(1)).toString());   // not started

        List<quests_badges> badges = MObjects.getQuest(1).getQuests_badgesList();
        // The badges are written to JSON and read back; names and required point ids must survive.
        List<quests_badges> back = QuestsUtils.getBadgesFrom(QuestsUtils.getBadgesJsonFrom(badges));
        assertEquals(3, back.size());
        assertEquals(badges.get(2).getName(), back.get(2).getName());
        assertEquals(badges.get(2).getRequiredPointIds(), back.get(2).getRequiredPointIds());
        // A null JSON string gives null, not an empty list.
        assertNull(QuestsUtils.getBadgesFrom(null));
    }
}
