/*
 * Holds one selectable answer to a poll question: its id, the id of the question it belongs to,
 * its text, its display order and a percent value. It also has a check flag that can be set later.
 */
package pl.wm.mobilneapi.network.models;

public class Answer {

    long id;
    long poolQuestionId;
    String answer;
    int order;
    float percent;
    /**
     * The constructor does not set this, so it starts false until setCheck is called.
     */
    boolean check;
    public Answer(long id, long poolQuestionId, String answer, int order, float percent) {
        this.id = id;
        this.poolQuestionId = poolQuestionId;
        this.answer = answer;
        this.order = order;
        this.percent = percent;
    }

    public float getPercent() {
        return percent;
    }

    public long getId() {
        return id;
    }

    public long getPoolQuestionId() {
        return poolQuestionId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getOrder() {
        return order;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
