/*
 * Converts quest badge lists to and from JSON with the Gson instance of the shared network client,
 * so a list can be stored as one string; null input gives null in both directions.
 */
package pl.wm.coreguide.modules.quests;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import pl.wm.database.quests_badges;
import pl.wm.mobilneapi.network.MConnection;

public class QuestsUtils {

    private static Gson GSON = MConnection.get().getClient().getGson();

    private QuestsUtils() {

    }

    public static String getBadgesJsonFrom(List<quests_badges> questsBadgesList) {
        if (questsBadgesList == null) {
            return null;
        }

        Type listType = new TypeToken<List<quests_badges>>() {}.getType();
        return GSON.toJson(questsBadgesList, listType);
    }

    public static List<quests_badges> getBadgesFrom(String badges) {
        if (badges == null) {
            return null;
        }
        // The TypeToken keeps the List element type that erasure would drop, so Gson reads each
        // element back as a quests_badges.
        Type type = new TypeToken<List<quests_badges>>() {}.getType();
        return GSON.fromJson(badges, type);
    }
}
