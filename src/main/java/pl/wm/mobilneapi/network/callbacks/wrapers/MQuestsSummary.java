/*
 * Quest summary response: a standings table of users with their totals, plus the current user's
 * stats with badges, rank and user-versus-total counts.
 */
package pl.wm.mobilneapi.network.callbacks.wrapers;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import pl.wm.mobilneapi.data.DataHelpers;

public class MQuestsSummary extends MBase {

    @SerializedName("standings")
    public List<Standing> standingsList = new ArrayList<>();

    @SerializedName("stats")
    public Stats stats;

    public static class Stats {

        @SerializedName("badges")
        public List<Badge> badgesList = new ArrayList<>();

        public int standing;
        public Points points;
        public Questions questions;
        public Quests quests;
        public Score score;

        public static class Score {
            public int user;
            public int total;

            /**
             * Multiplies by 100 as a float before dividing, then truncates, so user 1 of total 3
             * gives 33.333 and "33%"; a total of 0 gives infinity or NaN, which the cast turns
             * into Integer.MAX_VALUE or 0.
             */
            public String getPercentage() {
                return (int) (100.0F * user / total) + "%";
            }

        }

        public static class Points {
            public int user;
            public int total;

            /**
             * Same formula as Score, so user 5 of total 8 gives 62.5, truncated to "62%".
             */
            public String getPercentage() {
                return (int) (100.0F * user / total) + "%";
            }

        }

        public static class Quests {
            public int user;
            public int total;
        }

        public static class Questions {
            public int user;
            public int total;
        }

        public static class Badge {
            public long id;
            public String name;
            public String image;

            /**
             * Passes the stored image value through DataHelpers.imageUrl rather than using it
             * directly.
             */
            public String getImageUrl() {
                return DataHelpers.imageUrl(image);
            }
        }


    }

    public static class Standing {
        public long id;
        public String name;
        public int points;
        public int score;
        public int quests;
        public int questions;
    }

}
