/*
 * Holds one row of LISTS_ELEMENTS_OBJECTS, which pairs a list element id with an object id, and
 * lazily turns each id into its lists_elements or objects entity through a DaoSession. The session
 * and this table's own DAO arrive through __setDaoSession, which
 * lists_elements_objectsDao.attachEntity calls. Until then the relation getters and delete, update
 * and refresh throw DaoException.
 */
package pl.wm.database;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "LISTS_ELEMENTS_OBJECTS".
 */
public class lists_elements_objects {

    /**
     * Primary key; lists_elements_objectsDao.updateKeyAfterInsert writes the row id SQLite
     * assigned into it after an insert.
     */
    private Long rowid;
    private Long list_element_id;
    private Long object_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient lists_elements_objectsDao myDao;

    private lists_elements lists_elements;
    /**
     * The list_element_id value that the cached lists_elements was last loaded or set for; null
     * means nothing is cached yet.
     */
    private Long lists_elements__resolvedKey;

    private objects objects;
    private Long objects__resolvedKey;

    public lists_elements_objects() {
    }

    public lists_elements_objects(Long rowid) {
        this.rowid = rowid;
    }

    public lists_elements_objects(Long rowid, Long list_element_id, Long object_id) {
        this.rowid = rowid;
        this.list_element_id = list_element_id;
        this.object_id = object_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao is cleared as well, so the active operations
        // throw again.
        myDao = daoSession != null ? daoSession.getLists_elements_objectsDao() : null;
    }

    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    public Long getList_element_id() {
        return list_element_id;
    }

    public void setList_element_id(Long list_element_id) {
        this.list_element_id = list_element_id;
    }

    public Long getObject_id() {
        return object_id;
    }

    public void setObject_id(Long object_id) {
        this.object_id = object_id;
    }

    /** To-one relationship, resolved on first access. */
    public lists_elements getLists_elements() {
        Long __key = this.list_element_id;
        // Reloads when nothing is cached or the foreign key changed since the cache was filled.
        // Example: after setLists_elements with an entity of id 7, a later setList_element_id(9)
        // makes this compare 7 with 9 and load key 9. A null list_element_id leaves the resolved
        // key null, so every call goes back to the DAO.
        if (lists_elements__resolvedKey == null || !lists_elements__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lists_elementsDao targetDao = daoSession.getLists_elementsDao();
            lists_elements lists_elementsNew = targetDao.load(__key);
            // The load itself runs unlocked; only the cached entity and its key are written
            // together under the lock, so the synchronized setter never sees one without the
            // other.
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
            // Keeps the foreign key in step with the given entity and marks it as resolved, so the
            // next getter returns it without a query. An entity whose id is still null leaves both
            // null, and the getter will go to the DAO again.
            list_element_id = lists_elements == null ? null : lists_elements.getId();
            lists_elements__resolvedKey = list_element_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public objects getObjects() {
        Long __key = this.object_id;
        // Same caching rule as getLists_elements, keyed on object_id and objects__resolvedKey.
        if (objects__resolvedKey == null || !objects__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            objectsDao targetDao = daoSession.getObjectsDao();
            objects objectsNew = targetDao.load(__key);
            synchronized (this) {
                objects = objectsNew;
                objects__resolvedKey = __key;
            }
        }
        return objects;
    }

    public void setObjects(objects objects) {
        synchronized (this) {
            this.objects = objects;
            object_id = objects == null ? null : objects.getId();
            objects__resolvedKey = object_id;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is only non-null after __setDaoSession received a session, which happens when the
        // DAO attaches this entity.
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

}
