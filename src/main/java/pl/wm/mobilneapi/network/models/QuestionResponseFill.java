/*
 * Response that pairs the inherited id with a free answer text string.
 */
package pl.wm.mobilneapi.network.models;

public class QuestionResponseFill extends QuestionResponse{

    String answer_text;
    public QuestionResponseFill(long id, String answer_text) {
        this.id = id;
        this.answer_text = answer_text;
    }
}
