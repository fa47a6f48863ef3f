/*
 * Keeps each user's progress through quests in the private "quest_data" preferences file, as
 * timestamps in milliseconds plus shown flags. The static helpers build each key from a prefix,
 * the quest id, a dash and the user id. The one-argument forms take the user id from
 * UserPreferences at call time, so instance reads and writes address whichever user
 * UserPreferences holds at that moment. Start and finish writes feed setTotalTime, which adds the
 * elapsed span to a running total. The static bindQuestsToUser moves data stored under user id -1
 * to a real user, and saveSyncData writes server times over the local ones.
 */
package pl.wm.coreguide.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.List;
import java.util.Map;

import pl.wm.database.quests;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.data.user.UserPreferences;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsSync;

/**
 * Stores quest progress per quest and user: start, finish and total time, result and description flags.
 */
public class QuestPreferences {

    protected static final String KEY_USER_IDENTIFIER = "user_id";
    protected static final String KEY_START_TIME = "start_time";
    protected static final String KEY_FINISH_TIME = "stop_time";
    protected static final String KEY_TOTAL_TIME = "total_time";
    protected static final String KEY_RESULT_SHOWN = "result_shown";
    protected static final String KEY_DESCRIPTION_SHOWN = "description_shown";
    protected static final String KEY_HINT_SHOWN = "hint_shown";

    /**
     * Name of the SharedPreferences file used by every QuestPreferences instance and by both
     * static methods.
     */
    protected static final String QUEST_DATA = "quest_data";

    private final SharedPreferences sharedpreferences;

    public QuestPreferences(Context context) {
        sharedpreferences = context.getSharedPreferences(QUEST_DATA, Context.MODE_PRIVATE);
    }

    /**
     * Example: quest 12 with user 5 gives "start_time12-5", and a user id of -1 gives
     * "start_time12--1", which is the form bindQuestsToUser reads back.
     */
    public static String getStartKey(long questId){
        long userId = UserPreferences.getInstance().getId();
        return KEY_START_TIME + questId + "-" +userId;
    }

    public static String getTotalTimeKey(long questId){
        long userId = UserPreferences.getInstance().getId();
        return getTotalTimekey(questId, userId);
    }

    /**
     * Gives the same key as getTotalTimeKey but for an explicit user; bindQuestsToUser and
     * saveSyncData call this lower-case k spelling.
     */
    public static String getTotalTimekey(long questId, long userId){
        return KEY_TOTAL_TIME + questId + "-" +userId;
    }
    public static String getStartKey(long questId, long userId){
        return KEY_START_TIME + questId + "-" +userId;
    }

    public static String getFinishKey(long questId){
        long userId = UserPreferences.getInstance().getId();
        return KEY_FINISH_TIME + questId + "-" +userId;
    }

    public static String getFinishKey(long questId, long userId){
        return KEY_FINISH_TIME + questId + "-" +userId;
    }

    public static String getResultShownKey(long questId){
        long userId = UserPreferences.getInstance().getId();
        return KEY_RESULT_SHOWN + questId + "-" +userId;
    }

    public static String getResultShownKey(long questId, long userId){
        return KEY_RESULT_SHOWN + questId + "-" +userId;
    }

    public static String getUserIdentifierKey(long questId){
        long userId = UserPreferences.getInstance().getId();
        return KEY_USER_IDENTIFIER + questId + "-" +userId;
    }

    public static String getUserIdentifierKey(long questId, long userId) {
        return KEY_USER_IDENTIFIER + questId + "-" +userId;
    }

    /**
     * Only the quest id goes into this key, so the flag is shared by all users on the device. It
     * is not cleared by resetQuestData and not moved by bindQuestsToUser.
     */
    public static String getDescriptionShownKey(long questId){
        return KEY_DESCRIPTION_SHOWN + questId;
    }

    /**
     * One device-wide key with no quest or user part.
     */
    public static String getHintShownKey() {
        return KEY_HINT_SHOWN;
    }

    public boolean hasStarted(long questId){
        return sharedpreferences.contains(getStartKey(questId));
    }

    /**
     * With no stored start this returns the current time, so callers that need to know whether a
     * quest began must use hasStarted.
     */
    public long getStartTime(long questId){
        return sharedpreferences.getLong(getStartKey(questId), System.currentTimeMillis());
    }

    /**
     * Keeps the first start time; later calls leave it untouched, unlike setNewStartTime.
     */
    public void setStartTime(long questId){
        if(!hasStarted(questId)) {
            sharedpreferences.edit().putLong(getStartKey(questId), System.currentTimeMillis()).apply();
        }
    }

    public void setNewStartTime(long questId){
        sharedpreferences.edit().putLong(getStartKey(questId), System.currentTimeMillis()).apply();
    }

    public long getTotalTime(long questId){
        return sharedpreferences.getLong(getTotalTimeKey(questId),0);
    }

    /**
     * Reads both times after the caller's apply, which SharedPreferences makes visible in memory
     * at once. Example: start 1000, finish 4000 and a stored total of 2000 give 5000; a missing
     * finish defaults to now.
     */
    public void setTotalTime(long questId){
        long dif = getFinishTime(questId) - getStartTime(questId);
        Log.i("TEST TIME 2", dif+"");
        sharedpreferences.edit().putLong(getTotalTimeKey(questId),getTotalTime(questId) + dif).apply();
    }

    public boolean hasFinished(long questId){
        return sharedpreferences.contains(getFinishKey(questId));
    }

    public long getFinishTime(long questId){
        return sharedpreferences.getLong(getFinishKey(questId), System.currentTimeMillis());
    }
    /**
     * Always overwrites the finish time and then adds finish minus start to the total, so each
     * call adds again, measured from the same start.
     */
    public void setNewFinishTime(long questId){
        sharedpreferences.edit().putLong(getFinishKey(questId), System.currentTimeMillis()).apply();
        setTotalTime(questId);
    }
    /**
     * Only the first call records a finish and adds to the total; repeated calls change nothing.
     */
    public void setFinishTime(long questId){
        if(!hasFinished(questId)) {
            sharedpreferences.edit().putLong(getFinishKey(questId), System.currentTimeMillis()).apply();
            setTotalTime(questId);
        }
    }

    public boolean wasResultShown(long questId){
        return sharedpreferences.getBoolean(getResultShownKey(questId), false);
    }

    public void setResultShown(long questId){
        sharedpreferences.edit().putBoolean(getResultShownKey(questId), true).apply();
    }

    public boolean hasUserIdentifier(long questId) {
        return sharedpreferences.contains(getUserIdentifierKey(questId));
    }

    public long getUserIdentifier(long questId) {
        // Returns -1 when nothing has been stored.
        return sharedpreferences.getLong(getUserIdentifierKey(questId), -1);
    }

    /**
     * Returns whether an identifier was already stored before this call, and always writes the new
     * one.
     */
    public boolean setUserIdentifier(long questId, long identifier) {
        boolean hasIdentifier = hasUserIdentifier(questId);
        sharedpreferences.edit().putLong(getUserIdentifierKey(questId), identifier).apply();
        return hasIdentifier;
    }

    public boolean wasDescriptionShown(long questId){
        return sharedpreferences.getBoolean(getDescriptionShownKey(questId), false);
    }

    public void setDescriptionShown(long questId){
        sharedpreferences.edit().putBoolean(getDescriptionShownKey(questId), true).apply();
    }

    public boolean wasHintShown() {
        return sharedpreferences.getBoolean(KEY_HINT_SHOWN, false);
    }

    public void setHintShown() {
        sharedpreferences.edit().putBoolean(KEY_HINT_SHOWN, true).apply();
    }

    /**
     * Clears every per-user key of the quest for the current user. The description flag has no
     * user part and is left in place.
     */
    public void resetQuestData(long questId){
        sharedpreferences.edit()
                .remove(getStartKey(questId))
                .remove(getFinishKey(questId))
                .remove(getResultShownKey(questId))
                .remove(getTotalTimeKey(questId))
                .remove(getUserIdentifierKey(questId))
                .apply();
    }

    /**
     * Moves quest data saved without a user (id -1) to the given user, unless that user already has quest data.
     */
    public static void bindQuestsToUser(Context context, Long userId) {
        // -1 is the id under which anonymous progress is stored, so there is no target to move it
        // to.
        if(userId == null || userId == -1) {
            return;
        }
        QuestPreferences prefs = new QuestPreferences(context);
        Map<String, ?> all = prefs.sharedpreferences.getAll();
        boolean flag = false;
        // If the target user already has a start, finish, result or identifier entry for any
        // quest, the whole move is skipped. Total time is not part of this check.
        for (quests q : MObjects.getAllQuests(true)) {
            if (all.containsKey(getStartKey(q.getId(), userId)) || all.containsKey(getFinishKey(q.getId(), userId))
                    || all.containsKey(getResultShownKey(q.getId(), userId)) || all.containsKey(getUserIdentifierKey(q.getId(), userId))) {
                flag = true;
                break;
            }
        }
        if (!flag) {
            SharedPreferences.Editor editor = prefs.sharedpreferences.edit();
            for (quests q : MObjects.getAllQuests(true)) {
                // Each present -1 entry is copied under the target user and removed in the same
                // editor, so the single apply at the end performs the move in one write. The
                // getLong and getBoolean defaults never apply, because each key was checked first.
                if(all.containsKey(getStartKey(q.getId(), -1))) {
                    editor.putLong(getStartKey(q.getId(), userId), prefs.sharedpreferences.getLong(getStartKey(q.getId(), -1), System.currentTimeMillis()))
                            .remove(getStartKey(q.getId(), -1));
                }
                if(all.containsKey(getFinishKey(q.getId(), -1))) {
                    editor.putLong(getFinishKey(q.getId(), userId), prefs.sharedpreferences.getLong(getFinishKey(q.getId(), -1), System.currentTimeMillis()))
                            .remove(getFinishKey(q.getId(), -1));
                }
                if(all.containsKey(getResultShownKey(q.getId(), -1))) {
                    editor.putBoolean(getResultShownKey(q.getId(), userId), prefs.sharedpreferences.getBoolean(getResultShownKey(q.getId(), -1), false))
                            .remove(getResultShownKey(q.getId(), -1));
                }
                if(all.containsKey(getUserIdentifierKey(q.getId(), -1))) {
                    editor.putLong(getUserIdentifierKey(q.getId(), userId), prefs.sharedpreferences.getLong(getUserIdentifierKey(q.getId(), -1), System.currentTimeMillis()))
                            .remove(getUserIdentifierKey(q.getId(), -1));
                }
                if(all.containsKey(getTotalTimekey(q.getId(), -1))) {
                    editor.putLong(getTotalTimekey(q.getId(), userId), prefs.sharedpreferences.getLong(getTotalTimekey(q.getId(), -1), 0))
                            .remove(getTotalTimekey(q.getId(), -1));
                }
            }
            editor.apply();
        }
    }

    /**
     * Replaces local quest times with server results for the given user; a quest whose response
     * has no start time is only cleared.
     */
    public static void saveSyncData(Context context, Long userId, List<MQuestsSync.QuestResponse> quests) {
        if(userId == null || userId == -1) {
            return;
        }
        QuestPreferences prefs = new QuestPreferences(context);
        SharedPreferences.Editor editor = prefs.sharedpreferences.edit();
        for(MQuestsSync.QuestResponse q : quests) {
            // resetQuestData applies its own edit, keyed by the id in UserPreferences, before this
            // editor is applied. The values put here for userId are therefore written after those
            // removals.
            prefs.resetQuestData(q.quest_id);
            if(q.startTime != null) {
                // server times are in seconds
                editor.putLong(getStartKey(q.quest_id, userId), q.startTime * 1000L);
            } else {
                continue;
            }
            // Finish and total are stored only when the end is not before the start. Example:
            // start 100 and end 160 seconds give 100000 and 160000 ms and a total of 60000, which
            // is set directly rather than added to an earlier total.
            if(q.endTime != null && q.endTime >= q.startTime) {
                editor.putLong(getFinishKey(q.quest_id, userId), q.endTime * 1000L);
                editor.putLong(getTotalTimekey(q.quest_id, userId), (q.endTime - q.startTime) * 1000L);
            }
        }
        editor.apply();
    }

}
