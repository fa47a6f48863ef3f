/*
 * Holds one row of LISTS_ELEMENTS_IMAGES as a plain mutable object that links an image value to a
 * list element by list_element_id. It has no session or relation getters; lists_elements_imagesDao
 * fills it from cursors and reads it through the getters.
 */
package pl.wm.database;

/**
 * Entity mapped to table "LISTS_ELEMENTS_IMAGES".
 */
public class lists_elements_images {

    private Long id;
    private Long list_element_id;
    private String image;
    /**
     * Nullable Integer kept in the DELETED column; this class gives its values no meaning of its
     * own.
     */
    private Integer deleted;

    public lists_elements_images() {
    }

    public lists_elements_images(Long id) {
        this.id = id;
    }

    public lists_elements_images(Long id, Long list_element_id, String image, Integer deleted) {
        this.id = id;
        this.list_element_id = list_element_id;
        this.image = image;
        this.deleted = deleted;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getList_element_id() {
        return list_element_id;
    }

    public void setList_element_id(Long list_element_id) {
        this.list_element_id = list_element_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

}
