/*
 * Persists the quests returned by a sync request for the current user, writing the same results to
 * both the quest preferences and the user database.
 */
package pl.wm.coreguide.modules.quests;

import android.content.Context;

import pl.wm.coreguide.data.QuestPreferences;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.user.UserPreferences;
import pl.wm.mobilneapi.network.callbacks.MQuestsSyncCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsSync;

public abstract class QuestSyncCallback<T extends MQuestsSync> extends MQuestsSyncCallback<T> {

    @Override
    protected void saveData(Context context, T questsData) {
        long userId = UserPreferences.getInstance().getId();
        QuestPreferences.saveSyncData(context, userId, questsData.results);
        UserDatabaseObjects.saveSyncData(userId, questsData.results);
    }
}
