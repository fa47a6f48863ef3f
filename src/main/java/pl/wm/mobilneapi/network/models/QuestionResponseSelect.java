/*
 * Response that pairs the id with exactly one chosen answer id.
 */
package pl.wm.mobilneapi.network.models;

public class QuestionResponseSelect extends QuestionResponse{

    long answer_id;

    public QuestionResponseSelect(long id, long answer_id) {
        this.id = id;
        this.answer_id = answer_id;
    }
}
