package pl.wm.database;

import de.greenrobot.dao.DaoException;

/**
  * Entity mapped to table "PAGES_BUTTONS".
  */
public class pages_buttons {

    private Long rowid;
    private Long page_id;
    private Long button_id;
    private Integer priority;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private Long pages__resolvedKey;


    private Long buttons__resolvedKey;

    private transient pages_buttonsDao myDao;

    private pages pages;
    private buttons buttons;

    public pages_buttons() {
    }

    public pages_buttons(Long rowid) {
        this.rowid = rowid;
    }

    public pages_buttons(Long rowid, Long page_id, Long button_id, Integer priority) {
        this.rowid = rowid;
        this.page_id = page_id;
        this.button_id = button_id;
        this.priority = priority;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPages_buttonsDao() : null;
    }

    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    public Long getPage_id() {
        return page_id;
    }

    public void setPage_id(Long page_id) {
        this.page_id = page_id;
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
    public pages getPages() {
        // Re-resolves whenever page_id differs from the key last resolved. A null page_id leaves
        // the resolved key null, so every call goes back to the DAO.
        Long __key = this.page_id;
        if (pages__resolvedKey == null || !pages__resolvedKey.equals(__key)) {
            // A detached entity cannot load relations and throws instead of returning a stale or
            // null page.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            pagesDao targetDao = daoSession.getPagesDao();
            pages pagesNew = targetDao.load(__key);
            // The load runs outside the lock. Only the object and its key are swapped together, so
            // they always describe the same page.
            synchronized (this) {
                pages = pagesNew;
            	pages__resolvedKey = __key;
            }
        }
        return pages;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setPages(pages pages) {
        // Keeps page_id and the resolved key in step with the given object, so the next getPages
        // returns it without a query. Null clears both.
        synchronized (this) {
            this.pages = pages;
            page_id = pages == null ? null : pages.getId();
            pages__resolvedKey = page_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public buttons getButtons() {
        // Same lazy rule as getPages: a changed button_id forces a reload, and a null button_id
        // reloads on every call.
        Long __key = this.button_id;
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

    /** called by internal mechanisms, do not call yourself. */
    public void setButtons(buttons buttons) {
        // Keeps button_id and the resolved key in step with the given object; null clears both.
        synchronized (this) {
            this.buttons = buttons;
            button_id = buttons == null ? null : buttons.getId();
            buttons__resolvedKey = button_id;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession, so an entity built with new has no DAO until
        // the DAO attaches it.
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
