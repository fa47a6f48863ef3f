/*
 * Join row linking one list element to one button with a priority, keyed by rowid. Each side is a
 * to-one relation, loaded by its foreign key on first access and cached together with the key it
 * was loaded for, so a later change to list_element_id or button_id makes the next getter call
 * load again. The setters for the related objects store the object, copy its id into the foreign
 * key and record that key as resolved under one lock, so no reload follows. delete, update,
 * refresh and relation loading need a session from __setDaoSession.
 */
package pl.wm.database;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "LISTS_ELEMENTS_BUTTONS".
 */
public class lists_elements_buttons {

    private Long rowid;
    private Long list_element_id;
    private Long button_id;
    private Integer priority;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient lists_elements_buttonsDao myDao;

    /**
     * Cached related element and the foreign key value it was loaded for; a mismatch with
     * list_element_id marks the cache stale.
     */
    private lists_elements lists_elements;
    private Long lists_elements__resolvedKey;

    /**
     * Cached related button and the button_id it was loaded for, checked the same way.
     */
    private buttons buttons;
    private Long buttons__resolvedKey;

    public lists_elements_buttons() {
    }

    public lists_elements_buttons(Long rowid) {
        this.rowid = rowid;
    }

    public lists_elements_buttons(Long rowid, Long list_element_id, Long button_id, Integer priority) {
        this.rowid = rowid;
        this.list_element_id = list_element_id;
        this.button_id = button_id;
        this.priority = priority;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLists_elements_buttonsDao() : null;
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

    public Long getButton_id() {
        return button_id;
    }

    public void setButton_id(Long button_id) {
        this.button_id = button_id;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    /** To-one relationship, resolved on first access. */
    public lists_elements getLists_elements() {
        Long __key = this.list_element_id;
        // A null resolved key always forces a load, so while the foreign key is null every call
        // queries again; otherwise, e.g., a cache loaded for 7 while list_element_id is now 9
        // makes this call load element 9.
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
            // Passing null clears the object and the foreign key together; otherwise the key is
            // taken from the object's id.
            list_element_id = lists_elements == null ? null : lists_elements.getId();
            // Recording the new key as resolved stops the next getLists_elements call from
            // replacing the object just set.
            lists_elements__resolvedKey = list_element_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public buttons getButtons() {
        Long __key = this.button_id;
        // Same stale-key check as getLists_elements, made against button_id.
        if (buttons__resolvedKey == null || !buttons__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            buttonsDao targetDao = daoSession.getButtonsDao();
            buttons buttonsNew = targetDao.load(__key);
            synchronized (this) {
                buttons = buttonsNew;
            	buttons__resolvedKey = __key;
            }
        }
        return buttons;
    }

    public void setButtons(buttons buttons) {
        synchronized (this) {
            this.buttons = buttons;
            // Keeps button_id and the resolved key equal to the given button's id, so getButtons
            // returns this object without querying.
            button_id = buttons == null ? null : buttons.getId();
            buttons__resolvedKey = button_id;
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

}
