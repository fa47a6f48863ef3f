/*
 * Plain entity for one stored user answer: row id, user id, chosen quest answer id and a free-text
 * extras string. Every field is an object type, so any of them may be null until set.
 */
package pl.wm.localdatabase;

public class user_answers {

    private Long id;
    private Long user_id;
    private Long quest_answer_id;
    private String extras;

    public user_answers() {
    }

    /**
     * Builds a row holding only its key; all other fields stay null.
     */
    public user_answers(Long id) {
        this.id = id;
    }

    /**
     * Full constructor that sets every column in one call; the values are stored as given.
     */
    public user_answers(Long id, Long user_id, Long quest_answer_id, String extras) {
        this.id = id;
        this.user_id = user_id;
        this.quest_answer_id = quest_answer_id;
        this.extras = extras;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public Long getQuest_answer_id() {
        return quest_answer_id;
    }

    public void setQuest_answer_id(Long quest_answer_id) {
        this.quest_answer_id = quest_answer_id;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

}
