package pl.wm.database;

import de.greenrobot.dao.DaoException;

import java.util.List;

import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.DataHelpers;

public class quests_questions {


    public static final String STRING_TO_FILL = "___";
    private static final String TYPE_SELECT = "select";
    private static final String TYPE_FILL = "fill";
    private List<quests_answers> quests_answersList;
    private Long id;
    private Long quest_point_id;
    private String type;
    private String question;
    private String image;
    private Integer order;

// KEEP FIELDS - put your custom fields here


    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient quests_questionsDao myDao;

// KEEP FIELDS END

    public quests_questions() {
    }

    public quests_questions(Long id) {
        this.id = id;
    }

    public quests_questions(Long id, Long quest_point_id, String type, String question, String image, Integer order) {
        this.id = id;
        this.quest_point_id = quest_point_id;
        this.type = type;
        this.question = question;
        this.image = image;
        this.order = order;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, so delete, update and refresh throw until a session
        // is set again.
        myDao = daoSession != null ? daoSession.getQuests_questionsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getQuest_point_id() {
        return quest_point_id;
    }

    public void setQuest_point_id(Long quest_point_id) {
        this.quest_point_id = quest_point_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<quests_answers> getQuests_answersList() {
        // The query runs outside the lock, and only the first result is stored, so a concurrent
        // caller's list is dropped. Throws DaoException when the entity has no session.
        if (quests_answersList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            quests_answersDao targetDao = daoSession.getQuests_answersDao();
            List<quests_answers> quests_answersListNew = targetDao._queryQuests_questions_Quests_answersList(id);
            synchronized (this) {
                if (quests_answersList == null) {
                    quests_answersList = quests_answersListNew;
                }
            }
        }
        return quests_answersList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetQuests_answersList() {
        // The next getQuests_answersList call queries again.
        quests_answersList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     *
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     * 
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     * 
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

// KEEP METHODS - put your custom methods here

    public List<quests_answers> getAnswersList() {
        return getQuests_answersList();
    }

    public List<quests_answers> getAnswersByOrder() {
        // Needs an attached session on first access, because it loads the answers.
        return quests_answers.sortByOrder(getAnswersList());
    }

    public boolean hasImage() {
        // Null and empty both mean no image.
        return getImage() != null && getImage().length() > 0;
    }

    public String getImageUrl() {
        return DataHelpers.imageUrl(image);
    }

    public boolean isFillType() {
        // Case-insensitive, so "FILL" also matches. Throws NullPointerException when type is null;
        // isSelectType behaves the same.
        return type.equalsIgnoreCase(TYPE_FILL);
    }

    public boolean isSelectType() {
        return type.equalsIgnoreCase(TYPE_SELECT);
    }

    /**
     * For a fill question, the maximum is the sum of all answer scores, e.g. 2, 3 and 5 give 10.
     * Any other type takes the score of the first entry after sortByScore. No answers give 0
     * either way.
     */
    public int getHighestScore() {
        int result = 0;
        if (isFillType()) {
            for (quests_answers answer : getAnswersByOrder()) {
                result += answer.getScore();
            }
        } else {
            // Guards get(0) on an empty answer list.
            if (getQuests_answersList().size() > 0) {
                result = quests_answers.sortByScore(getQuests_answersList()).get(0).getScore();
            }
        }
        return result;
    }

// KEEP METHODS END

    public void saveAnswer(long answer_id) {
        UserDatabaseObjects.saveAnswer(answer_id);
    }

    public void saveAnswer(long question_id, String answer) {
        UserDatabaseObjects.saveAnswer(question_id, answer);
    }

    private boolean isMultiAnswer() {
        return isFillType();
    }

    public boolean isAnswered() {
        return UserDatabaseObjects.isAnswered(this);
    }

}
