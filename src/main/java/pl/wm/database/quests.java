package pl.wm.database;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.List;

import pl.wm.mobilneapi.data.DataHelpers;

/**
 * Entity mapped to table "QUESTS".
 */
public class quests {

    private Long id;
    private String name;
    private String description;
    private String image;
    private String coordinates_encoded;
    private Integer priority;
    private Integer active;
    private Integer can_reset;
    private Integer verify;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient questsDao myDao;

    private List<quests_points> quests_pointsList;
    private List<quests_badges> quests_badgesList;

    public quests() {
    }

    public quests(Long id) {
        this.id = id;
    }

    public quests(Long id, String name, String description, String image, String coordinates_encoded, Integer priority, Integer active, Integer can_reset, Integer verify) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.image = image;
        this.coordinates_encoded = coordinates_encoded;
        this.priority = priority;
        this.active = active;
        this.can_reset = can_reset;
        this.verify = verify;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // With a null session myDao is null too, so delete, update and refresh throw DaoException
        // until the entity is attached again.
        myDao = daoSession != null ? daoSession.getQuestsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCoordinates_encoded() {
        return coordinates_encoded;
    }

    public void setCoordinates_encoded(String coordinates_encoded) {
        this.coordinates_encoded = coordinates_encoded;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public Integer getCan_reset() {
        return can_reset;
    }

    public void setCan_reset(Integer can_reset) {
        this.can_reset = can_reset;
    }

    public Integer getVerify() {
        return verify;
    }

    public void setVerify(Integer verify) {
        this.verify = verify;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<quests_points> getQuests_pointsList() {
        // Lazy load. The query runs outside the lock, so two threads may both query, but only the
        // first result is kept. Everyone then sees the same list.
        if (quests_pointsList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            quests_pointsDao targetDao = daoSession.getQuests_pointsDao();
            // With a null id this queries for rows whose QUEST_ID matches null.
            List<quests_points> quests_pointsListNew = targetDao._queryQuests_Quests_pointsList(id);
            synchronized (this) {
                if (quests_pointsList == null) {
                    quests_pointsList = quests_pointsListNew;
                }
            }
        }
        return quests_pointsList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetQuests_pointsList() {
        // The next get re-queries instead of returning the cached list.
        quests_pointsList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<quests_badges> getQuests_badgesList() {
        if (quests_badgesList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Same lazy, first-result-wins loading as the points list.
            quests_badgesDao targetDao = daoSession.getQuests_badgesDao();
            List<quests_badges> quests_badgesListNew = targetDao._queryQuests_Quests_badgesList(id);
            synchronized (this) {
                if (quests_badgesList == null) {
                    quests_badgesList = quests_badgesListNew;
                }
            }
        }
        return quests_badgesList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetQuests_badgesList() {
        quests_badgesList = null;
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

    // KEEP METHODS - put your custom methods here

    public List<quests_points> getPointsList() {
        return getQuests_pointsList();
    }

    /** All answers of all questions of all points of the quest. */
    public List<quests_answers> getAnswersList() {
        // Returns a new list on every call. Each point may run its own query, the result is empty
        // when the quest has no points, and a detached quest throws DaoException.
        List<quests_answers> result = new ArrayList<quests_answers>();
        for (quests_points point : getPointsList()) {
            result.addAll(point.getAnswersList());
        }
        return result;
    }

    public boolean canReset() {
        // Only exactly 1 counts. Null, 0 or any other number mean false.
        return can_reset != null && can_reset == 1;
    }

    public boolean shouldVerify() {
        return verify != null && verify == 1;
    }

    public boolean hasDescription() {
        // A description made only of whitespace counts as none. hasImage does not trim, so an
        // image of " " still counts.
        return description != null && description.trim().length() > 0;
    }

    public boolean hasImage() {
        return image != null && image.length() > 0;
    }

    public String getImageUrl() {
        // The stored value is passed through unchanged and may be null.
        return DataHelpers.imageUrl(image);
    }

    // KEEP METHODS END

}
