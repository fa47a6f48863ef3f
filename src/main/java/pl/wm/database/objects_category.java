/*
 * Holds one row of the OBJECTS_CATEGORY table, where PARENT points at another category's ID, so
 * categories form a tree. Plain getters and setters carry the columns. An instance loaded by the
 * DAO also gets a session through __setDaoSession, and the lazy parent lookup, the
 * delete/update/refresh shortcuts and hasItems all need that session. Each of them throws
 * DaoException when the session is missing. hasItems walks the tree downward with repeated queries
 * and then counts matching rows in the objects table, while equality and hashing depend on id
 * alone.
 */
package pl.wm.database;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity mapped to table "OBJECTS_CATEGORY".
 */
public class objects_category {

    private Long id;
    private Long parent;
    private String name;
    private String icon;
    private Integer order;
    private Integer count;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient objects_categoryDao myDao;

    /**
     * Cached parent entity and the PARENT value it was loaded for; getObjects_category compares
     * the two to tell whether the cache is stale.
     */
    private objects_category objects_category;
    private Long objects_category__resolvedKey;

    public objects_category() {
    }

    public objects_category(Long id) {
        this.id = id;
    }

    public objects_category(Long id, Long parent, String name, String icon, Integer order, Integer count) {
        this.id = id;
        this.parent = parent;
        this.name = name;
        this.icon = icon;
        this.order = order;
        this.count = count;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Keeping the DAO next to the session lets delete, update and refresh work; passing null
        // detaches the entity again by clearing both.
        myDao = daoSession != null ? daoSession.getObjects_categoryDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParent() {
        return parent;
    }

    public void setParent(Long parent) {
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    /** To-one relationship, resolved on first access. */
    public objects_category getObjects_category() {
        Long __key = this.parent;
        // Reloads only when PARENT has changed since the last resolve. While PARENT is null the
        // resolved key also stays null, so every call goes down this path again. A parent already
        // cached is returned even when the entity is detached.
        if (objects_category__resolvedKey == null || !objects_category__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            objects_categoryDao targetDao = daoSession.getObjects_categoryDao();
            objects_category objects_categoryNew = targetDao.load(__key);
            // Only the two cache fields are written under the lock, so they change together; the
            // load itself runs outside it.
            synchronized (this) {
                objects_category = objects_categoryNew;
                objects_category__resolvedKey = __key;
            }
        }
        return objects_category;
    }

    public void setObjects_category(objects_category objects_category) {
        synchronized (this) {
            this.objects_category = objects_category;
            // Keeps the foreign key in step with the given object and marks it resolved, so the
            // next getObjects_category returns this object without a query.
            parent = objects_category == null ? null : objects_category.getId();
            objects_category__resolvedKey = parent;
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

    // KEEP METHODS - put your custom methods here

    /**
     * True when an active, not deleted object belongs to this category
     * (or, with includeSubcategories, to one of its subcategories).
     */
    public boolean hasItems(boolean includeSubcategories) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        List<Long> categoryIds = new ArrayList<Long>();
        // The category's own id is always in the list. For example, take category 1 with children
        // 2 and 3, where 2 has child 4: with includeSubcategories set, the list becomes [1, 2, 4,
        // 3].
        categoryIds.add(id);
        if (includeSubcategories) {
            addSubcategoryIds(id, categoryIds);
        }
        QueryBuilder<objects> qb = daoSession.getObjectsDao().queryBuilder();
        qb.where(objectsDao.Properties.Active.eq(1),
                objectsDao.Properties.Deleted.notEq(1),
                objectsDao.Properties.Category_id.in(categoryIds));
        // count() runs one COUNT query over all collected ids instead of loading the matching
        // rows.
        return qb.count() > 0;
    }

    /**
     * Depth-first walk that queries the children of parentId, issuing one query for each category
     * it visits in the subtree.
     */
    private void addSubcategoryIds(Long parentId, List<Long> categoryIds) {
        List<objects_category> subcategories = daoSession.getObjects_categoryDao().queryBuilder()
                .where(objects_categoryDao.Properties.Parent.eq(parentId))
                .list();
        for (objects_category subcategory : subcategories) {
            // Skipping ids already collected ends the recursion if PARENT links form a cycle, and
            // it keeps an id from appearing twice.
            if (!categoryIds.contains(subcategory.getId())) {
                categoryIds.add(subcategory.getId());
                addSubcategoryIds(subcategory.getId(), categoryIds);
            }
        }
    }

    /** Categories are equal when their ids are. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof objects_category)) {
            return false;
        }
        Long otherId = ((objects_category) o).getId();
        // An instance whose id is null equals only itself, so two unsaved categories never match
        // each other.
        return id != null && id.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: unsaved categories all hash to 0. Changing id while the object sits
        // in a hash-based collection would make it unreachable there.
        return id != null ? id.hashCode() : 0;
    }

    // KEEP METHODS END

}
