/*
 * Holds one row of LISTS_CATEGORIES as a plain mutable object: a nullable id, the owning list's id
 * and a name. It has no session or relation logic; lists_categoriesDao fills it from cursors and
 * reads it back through the getters when binding statements.
 */
package pl.wm.database;

/**
 * Entity mapped to table "LISTS_CATEGORIES".
 */
public class lists_categories {

    private Long id;
    private Long list_id;
    private String name;

    public lists_categories() {
    }

    public lists_categories(Long id) {
        this.id = id;
    }

    public lists_categories(Long id, Long list_id, String name) {
        this.id = id;
        this.list_id = list_id;
        this.name = name;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
