/*
 * Response that pairs the id with a list of chosen answer ids; the constructor replaces the empty
 * default list.
 */
package pl.wm.mobilneapi.network.models;

import java.util.ArrayList;

public class QuestionResponseMultiselect extends QuestionResponse{

    ArrayList<Long> answer_id = new ArrayList<>();

    public QuestionResponseMultiselect(long id, ArrayList<Long> answer_id) {
        this.id = id;
        this.answer_id = answer_id;
    }
}
