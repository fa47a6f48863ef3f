/*
 * Represents one row of LISTS_ELEMENTS and, once attached to a DaoSession, acts as an active
 * entity. Its relation getters and delete/update/refresh go through the session and its own DAO,
 * and they throw DaoException while the entity is detached. The to-one link to lists is cached
 * against the list_id it was resolved for and is reloaded when that id changes. The to-many list
 * of lists_elements_buttons is loaded once and kept until it is reset. Hand-written helpers turn
 * nullable columns into display-friendly values, order the element's buttons by priority and
 * define equality over the stored column values.
 */
package pl.wm.database;

import android.text.Html;
import android.text.Spanned;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pl.wm.mobilneapi.data.DataHelpers;
import pl.wm.mobilneapi.data.MObjects;

/**
 * Entity mapped to table "LISTS_ELEMENTS".
 */
public class lists_elements {

    private Long id;
    private Long list_id;
    private Long list_category_id;
    private Long community_id;
    private String name;
    private String description;
    private String content;
    private String image;
    private String audio;
    private java.util.Date created;
    private Integer priority;
    private Integer active;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient lists_elementsDao myDao;

    /**
     * Cached target of list_id; lists__resolvedKey records which list_id it was loaded for, so
     * getLists can tell when the cache is stale.
     */
    private lists lists;
    private Long lists__resolvedKey;

    /**
     * null means not loaded yet; the first getLists_elements_buttonsList call fills it and
     * resetLists_elements_buttonsList clears it.
     */
    private List<lists_elements_buttons> lists_elements_buttonsList;

    public lists_elements() {
    }

    public lists_elements(Long id) {
        this.id = id;
    }

    public lists_elements(Long id, Long list_id, Long list_category_id, Long community_id, String name, String description, String content, String image, String audio, java.util.Date created, Integer priority, Integer active) {
        this.id = id;
        this.list_id = list_id;
        this.list_category_id = list_category_id;
        this.community_id = community_id;
        this.name = name;
        this.description = description;
        this.content = content;
        this.image = image;
        this.audio = audio;
        this.created = created;
        this.priority = priority;
        this.active = active;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: both the session and myDao become null, so the
        // relation getters and delete/update/refresh start throwing.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLists_elementsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getList_id() {
        return list_id;
    }

    public void setList_id(Long list_id) {
        this.list_id = list_id;
    }

    public Long getList_category_id() {
        return list_category_id;
    }

    public void setList_category_id(Long list_category_id) {
        this.list_category_id = list_category_id;
    }

    public Long getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(Long community_id) {
        this.community_id = community_id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public java.util.Date getCreated() {
        return created;
    }

    public void setCreated(java.util.Date created) {
        this.created = created;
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

    /** To-one relationship, resolved on first access. */
    public lists getLists() {
        // Compares against the key resolved last. For example, after setList_id(7) following a
        // load for 5, the keys differ and list 7 is loaded. While both keys are null the condition
        // stays true, so each call asks the DAO again. The load runs outside the lock; only the
        // two fields are updated together.
        Long __key = this.list_id;
        if (lists__resolvedKey == null || !lists__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            listsDao targetDao = daoSession.getListsDao();
            lists listsNew = targetDao.load(__key);
            synchronized (this) {
                lists = listsNew;
                lists__resolvedKey = __key;
            }
        }
        return lists;
    }

    public void setLists(lists lists) {
        synchronized (this) {
            this.lists = lists;
            // Keeps list_id in step with the given object and marks it resolved, so the next
            // getLists returns it without a load; passing null clears both.
            list_id = lists == null ? null : lists.getId();
            lists__resolvedKey = list_id;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<lists_elements_buttons> getLists_elements_buttonsList() {
        if (lists_elements_buttonsList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lists_elements_buttonsDao targetDao = daoSession.getLists_elements_buttonsDao();
            // Queries by this element's id, outside the lock.
            List<lists_elements_buttons> lists_elements_buttonsListNew = targetDao._queryLists_elements_Lists_elements_buttonsList(id);
            synchronized (this) {
                // Checked again under the lock so that, when two threads load at once, the first
                // stored list wins and every caller gets the same instance.
                if (lists_elements_buttonsList == null) {
                    lists_elements_buttonsList = lists_elements_buttonsListNew;
                }
            }
        }
        return lists_elements_buttonsList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLists_elements_buttonsList() {
        lists_elements_buttonsList = null;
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

    /** Buttons with the highest priority come first. */
    private static final Comparator<lists_elements_buttons> BUTTONS_PRIORITY_COMPARATOR = new Comparator<lists_elements_buttons>() {
        @Override
        public int compare(lists_elements_buttons lhs, lists_elements_buttons rhs) {
            // A null priority counts as 0, so priorities 5, null and -1 sort as 5, null, -1. Ties
            // return 0 and keep their loaded order, because Collections.sort is stable.
            int lhsPriority = lhs.getPriority() != null ? lhs.getPriority() : 0;
            int rhsPriority = rhs.getPriority() != null ? rhs.getPriority() : 0;
            // Returns -1 when lhs has the higher priority, which puts it first; explicit
            // comparisons avoid the overflow a subtraction could hit with extreme values.
            return rhsPriority < lhsPriority ? -1 : (rhsPriority == lhsPriority ? 0 : 1);
        }
    };

    public boolean isActive() {
        // Only the value 1 counts as active; null, 0 or any other number gives false. The null
        // check must come first, because comparing an Integer with 1 unboxes it.
        return active != null && active == 1;
    }

    public boolean hasImage() {
        // Both null and an empty string count as no image.
        return image != null && image.length() > 0;
    }

    public String getImageUrl() {
        // Passes the stored value to DataHelpers.imageUrl unchanged, including null or empty.
        return DataHelpers.imageUrl(image);
    }

    /** The list category id; elements without a category share the id 0 ("other"). */
    public Long getCategoryId() {
        return list_category_id != null ? list_category_id : 0L;
    }

    /** The community the element belongs to, or null. */
    public geo_community getGeoCommunity() {
        // Looks the community up through MObjects on every call; a null community_id returns null
        // without a lookup.
        return community_id != null ? MObjects.getCommunity(community_id) : null;
    }

    public String getNotNullDescription() {
        // Gives an empty string instead of null, so the Spanned getters below never pass null to
        // Html.fromHtml.
        return description != null ? description : "";
    }

    public String getNotNullContent() {
        return content != null ? content : "";
    }

    public Spanned getSpannedDescription() {
        // Parses the stored text as HTML into styled text for display; a missing description
        // yields empty text.
        return Html.fromHtml(getNotNullDescription());
    }

    public Spanned getSpannedContent() {
        return Html.fromHtml(getNotNullContent());
    }

    /** The element's buttons (over lists_elements_buttons), highest priority first. */
    public List<buttons> getSortedButtons() {
        // Copies the relation list before sorting. The list from getLists_elements_buttonsList is
        // the cached one, and sorting it in place would reorder it for every later caller. Loading
        // the relation throws DaoException on a detached entity.
        List<lists_elements_buttons> links = new ArrayList<lists_elements_buttons>(getLists_elements_buttonsList());
        Collections.sort(links, BUTTONS_PRIORITY_COMPARATOR);
        List<buttons> result = new ArrayList<buttons>();
        for (lists_elements_buttons link : links) {
            // Links whose button doesn't resolve are dropped, so the result can be shorter than
            // the number of links.
            buttons button = link.getButtons();
            if (button != null) {
                result.add(button);
            }
        }
        return result;
    }

    public boolean hasPagesButtons() {
        // True when at least one link resolves to a button; it builds the whole sorted list to
        // find out.
        return !getSortedButtons().isEmpty();
    }

    private static boolean same(Object a, Object b) {
        // Null-safe equality: two nulls are equal, and a null never equals a non-null.
        return a == null ? b == null : a.equals(b);
    }

    /** Two elements are equal when all their persisted values are equal. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof lists_elements)) {
            return false;
        }
        lists_elements other = (lists_elements) o;
        // Compares only the twelve column values and ignores the session, DAO and cached
        // relations, so an attached copy and a detached copy of the same row are equal.
        return same(id, other.id)
                && same(list_id, other.list_id)
                && same(list_category_id, other.list_category_id)
                && same(community_id, other.community_id)
                && same(name, other.name)
                && same(description, other.description)
                && same(content, other.content)
                && same(image, other.image)
                && same(audio, other.audio)
                && same(created, other.created)
                && same(priority, other.priority)
                && same(active, other.active);
    }

    @Override
    public int hashCode() {
        // Hashing by id alone stays consistent with equals, since equal elements have equal ids;
        // every element with a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    // KEEP METHODS END

}
