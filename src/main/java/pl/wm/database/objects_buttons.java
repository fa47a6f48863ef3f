/*
 * Plain row holder that links a button id to an object id with a priority; objects_buttonsDao
 * reads and writes it column by column.
 */
package pl.wm.database;

public class objects_buttons {

    private Long button_id;
    private Long object_id;
    private Integer priority;

    public objects_buttons() {
    }

    /**
     * Argument order matches the column order the DAO reads: button_id, object_id, priority.
     */
    public objects_buttons(Long button_id, Long object_id, Integer priority) {
        this.button_id = button_id;
        this.object_id = object_id;
        this.priority = priority;
    }

    public Long getButton_id() {
        return button_id;
    }

    public void setButton_id(Long button_id) {
        this.button_id = button_id;
    }

    public Long getObject_id() {
        return object_id;
    }

    public void setObject_id(Long object_id) {
        this.object_id = object_id;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

}
