/*
 * Holds one row of OBJECTS_IMAGES, an image reference stored against an object id, with helpers to
 * test for an image and to build its address through DataHelpers.imageUrl.
 */
package pl.wm.database;

import pl.wm.mobilneapi.data.DataHelpers;

/**
 * Entity mapped to table "OBJECTS_IMAGES".
 */
public class objects_images {

    private Long id;
    private Long object_id;
    private String image;

    public objects_images() {
    }

    public objects_images(Long id) {
        this.id = id;
    }

    public objects_images(Long id, Long object_id, String image) {
        this.id = id;
        this.object_id = object_id;
        this.image = image;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    // KEEP METHODS - put your custom methods here

    public boolean hasImage() {
        // Null and empty strings both count as having no image.
        return image != null && image.length() > 0;
    }

    /**
     * Passes the stored value along unchanged, even when hasImage would return false.
     */
    public String getImageUrl() {
        return DataHelpers.imageUrl(image);
    }

    // KEEP METHODS END

}
