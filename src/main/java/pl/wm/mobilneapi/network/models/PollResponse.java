/*
 * Carries one poll submission: the poll id, start and finish time strings, and per-question
 * responses of the fill, select or multiselect subclasses.
 */
package pl.wm.mobilneapi.network.models;

import java.util.ArrayList;
import java.util.List;

public class PollResponse {

    long id;
    String startTime;
    String finishTime;
    /**
     * The constructor replaces this empty default, so a null argument leaves it null.
     */
    List<QuestionResponse> questions = new ArrayList<>();

    public PollResponse(long id, String startTime, String finishTime, List<QuestionResponse> questions){
        this.id = id;
        this.startTime = startTime;
        this.finishTime = finishTime;
        this.questions = questions;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public List<QuestionResponse> getQuestions() {
        return questions;
    }
}
