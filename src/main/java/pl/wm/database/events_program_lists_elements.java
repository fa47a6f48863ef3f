/*
 * Represents one row that links a program entry to a list element by their two ids, and has no key
 * of its own. Each side can be read lazily as an object: its getter loads it through the attached
 * DaoSession, caches it with the id it was loaded for, and reloads when that id changes. The DAO
 * attaches the session when it reads a row, and setting an object updates the matching id in step.
 */
package pl.wm.database;

import de.greenrobot.dao.DaoException;

public class events_program_lists_elements {

    /**
     * Id of the linked events_program row; it is also the column that
     * getEvents_program_lists_elementsList filters on.
     */
    private Long events_program_id;
    private Long list_element_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient events_program_lists_elementsDao myDao;

    private events_program events_program;
    /**
     * Id the cached events_program was loaded for; null means it has not been loaded yet.
     */
    private Long events_program__resolvedKey;

    private lists_elements lists_elements;
    private Long lists_elements__resolvedKey;


    public events_program_lists_elements() {
    }

    /**
     * Creates a detached link, so the relation getters throw until a session is attached.
     */
    public events_program_lists_elements(Long events_program_id, Long list_element_id) {
        this.events_program_id = events_program_id;
        this.list_element_id = list_element_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEvents_program_lists_elementsDao() : null;
    }

    public Long getEvents_program_id() {
        return events_program_id;
    }

    public void setEvents_program_id(Long events_program_id) {
        this.events_program_id = events_program_id;
    }

    public Long getList_element_id() {
        return list_element_id;
    }

    public void setList_element_id(Long list_element_id) {
        this.list_element_id = list_element_id;
    }

    /** To-one relationship, resolved on first access. */
    public events_program getEvents_program() {
        Long __key = this.events_program_id;
        // Reloads when nothing is cached or when events_program_id has changed; with a null id
        // nothing stays cached, so each call queries again.
        if (events_program__resolvedKey == null || !events_program__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            events_programDao targetDao = daoSession.getEvents_programDao();
            events_program events_programNew = targetDao.load(__key);
            synchronized (this) {
                events_program = events_programNew;
            	events_program__resolvedKey = __key;
            }
        }
        return events_program;
    }

    public void setEvents_program(events_program events_program) {
        synchronized (this) {
            this.events_program = events_program;
            // Setting the object also sets the id and marks it resolved, so no load follows; null
            // clears both.
            events_program_id = events_program == null ? null : events_program.getId();
            events_program__resolvedKey = events_program_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public lists_elements getLists_elements() {
        Long __key = this.list_element_id;
        // Same caching rule as getEvents_program, keyed on list_element_id.
        if (lists_elements__resolvedKey == null || !lists_elements__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lists_elementsDao targetDao = daoSession.getLists_elementsDao();
            lists_elements lists_elementsNew = targetDao.load(__key);
            synchronized (this) {
                lists_elements = lists_elementsNew;
            	lists_elements__resolvedKey = __key;
            }
        }
        return lists_elements;
    }

    public void setLists_elements(lists_elements lists_elements) {
        synchronized (this) {
            this.lists_elements = lists_elements;
            list_element_id = lists_elements == null ? null : lists_elements.getId();
            lists_elements__resolvedKey = list_element_id;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Needs an attached session, because without one myDao is null; update and refresh use the
        // same check.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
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
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}
