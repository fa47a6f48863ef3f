/*
 * Plain holder for one FAVOURITES row: a nullable Long id used as the key, plus a module string
 * and an item_id Long, all nullable and set without any checks.
 */
package pl.wm.localdatabase;

public class favourites {

    private Long id;
    private String module;
    private Long item_id;

    public favourites() {
    }

    public favourites(Long id) {
        this.id = id;
    }

    public favourites(Long id, String module, Long item_id) {
        this.id = id;
        this.module = module;
        this.item_id = item_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public Long getItem_id() {
        return item_id;
    }

    public void setItem_id(Long item_id) {
        this.item_id = item_id;
    }

}
