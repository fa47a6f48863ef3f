/*
 * Describes one quest run: its id, optional start and end times, score, progress, and lists of
 * visited points, given answers and earned badges.
 */
package pl.wm.mobilneapi.network.callbacks.wrapers;

import java.util.ArrayList;
import java.util.List;

public class MQuestsPoints extends MBase {

    public long id;
    public Long startTime;
    public Long endTime;
    public float score;
    public float progress;

    public List<Point> points = new ArrayList<>();
    public List<Answer> answers = new ArrayList<>();
    public List<Badge> badges = new ArrayList<>();

    /**
     * The given lists replace the empty defaults exactly as passed, so a null argument leaves that
     * list null.
     */
    public MQuestsPoints(long id, Long startTime, Long endTime, float score, float progress, List<Answer> answers, List<Point> points,
                         List<Badge> badges) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.score = score;
        this.progress = progress;
        this.answers = answers;
        this.points = points;
        this.badges = badges;
    }

    public static class Point {
        public long id;

        public Point(long id) {
            this.id = id;
        }
    }

    /**
     * Fields are boxed so that whichever of id, or quest_question_answer_mock_id and answer, a
     * constructor leaves unset stays null.
     */
    public static class Answer {
        public Long id;
        public Long quest_question_id;
        public Long quest_question_answer_mock_id;
        public String answer;

        /**
         * Records a choice by answer id; the mock id and text stay null.
         */
        public Answer(long quest_question_id, long id) {
            this.quest_question_id = quest_question_id;
            this.id = id;
        }

        /**
         * Records an answer as a mock answer id plus its text; id stays null.
         */
        public Answer(long quest_question_id, long quest_question_answer_mock_id, String answer) {
            this.quest_question_id = quest_question_id;
            this.quest_question_answer_mock_id = quest_question_answer_mock_id;
            this.answer = answer;
        }
    }

    public static class Badge {
        public long id;
        public String image;

        public Badge(long id, String image) {
            this.id = id;
            this.image = image;
        }
    }


}
