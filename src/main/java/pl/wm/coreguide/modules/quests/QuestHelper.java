package pl.wm.coreguide.modules.quests;

import android.content.Context;
import android.location.Location;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.wm.coreguide.data.QuestPreferences;
import pl.wm.coreguide.utils.LocationManager;
import pl.wm.database.quests;
import pl.wm.database.quests_answers;
import pl.wm.database.quests_badges;
import pl.wm.database.quests_points;
import pl.wm.database.quests_questions;
import pl.wm.localdatabase.user_answers;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsPoints;

/**
 * Quest progress of the current user: times and flags kept in QuestPreferences, score, progress and time
 * computed from the answers, the device's location for unlocking points, and the data posted to the server.
 */
public class QuestHelper implements LocationListener {

    /**
     * Created eagerly, but init must run before any method that uses preferences, because until
     * then preferences is null.
     */
    private static final QuestHelper INSTANCE = new QuestHelper();

    public static QuestHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Null until a fix arrives through init or onLocationChanged. While it is null, points that
     * check location stay locked.
     */
    public Location currentLocation;

    private QuestPreferences preferences;
    private boolean test;

    private QuestHelper() {
    }

    /**
     * @param test in the test mode every point is unlocked wherever the device is
     */
    public void init(Context context, boolean test) {
        // The application context is kept so that this singleton does not hold on to an activity.
        this.preferences = new QuestPreferences(context.getApplicationContext());
        this.test = test;
        // the last fix, also one received while no quest screen listened
        Location last = LocationManager.get().getCurrentLocation();
        // When there is no last fix, any location already held is kept.
        if (last != null) {
            currentLocation = last;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        currentLocation = location;
    }

    //<editor-fold desc="Score, progress and time">

    public static int getMaxPointScore(quests_points point) {
        int result = 0;
        for (quests_questions question : point.getQuestionsList()) {
            result += question.getHighestScore();
        }
        return result;
    }

    private static int getScore(quests quest) {
        int score = 0;
        for (quests_points point : quest.getPointsList()) {
            score += UserDatabaseObjects.getScore(point);
        }
        return score;
    }

    private static int getMaxScore(quests quest) {
        int maxScore = 0;
        for (quests_points point : quest.getPointsList()) {
            maxScore += getMaxPointScore(point);
        }
        return maxScore;
    }

    private static int getCompletedCount(quests quest) {
        int completed = 0;
        for (quests_points point : quest.getPointsList()) {
            if (point.isCompleted()) {
                completed++;
            }
        }
        return completed;
    }

    private static int getPercentage(int score, int maxScore) {
        // The result is truncated, so 2 of 3 gives 66. A maxScore of 0 gives 0 instead of dividing
        // by zero.
        return maxScore > 0 ? (int) ((float) score / (float) maxScore * 100f) : 0;
    }

    /** Time of the quest in milliseconds: 0 before the start, till now while it lasts, till the finish after it. */
    private long getTime(long questId) {
        if (!hasStarted(questId)) {
            return 0;
        }
        // While running, the time is measured up to now. For example, a start 90 s ago gives
        // 90000.
        long end = hasFinished(questId) ? getFinishTime(questId) : System.currentTimeMillis();
        return end - getStartTime(questId);
    }

    /** "completed/all" points, the number of completed ones larger. */
    public Spannable getPointsSpan(quests quest) {
        String string = getCompletedCount(quest) + "/" + quest.getPointsList().size();
        SpannableString span = new SpannableString(string);
        // Only the completed count, before the "/", is enlarged. For example, "3" in "3/8".
        span.setSpan(new RelativeSizeSpan(1.5f), 0, string.indexOf("/"), 0);
        return span;
    }

    /** Score as a percentage of the highest score of all points, the number larger. */
    public Spannable getPercentageSpan(quests quest) {
        String string = getPercentage(getScore(quest), getMaxScore(quest)) + "%";
        SpannableString span = new SpannableString(string);
        span.setSpan(new RelativeSizeSpan(1.5f), 0, string.indexOf("%"), 0);
        return span;
    }

    public Spannable getTimeSpan(quests quest) {
        return getTimeSpan(getTime(quest.getId()));
    }

    /** Time given in milliseconds as h:mm:ss. */
    public SpannableString getTimeSpan(long time) {
        // Negative times count as 0. For example, 3725000 ms gives "1:02:05". Hours do not wrap,
        // so 90000 s gives "25:00:00".
        long seconds = Math.max(time, 0) / 1000;
        String string = String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        SpannableString span = new SpannableString(string);
        // Unlike the points and percentage spans, the whole text is enlarged.
        span.setSpan(new RelativeSizeSpan(1.5f), 0, string.length(), 0);
        return span;
    }

    //</editor-fold>

    /** A point is unlocked where its location is not checked, when the device is within its delta, or in the test mode. */
    public boolean isLocationUnlocked(quests_points point) {
        // The test mode and points that ignore location unlock even with no fix at all.
        if (test || point.isLocationIgnored()) {
            return true;
        }
        // Without a fix, a point that checks location stays locked.
        return currentLocation != null && point.getDistanceFromLocation(
                new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude())) <= point.getDelta();
    }

    /**
     * The quest's progress as the server takes it: times in seconds, the sum of the scores, the percentage of
     * completed points, the completed points, the user's answers (fill answers with their text) and the badges earned.
     */
    public MQuestsPoints generateSyncData(quests quest) {
        long questId = quest.getId();
        int score = getScore(quest);
        int maxScore = getMaxScore(quest);
        int completed = getCompletedCount(quest);
        boolean finished = hasFinished(questId);

        List<MQuestsPoints.Point> points = new ArrayList<>();
        List<MQuestsPoints.Answer> answers = new ArrayList<>();
        for (quests_points point : quest.getPointsList()) {
            if (point.isCompleted()) {
                points.add(new MQuestsPoints.Point(point.getId()));
            }
            for (user_answers userAnswer : UserDatabaseObjects.getAllPointAnswers(point)) {
                // Each stored answer is resolved to its question through the answer row.
                quests_answers answer = MObjects.getQuestAnswer(userAnswer.getQuest_answer_id());
                quests_questions question = answer.getQuests_questions();
                // Only fill answers carry the typed text, taken from the stored extras.
                if (question.isFillType()) {
                    answers.add(new MQuestsPoints.Answer(question.getId(), answer.getId(), userAnswer.getExtras()));
                } else {
                    answers.add(new MQuestsPoints.Answer(question.getId(), answer.getId()));
                }
            }
        }

        List<MQuestsPoints.Badge> badges = new ArrayList<>();
        // Computed once, so every badge is judged against the same time.
        long time = getTime(questId);
        for (quests_badges badge : quest.getQuests_badgesList()) {
            // Inactive badges are never sent. Badges checked on finish count only after the quest
            // has finished.
            if (badge.isActive() && (finished || !badge.checkOnFinish()) && badge.isReceived(score, maxScore, time)) {
                badges.add(new MQuestsPoints.Badge(badge.getId(), badge.getImage()));
            }
        }

        int pointsCount = quest.getPointsList().size();
        // The share of completed points. For example, 3 of 8 gives 37.5. A quest with no points
        // gives 0.
        float progress = pointsCount > 0 ? completed * 100f / pointsCount : 0;
        return new MQuestsPoints(questId,
                hasStarted(questId) ? getStartTime(questId) / 1000 : null,
                finished ? getFinishTime(questId) / 1000 : null,
                score, progress, answers, points, badges);
    }

    //<editor-fold desc="Stored progress (QuestPreferences)">

    public boolean hasStarted(long questId) {
        return preferences.hasStarted(questId);
    }

    public long getStartTime(long questId) {
        return preferences.getStartTime(questId);
    }

    public void setStartTime(long questId) {
        preferences.setStartTime(questId);
    }

    public boolean hasFinished(long questId) {
        return preferences.hasFinished(questId);
    }

    public long getFinishTime(long questId) {
        return preferences.getFinishTime(questId);
    }

    public void setFinishTime(long questId) {
        preferences.setFinishTime(questId);
    }

    public boolean wasResultShown(long questId) {
        return preferences.wasResultShown(questId);
    }

    public void setResultShown(long questId) {
        preferences.setResultShown(questId);
    }

    public boolean wasDescriptionShown(long questId) {
        return preferences.wasDescriptionShown(questId);
    }

    public void setDescriptionShown(long questId) {
        preferences.setDescriptionShown(questId);
    }

    public boolean wasHintShown() {
        return preferences.wasHintShown();
    }

    public void setHintShown() {
        preferences.setHintShown();
    }

    public long getUserIdentifier(long questId) {
        return preferences.getUserIdentifier(questId);
    }

    public void setUserIdentifier(long questId, long identifier) {
        preferences.setUserIdentifier(questId, identifier);
    }

    public void resetQuestData(long questId) {
        preferences.resetQuestData(questId);
    }

    //</editor-fold>
}
