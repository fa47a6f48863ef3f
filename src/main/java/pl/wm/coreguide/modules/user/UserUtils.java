package pl.wm.coreguide.modules.user;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import pl.wm.mobilneapi.network.MConnection;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsSummary;

/**
 * Converts quest summary parts to and from JSON strings so they can be stored in fragment argument
 * bundles. Every method maps null to null in both directions.
 */
public class UserUtils {

    /**
     * Uses the network client's own Gson instance, so these strings are written and read with the
     * same configuration the client uses.
     */
    private static Gson GSON = MConnection.get().getClient().getGson();

    /* PRIVATE CONSTRUCTOR */
    private UserUtils() {}

    /**
     * Get Json with standings list.
     *
     * @param standingList The list of user's standings.
     * @return The Json string representing user's standings list.
     */
    public static String getStandingsJsonFrom(List<MQuestsSummary.Standing> standingList) {
        String json;
        if (standingList == null) {
            json = null;
        } else {
            Type listType = new TypeToken<List<MQuestsSummary.Standing>>() {}.getType();
            json = GSON.toJson(standingList, listType);
        }
        return json;
    }

    /**
     * Get user's standings list.
     *
     * @param standingsJson The json string representing user's standings list.
     * @return The list of user's standings.
     */
    public static List<MQuestsSummary.Standing> getStandingsFrom(String standingsJson) {
        List<MQuestsSummary.Standing> standings;
        if (standingsJson == null) {
            standings = null;
        } else {
            // The TypeToken keeps the generic element type, which erasure would otherwise lose, so
            // the JSON is read back as Standing objects rather than generic maps.
            Type listType = new TypeToken<List<MQuestsSummary.Standing>>() {}.getType();
            standings = GSON.fromJson(standingsJson, listType);
        }
        return standings;
    }

    /**
     * Get Json with user's stats.
     *
     * @param stats The user's stats.
     * @return The Json string representing user's stats.
     */
    public static String getStatsJsonFrom(MQuestsSummary.Stats stats) {
        String json;
        if (stats == null) {
            json = null;
        } else {
            Type statsType = new TypeToken<MQuestsSummary.Stats>() {}.getType();
            json = GSON.toJson(stats, statsType);
        }
        return json;
    }

    /**
     * Get user's stats.
     *
     * @param statsJson The json string representing user's stats.
     * @return The user's stats.
     */
    public static MQuestsSummary.Stats getStatsFrom(String statsJson) {
        MQuestsSummary.Stats stats;
        if (statsJson == null) {
            stats = null;
        } else {
            Type statsType = new TypeToken<MQuestsSummary.Stats>() {}.getType();
            stats = GSON.fromJson(statsJson, statsType);
        }
        return stats;
    }

    /**
     * Get Json with user's badges id's.
     *
     * @param badgesList The user's badges.
     * @return The Json string representing user's badges id's.
     */
    public static String getBadgeIdsJsonFrom(List<MQuestsSummary.Stats.Badge> badgesList) {
        String json;
        if (badgesList == null) {
            json = null;
        } else {
            // Only the badge ids are stored, not the whole badges. A null element in badgesList
            // would throw here.
            List<Long> badgesIds = new ArrayList<>();
            for (MQuestsSummary.Stats.Badge badge : badgesList) {
                badgesIds.add(badge.id);
            }
            Type listType = new TypeToken<List<Long>>() {}.getType();
            json = GSON.toJson(badgesIds, listType);
        }
        return json;
    }

    /**
     * Get user's badges id's list.
     *
     * @param badgesJson The json string representing user's badges id's list.
     * @return The list of user's badge id's.
     */
    public static List<Long> getBadgeIdsFrom(String badgesJson) {
        List<Long> badgeIds;
        if (badgesJson == null) {
            badgeIds = null;
        } else {
            // Reading through the List<Long> token yields Long elements. Without it, Gson would
            // produce Doubles, and contains() checks against Long ids would never match.
            Type listType = new TypeToken<List<Long>>() {}.getType();
            badgeIds = GSON.fromJson(badgesJson, listType);
        }
        return badgeIds;
    }
}
