/*
 * Holds one stored list row (id, owning app id, name, type text and voting mode) together with its
 * category and element rows. Those rows are queried through the DAO session on first access and
 * cached until reset. The type text is matched against fixed names without regard to case, either
 * through the boolean helpers or through getListType, and that result picks the display rules and
 * the sort order. getTypeSorted sends news lists to a date order, contact lists to a category
 * order and every other type to a priority order; each of these sorts the given list in place and
 * returns that same list. Relation access, delete, update and refresh need __setDaoSession to have
 * been called first, otherwise they throw DaoException.
 */
package pl.wm.database;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class lists {

    /**
     * Known list kinds, each carrying the lowercase text stored in the type column; UNDEFINED
     * carries null, so its toString returns null and it never matches any text in getListType.
     */
    public enum Type {
        PEOPLE("people"),
        ELEMENT("element"),
        COMMUNITY("community"),
        PRODUCT("product"),
        NEWS("news"),
        GALLERY("gallery"),
        CONTACT("contact"),
        PERCENT("percent"),
        URL("url"),
        UNDEFINED(null);

        private final String mType;

        Type(String type) {
            mType = type;
        }

        @Override
        public String toString() {
            return mType;
        }
    }

    /**
     * Values of the voting column: 0 turns voting off, and isVotingEnabled treats every other
     * value, not only 1 and 2, as on.
     */
    public static final int VOTING_NONE = 0;
    public static final int VOTING_MANY = 1;
    public static final int VOTING_SINGLE = 2;

    /**
     * Same texts as the Type enum values; the static is...Type helpers use these, so changing one
     * set without the other makes the helpers and getListType disagree.
     */
    private static final String TYPE_PEOPLE = "people";
    private static final String TYPE_ELEMENT = "element";
    private static final String TYPE_COMMUNITY = "community";
    private static final String TYPE_NEWS = "news";
    private static final String TYPE_PRODUCT = "product";
    private static final String TYPE_GALLERY = "gallery";
    private static final String TYPE_CONTACT = "contact";
    private static final String TYPE_PERCENT = "percent";
    private static final String TYPE_URL = "url";

    private Long id;
    private Long app_id;
    private String name;
    private String type;
    private Integer voting;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient listsDao myDao;

    /**
     * Cached to-many results; null means not loaded yet or reset, and the getters below then query
     * again.
     */
    private List<lists_categories> lists_categoriesList;
    private List<lists_elements> lists_elementsList;

    public lists() {
    }

    public lists(Long id) {
        this.id = id;
    }

    public lists(Long id, Long app_id, String name, String type, Integer voting) {
        this.id = id;
        this.app_id = app_id;
        this.name = name;
        this.type = type;
        this.voting = voting;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: myDao becomes null as well, so delete, update and
        // refresh then throw.
        myDao = daoSession != null ? daoSession.getListsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getApp_id() {
        return app_id;
    }

    public void setApp_id(Long app_id) {
        this.app_id = app_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getVoting() {
        return voting;
    }

    public void setVoting(Integer voting) {
        this.voting = voting;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<lists_categories> getLists_categoriesList() {
        if (lists_categoriesList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lists_categoriesDao targetDao = daoSession.getLists_categoriesDao();
            // The query runs outside the lock, keyed by this list's id; the synchronized re-check
            // below keeps whichever result was stored first if two threads load at once, so all
            // callers end up sharing one list instance.
            List<lists_categories> lists_categoriesListNew = targetDao._queryLists_Lists_categoriesList(id);
            synchronized (this) {
                if (lists_categoriesList == null) {
                    lists_categoriesList = lists_categoriesListNew;
                }
            }
        }
        return lists_categoriesList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLists_categoriesList() {
        lists_categoriesList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<lists_elements> getLists_elementsList() {
        if (lists_elementsList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lists_elementsDao targetDao = daoSession.getLists_elementsDao();
            // Same load-then-publish pattern as the categories getter, with this list's id used as
            // the element foreign key.
            List<lists_elements> lists_elementsListNew = targetDao._queryLists_Lists_elementsList(id);
            synchronized (this) {
                if (lists_elementsList == null) {
                    lists_elementsList = lists_elementsListNew;
                }
            }
        }
        return lists_elementsList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLists_elementsList() {
        lists_elementsList = null;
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
     * Case-insensitive match, so "People" and "PEOPLE" both give true; the argument must be
     * non-null because equalsIgnoreCase is called on it.
     */
    public static boolean isPeopleType(String type) {
        return type.equalsIgnoreCase(TYPE_PEOPLE);
    }

    public static boolean isElementType(String type) {
        return type.equalsIgnoreCase(TYPE_ELEMENT);
    }

    public static boolean isCommunityType(String type) {
        return type.equalsIgnoreCase(TYPE_COMMUNITY);
    }

    public static boolean isNewsType(String type) {
        return type.equalsIgnoreCase(TYPE_NEWS);
    }

    public static boolean isProductType(String type) {
        return type.equalsIgnoreCase(TYPE_PRODUCT);
    }

    public static boolean isGalleryType(String type) {
        return type.equalsIgnoreCase(TYPE_GALLERY);
    }

    public static boolean isContactType(String type) {
        return type.equalsIgnoreCase(TYPE_CONTACT);
    }

    public static boolean isPercentType(String type) {
        return type.equalsIgnoreCase(TYPE_PERCENT);
    }

    public static boolean isUrlType(String type) {
        return type.equalsIgnoreCase(TYPE_URL);
    }

    /**
     * Instance forms pass the type field straight to the static helpers, so the field has to be
     * set before any of them is called.
     */
    public boolean isPeopleType() {
        return isPeopleType(type);
    }

    public boolean isElementType() {
        return isElementType(type);
    }

    public boolean isCommunityType() {
        return isCommunityType(type);
    }

    public boolean isNewsType() {
        return isNewsType(type);
    }

    public boolean isProductType() {
        return isProductType(type);
    }

    public boolean isGalleryType() {
        return isGalleryType(type);
    }

    public boolean isContactType() {
        return isContactType(type);
    }

    public boolean isPercentType() {
        return isPercentType(type);
    }

    public boolean isUrlType() {
        return isUrlType(type);
    }

    /**
     * Walks all enum values and returns the first whose text equals the argument ignoring case:
     * "News" gives NEWS, while null or an unknown text such as "video" gives UNDEFINED, since
     * UNDEFINED's null text never matches.
     */
    public static Type getListType(String type) {
        if (type != null) {
            EnumSet<Type> typesList = EnumSet.allOf(Type.class);
            for (Type listType : typesList) {
                if (type.equalsIgnoreCase(listType.toString())) {
                    return listType;
                }
            }
        }
        return Type.UNDEFINED;
    }

    public Type getListType() {
        return getListType(type);
    }

    public boolean isVotingEnabled() {
        // voting is an Integer compared with an int, so it is unboxed here; VOTING_MANY and
        // VOTING_SINGLE both count as enabled.
        return (voting != VOTING_NONE);
    }

    /**
     * Only contact lists show category headers, which fits the category-based order getTypeSorted
     * uses for them.
     */
    public boolean showCategoryHeader() {
        return isContactType();
    }

    public boolean hasPadding() {
        // Padding is off for people, community and contact lists and on for every other type, an
        // unknown one included.
        return !isPeopleType() && !isCommunityType() && !isContactType();
    }

    public List<lists_categories> getSortedCategories() {

        // Copies the cached relation list first, so the name sort below does not reorder the
        // categories that later getLists_categoriesList callers see.
        List<lists_categories> result = new ArrayList<lists_categories>(getLists_categoriesList());

        Collections.sort(result, new Comparator<lists_categories>() {
            @Override
            public int compare(lists_categories t1, lists_categories t2) {
                // Plain String compareTo, so the order is case-sensitive: "Zoo" sorts before
                // "apple".
                return t1.getName().compareTo(t2.getName());
            }
        });

        return result;
    }

    public static List<lists_elements> getSortedByPriority(List<lists_elements> elements) {
        // Sorts the caller's list in place and returns it, priority descending and then name
        // ascending; e.g. (5,B), (2,A), (5,A) become (5,A), (5,B), (2,A).
        Collections.sort(elements, new Comparator<lists_elements>() {
            @Override
            public int compare(lists_elements t1, lists_elements t2) {
                // Reverse compare so highest priority elements are on the top of list.
                int result = (t2.getPriority().compareTo(t1.getPriority()));
                if (result == 0) {
                    result = t1.getName().compareTo(t2.getName());
                }
                return result;
            }
        });
        return elements;
    }

    public static List<lists_elements> getSortedByDate(List<lists_elements> elements) {
        Collections.sort(elements, new Comparator<lists_elements>() {
            @Override
            public int compare(lists_elements t1, lists_elements t2) {

                // Unlike the priority sort, a null priority counts as 0 here, so an element with
                // priority 1 comes before one with none.
                Integer priority1 = (t1.getPriority() != null ? t1.getPriority() : 0);
                Integer priority2 = (t2.getPriority() != null ? t2.getPriority() : 0);

                int result = (priority2.compareTo(priority1));

                // Ties fall back to the created value, newest first; an element with a null
                // created value comes before any dated one, and two null values compare equal.
                if (result == 0) {
                    if (t2.getCreated() == null) {
                        result = t1.getCreated() == null ? 0 : 1;
                    } else if (t1.getCreated() == null) {
                        result = -1;
                    } else {
                        result = t2.getCreated().compareTo(t1.getCreated());
                    }
                }
                return result;
            }
        });
        return elements;
    }

    public static List<lists_elements> getSortedByCategory(List<lists_elements> elements) {
        Collections.sort(elements, new Comparator<lists_elements>() {
            @Override
            public int compare(lists_elements t1, lists_elements t2) {
                int result;

                // Orders by category id ascending; within one category, priority descending and
                // then name. E.g. category 1 with priority 3 precedes category 1 with priority 1,
                // which precedes any element of category 2.
                if (t1.getCategoryId().compareTo(t2.getCategoryId()) == 0) {
                    result =  t2.getPriority().compareTo(t1.getPriority());
                    if (result == 0) {
                        result = t1.getName().compareTo(t2.getName());
                    }
                } else {
                    return t1.getCategoryId().compareTo(t2.getCategoryId());
                }
                return result;
            }
        });
        return elements;
    }

    public List<lists_elements> getTypeSorted() {
        // Passes the cached relation list itself, so it is reordered in place and later
        // getLists_elementsList calls see the sorted order until reset.
        return getTypeSorted(getLists_elementsList());
    }

    public List<lists_elements> getTypeSorted(List<lists_elements> elements) {
        return getTypeSorted(elements, getListType());
    }

    public static List<lists_elements> getTypeSorted(List<lists_elements> elements, Type type) {

        List<lists_elements> result;
        // UNDEFINED and every type other than NEWS and CONTACT fall to the priority order.
        if (type == Type.NEWS) {
            result = getSortedByDate(elements);
        } else if (type == Type.CONTACT) {
            result = getSortedByCategory(elements);
        } else {
            result = getSortedByPriority(elements);
        }

        return result;
    }

    public static String getElementUrl(lists_elements element) {
        // The lazy .*? stops at the first closing quote, and find returns only the first href; for
        // text holding href="abc" and later href="def" the result is abc, and it is null when no
        // href attribute appears.
        Pattern p = Pattern.compile("href=\"(.*?)\"");
        Matcher m = p.matcher(element.getNotNullDescription());
        if (m.find()) {
            return m.group(1);
        }
        return null;
    }

}
