/*
 * Holds one row of the OBJECTS_PLACES table, namely its own id and the id of the object it refers
 * to, both nullable, with plain accessors and no DAO session.
 */
package pl.wm.database;

/**
 * Entity mapped to table "OBJECTS_PLACES".
 */
public class objects_places {

    private Long id;
    private Long object_id;

    public objects_places() {
    }

    public objects_places(Long id) {
        this.id = id;
    }

    public objects_places(Long id, Long object_id) {
        this.id = id;
        this.object_id = object_id;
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

}
