/*
 * Holds one answer row of a quest question and decides whether the user got it right. The parent
 * question is loaded lazily through the DAO session, and its type picks the check. Select-type
 * answers count as correct once stored as answered in UserDatabaseObjects. Fill-type answers
 * compare the user's stored text with this answer after removing whitespace, case and diacritics.
 * Static helpers sort answer lists in place by display order or by score.
 */
package pl.wm.database;

import de.greenrobot.dao.DaoException;

import java.text.Normalizer;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pl.wm.localdatabase.user_answers;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.DataHelpers;

/**
  * Entity mapped to table "QUESTS_ANSWERS".
  */
public class quests_answers {

    private Long id;
    private Long quest_question_id;
    private String answer;
    private String image;
    private Integer score;
    private Integer order;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Holds the quest_question_id that the cached quests_questions was loaded for, so a change of
     * the id forces a reload.
     */
    private Long quests_questions__resolvedKey;

    private transient quests_answersDao myDao;

    private quests_questions quests_questions;

    public quests_answers() {
    }

    public quests_answers(Long id) {
        this.id = id;
    }

    public quests_answers(Long id, Long quest_question_id, String answer, String image, Integer score, Integer order) {
        this.id = id;
        this.quest_question_id = quest_question_id;
        this.answer = answer;
        this.image = image;
        this.score = score;
        this.order = order;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getQuests_answersDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getQuest_question_id() {
        return quest_question_id;
    }

    public void setQuest_question_id(Long quest_question_id) {
        this.quest_question_id = quest_question_id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }
    /**
     * Ascending by order: orders 3, 1, 2 sort to 1, 2, 3.
     */
    private final static Comparator<quests_answers> ORDER_COMPARATOR = new Comparator<quests_answers>() {
        @Override
        public int compare(quests_answers lhs, quests_answers rhs) {
            return lhs.getOrder() - rhs.getOrder();
        }
    };
    /**
     * The operands are reversed, so the sort is descending: scores 5 and 10 sort as 10, then 5.
     */
    private final static Comparator<quests_answers> SCORE_COMPARATOR = new Comparator<quests_answers>() {
        @Override
        public int compare(quests_answers lhs, quests_answers rhs) {
            return rhs.getScore() - lhs.getScore();
        }
    };

    /** To-one relationship, resolved on first access. */
    public quests_questions getQuests_questions() {
        Long __key = this.quest_question_id;
        // The parent is loaded only when no key was resolved yet or the id changed since. For
        // example, after quest_question_id changes from 3 to 7, the next call loads question 7. A
        // detached entity throws instead.
        if (quests_questions__resolvedKey == null || !quests_questions__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            quests_questionsDao targetDao = daoSession.getQuests_questionsDao();
            quests_questions quests_questionsNew = targetDao.load(__key);
            synchronized (this) {
                quests_questions = quests_questionsNew;
            	quests_questions__resolvedKey = __key;
            }
        }
        return quests_questions;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setQuests_questions(quests_questions quests_questions) {
        // Keeps the object, the foreign-key id and the resolved key together, so the following
        // getQuests_questions() returns this object without a query.
        synchronized (this) {
            this.quests_questions = quests_questions;
            quest_question_id = quests_questions == null ? null : quests_questions.getId();
            quests_questions__resolvedKey = quest_question_id;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
    /**
     * An empty string counts as having no image.
     */
    public boolean hasImage() {
        return getImage() != null && getImage().length() > 0;
    }

    public String getImageUrl() {
        return DataHelpers.imageUrl(image);
    }

    /**
     * Sorts the passed list itself and returns that same list, not a copy.
     */
    public static List<quests_answers> sortByScore(List<quests_answers> objectsList) {
        Collections.sort(objectsList, SCORE_COMPARATOR);
        return objectsList;
    }

    public static List<quests_answers> sortByOrder(List<quests_answers> objectsList) {
        Collections.sort(objectsList, ORDER_COMPARATOR);
        return objectsList;
    }

    public boolean isAnswered() {
        // Answered means UserDatabaseObjects has a stored answer under this answer's id.
        return UserDatabaseObjects.containsAnswer(getId());
    }

    /**
     * Checks the question type: select type returns isAnswered(), fill type compares text, and any
     * other type stays false. Example: a user entry "ł ó d ź" and a correct answer "Łódź" both
     * reduce to "LODZ" and match.
     */
    public boolean isAnsweredCorrectly() {
        boolean result = false;
        if (getQuests_questions().isSelectType()) {
            result = isAnswered();
        } else if (getQuests_questions().isFillType()) {
            String userAnswer = getUserFillAnswer();
            // No stored user answer leaves the result false, so a null is never normalized.
            if (userAnswer != null) {
                userAnswer = getNormalizedString(userAnswer.replaceAll("\\s+",""));

                String correctAnswer = getAnswer().replaceAll("\\s+","");
                correctAnswer = getNormalizedString(correctAnswer);

                result = userAnswer.equalsIgnoreCase(correctAnswer);
            }
        }
        return result;
    }

    public String getUserFillAnswer() {
        String result = null;
        // For non-select questions the user's typed text lives in the extras of the stored
        // user_answers record. The result is null for select questions or when nothing is stored.
        if (!getQuests_questions().isSelectType()) {
            user_answers answer = UserDatabaseObjects.getAnswer(getId());
            if (answer != null) {
                result = answer.getExtras();
            }
        }
        return result;
    }

    /**
     * Uppercase first, then map Ł to L, because Ł has no NFD decomposition into L plus a mark. NFD
     * then splits other accented letters into a base letter and combining marks, and the ASCII
     * filter removes the marks. For example, "żółw" becomes "ZOLW".
     */
    private String getNormalizedString(String text) {
        text = text.toUpperCase();
        text = text.replaceAll("Ł", "L");
        text = Normalizer.normalize(text, Normalizer.Form.NFD);
        text = text.replaceAll("[^\\p{ASCII}]", "");
        return text;
    }
}
