/*
 * Plain holder for one TRAILS_TYPE row: a nullable Long id that serves as the table key and a
 * name, both freely settable and null until given.
 */
package pl.wm.database;

/**
 * Entity mapped to table "TRAILS_TYPE".
 */
public class trails_type {

    private Long id;
    private String name;

    public trails_type() {
    }

    public trails_type(Long id) {
        this.id = id;
    }

    public trails_type(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
