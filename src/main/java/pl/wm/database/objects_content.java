/*
 * Holds one row of OBJECTS_CONTENT, a named piece of content tied to an object id and carrying a
 * display order. getSortedList turns a raw list into the entries to show: it drops the street view
 * entry and blank entries, then sorts the rest with ORDER_COMPARATOR.
 */
package pl.wm.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Entity mapped to table "OBJECTS_CONTENT".
 */
public class objects_content {

    /**
     * Compared case-insensitively against name in isStreetView.
     */
    public static final String NAME_STREETVIEW = "streetview";

    private Long id;
    private Long object_id;
    private String name;
    private String content;
    private Integer order;

    public objects_content() {
    }

    public objects_content(Long id) {
        this.id = id;
    }

    public objects_content(Long id, Long object_id, String name, String content, Integer order) {
        this.id = id;
        this.object_id = object_id;
        this.name = name;
        this.content = content;
        this.order = order;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getObject_id() {
        return object_id;
    }

    public void setObject_id(Long object_id) {
        this.object_id = object_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    // KEEP METHODS - put your custom methods here

    private static final Comparator<objects_content> ORDER_COMPARATOR = new Comparator<objects_content>() {
        @Override
        public int compare(objects_content lhs, objects_content rhs) {
            // A missing order counts as Integer.MAX_VALUE, so such entries sort last; for example,
            // orders 2, null and 1 come out as 1, 2, null. A real order of Integer.MAX_VALUE ties
            // with a missing one and falls through to the id check.
            int lhsOrder = lhs.getOrder() != null ? lhs.getOrder() : Integer.MAX_VALUE;
            int rhsOrder = rhs.getOrder() != null ? rhs.getOrder() : Integer.MAX_VALUE;
            if (lhsOrder != rhsOrder) {
                // Compares instead of subtracting, because the difference of far-apart values
                // could overflow.
                return lhsOrder < rhsOrder ? -1 : 1;
            }
            // Equal orders fall back to id, with a missing id counted as 0, so ties sort the same
            // way every time.
            long lhsId = lhs.getId() != null ? lhs.getId() : 0L;
            long rhsId = rhs.getId() != null ? rhs.getId() : 0L;
            return lhsId < rhsId ? -1 : (lhsId == rhsId ? 0 : 1);
        }
    };

    /** The street view entry holds data for the street view button, not text to show. */
    public boolean isStreetView() {
        return NAME_STREETVIEW.equalsIgnoreCase(name);
    }

    /**
     * The contents to show, by "order" (then id): a new list without the street view entry
     * and without entries that have no content.
     */
    public static List<objects_content> getSortedList(List<objects_content> contentList) {
        List<objects_content> result = new ArrayList<objects_content>();
        if (contentList != null) {
            for (objects_content content : contentList) {
                // trim() makes content that is only whitespace count as empty.
                if (!content.isStreetView() && content.getContent() != null && content.getContent().trim().length() > 0) {
                    result.add(content);
                }
            }
        }
        // Sorting the new list leaves the caller's list in its original order; a null input gives
        // an empty list.
        Collections.sort(result, ORDER_COMPARATOR);
        return result;
    }

    // KEEP METHODS END

}
