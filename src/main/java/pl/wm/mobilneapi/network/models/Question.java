/*
 * Models one poll question with its answer choices and a type string. getType maps that string to
 * one of three int codes. The answer field holds a free-text reply and is filled only through
 * setAnswer.
 */
package pl.wm.mobilneapi.network.models;

import java.util.ArrayList;

public class Question {

    public static final int TYPE_FILL = 0;
    public static final int TYPE_SELECT = 1;
    public static final int TYPE_MULTISELECT = 2;

    private static final String TYPE_FILL_STRING = "fill";
    private static final String TYPE_SELECT_STRING = "select";
    private static final String TYPE_MULTISELECT_STRING = "multiselect";

    long id;
    long pollId;
    String question;
    String type;
    int order;
    ArrayList<Answer> answers;
    /**
     * Not set by the constructor, so it stays null until setAnswer is called.
     */
    String answer;

    /**
     * Note that the parameter order puts type before question, unlike the field order.
     */
    public Question(long id, long pollId, String type, String question, int order, ArrayList<Answer> answers) {
        this.id = id;
        this.pollId = pollId;
        this.type = type;
        this.question = question;
        this.order = order;
        this.answers = answers;
    }

    public long getId() {
        return id;
    }

    public long getPollId() {
        return pollId;
    }

    public String getTypeString() {
        return type;
    }

    /**
     * The match is case-insensitive, so "MultiSelect" gives TYPE_MULTISELECT. A null type or any
     * unrecognised string, such as "radio", falls back to TYPE_FILL.
     */
    public int getType(){
        if(type == null || type.equalsIgnoreCase(TYPE_FILL_STRING)){
            return TYPE_FILL;
        } else if(type.equalsIgnoreCase(TYPE_SELECT_STRING)){
            return TYPE_SELECT;
        } else if(type.equalsIgnoreCase(TYPE_MULTISELECT_STRING)){
            return TYPE_MULTISELECT;
        }
        return TYPE_FILL;
    }

    public String getQuestion() {
        return question;
    }

    public int getOrder() {
        return order;
    }

    public ArrayList<Answer> getAnswers() {
        return answers;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
