package pl.wm.database;

import java.util.ArrayList;
import java.util.List;

import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.DataHelpers;

/**
 * Entity mapped to table "QUESTS_BADGES".
 */
public class quests_badges {

    private Long id;
    private Long quest_id;
    private String name;
    private String image;
    private Integer min_score;
    private Integer max_time;
    private String points;
    private Integer on_finish;
    private Integer active;

    public quests_badges() {
    }

    public quests_badges(Long id) {
        this.id = id;
    }

    public quests_badges(Long id, Long quest_id, String name, String image, Integer min_score, Integer max_time, String points, Integer on_finish, Integer active) {
        this.id = id;
        this.quest_id = quest_id;
        this.name = name;
        this.image = image;
        this.min_score = min_score;
        this.max_time = max_time;
        this.points = points;
        this.on_finish = on_finish;
        this.active = active;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getQuest_id() {
        return quest_id;
    }

    public void setQuest_id(Long quest_id) {
        this.quest_id = quest_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getMin_score() {
        return min_score;
    }

    public void setMin_score(Integer min_score) {
        this.min_score = min_score;
    }

    public Integer getMax_time() {
        return max_time;
    }

    public void setMax_time(Integer max_time) {
        this.max_time = max_time;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public Integer getOn_finish() {
        return on_finish;
    }

    public void setOn_finish(Integer on_finish) {
        this.on_finish = on_finish;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    // KEEP METHODS - put your custom methods here

    public boolean isActive() {
        // Only exactly 1 counts as active. Null or any other number means inactive.
        return active != null && active == 1;
    }

    /** The badge is awarded only when the quest is finished. */
    public boolean checkOnFinish() {
        return on_finish != null && on_finish == 1;
    }

    /** A visit badge requires the quest points listed in "points" to be visited. */
    public boolean isVisitBadge() {
        // Parses points again on every call. An empty or null points string means this is not a
        // visit badge.
        return !getRequiredPointIds().isEmpty();
    }

    /** Ids of the quest points listed in "points" (separated by commas, semicolons or spaces). */
    public List<Long> getRequiredPointIds() {
        List<Long> result = new ArrayList<Long>();
        if (points != null) {
            // Splits on runs of commas, semicolons and whitespace. A leading separator yields an
            // empty first part, which the length check skips. For example "3, 5;x 7" gives [3, 5,
            // 7].
            for (String part : points.split("[,;\\s]+")) {
                if (part.length() > 0) {
                    try {
                        result.add(Long.parseLong(part));
                    } catch (NumberFormatException e) {
                        // not a point id
                    }
                }
            }
        }
        return result;
    }

    /** True when every required quest point has been visited (answered) by the user. */
    public boolean visitedAllRequired() {
        // Stops at the first unvisited point. With no required points the answer is true.
        for (Long pointId : getRequiredPointIds()) {
            if (!UserDatabaseObjects.isQuestPointVisited(pointId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the result meets every requirement the badge sets:
     * min_score (percent of maxScore), max_time (seconds; time is in milliseconds) and the visited points.
     */
    public boolean isReceived(int score, int maxScore, long time) {
        if (min_score != null && min_score > 0) {
            // The percentage is truncated: score 7 of maxScore 9 gives 77.7, which becomes 77. A
            // maxScore of 0 gives 0, which fails any positive min_score.
            int percentage = maxScore > 0 ? (int) ((float) score / (float) maxScore * 100f) : 0;
            if (percentage < min_score) {
                return false;
            }
        }
        if (max_time != null && max_time > 0) {
            // max_time is in seconds and time in milliseconds, so the limit is multiplied by 1000L
            // in long arithmetic. With max_time 90, a time of 90000 passes and 90001 fails. A time
            // of zero or less always fails when a limit is set.
            if (time <= 0 || time > max_time * 1000L) {
                return false;
            }
        }
        // Badges that list no points skip the visit check.
        return !isVisitBadge() || visitedAllRequired();
    }

    public boolean hasImage() {
        return image != null && image.length() > 0;
    }

    public String getImageUrl() {
        return DataHelpers.imageUrl(image);
    }

    // KEEP METHODS END

}
