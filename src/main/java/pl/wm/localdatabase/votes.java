/*
 * Plain entity for one stored vote: which element of which list an app user chose, and when. Every
 * field is an object type, so any of them may be null until set.
 */
package pl.wm.localdatabase;

public class votes {

    private Long id;
    private Long list_id;
    private Long list_element_id;
    private Long appuser_id;
    private java.util.Date time;

    public votes() {
    }

    /**
     * Key-only constructor; all other fields stay null.
     */
    public votes(Long id) {
        this.id = id;
    }

    /**
     * Stores the given Date reference as is, without copying it, so later changes to that Date
     * object show through getTime.
     */
    public votes(Long id, Long list_id, Long list_element_id, Long appuser_id, java.util.Date time) {
        this.id = id;
        this.list_id = list_id;
        this.list_element_id = list_element_id;
        this.appuser_id = appuser_id;
        this.time = time;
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

    public Long getList_element_id() {
        return list_element_id;
    }

    public void setList_element_id(Long list_element_id) {
        this.list_element_id = list_element_id;
    }

    public Long getAppuser_id() {
        return appuser_id;
    }

    public void setAppuser_id(Long appuser_id) {
        this.appuser_id = appuser_id;
    }

    public java.util.Date getTime() {
        return time;
    }

    public void setTime(java.util.Date time) {
        this.time = time;
    }

}
