/*
 * Sync response listing per-quest results that reuse the Point, Answer and Badge types of
 * MQuestsPoints.
 */
package pl.wm.mobilneapi.network.callbacks.wrapers;

import java.util.ArrayList;
import java.util.List;

public class MQuestsSync extends MBase {
    public List<QuestResponse> results;

    public static class QuestResponse {
        /**
         * quest_id and the other boxed fields are null when the response omits them, unlike the
         * primitive fields of MQuestsPoints.
         */
        public Long quest_id;
        public Long startTime;
        public Long endTime;
        public Float score;
        public Float progress;

        public List<MQuestsPoints.Point> points = new ArrayList<>();
        public List<MQuestsPoints.Answer> answers = new ArrayList<>();
        public List<MQuestsPoints.Badge> badges = new ArrayList<>();
    }
}
