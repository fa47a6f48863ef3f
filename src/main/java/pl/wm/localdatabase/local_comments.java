/*
 * Holds one comment as twelve nullable fields: the id key, app, item and user references, author
 * names, text, score, a deleted flag, and added and modified dates. It has the usual empty,
 * id-only and all-field constructors. It can also be built from a comments object of the other
 * database package, which copies each of the twelve values across.
 */
package pl.wm.localdatabase;

import pl.wm.database.comments;

public class local_comments {

    private Long id;
    private Long app_id;
    private String module;
    private Long item_id;
    private Long appuser_id;
    /**
     * Dates are held by reference; the getters and setters neither copy nor convert them, so
     * changing a returned Date changes this entity.
     */
    private java.util.Date added;
    private java.util.Date modified;
    private String author;
    private String appuser_name;
    private String text;
    private Integer score;
    private Integer deleted;

    public local_comments() {
    }

    public local_comments(Long id) {
        this.id = id;
    }

    /**
     * The copy constructor passes its values positionally in this parameter order, so reordering
     * parameters here would silently swap same-typed fields such as author and appuser_name.
     */
    public local_comments(Long id, Long app_id, String module, Long item_id, Long appuser_id, java.util.Date added, java.util.Date modified, String author, String appuser_name, String text, Integer score, Integer deleted) {
        this.id = id;
        this.app_id = app_id;
        this.module = module;
        this.item_id = item_id;
        this.appuser_id = appuser_id;
        this.added = added;
        this.modified = modified;
        this.author = author;
        this.appuser_name = appuser_name;
        this.text = text;
        this.score = score;
        this.deleted = deleted;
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

    public Long getAppuser_id() {
        return appuser_id;
    }

    public void setAppuser_id(Long appuser_id) {
        this.appuser_id = appuser_id;
    }

    public java.util.Date getAdded() {
        return added;
    }

    public void setAdded(java.util.Date added) {
        this.added = added;
    }

    public java.util.Date getModified() {
        return modified;
    }

    public void setModified(java.util.Date modified) {
        this.modified = modified;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAppuser_name() {
        return appuser_name;
    }

    public void setAppuser_name(String appuser_name) {
        this.appuser_name = appuser_name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

// KEEP METHODS - put your custom methods here

    /**
     * Local copy of a comment that could not be sent yet (shown together with the server's comments;
     * its id is negative until the server assigns one).
     */
    public local_comments(comments comment) {
        // Each getter result is passed on unchanged, nulls included; a null comment throws
        // NullPointerException at the first getter call.
        this(comment.getId(),
                comment.getApp_id(),
                comment.getModule(),
                comment.getItem_id(),
                comment.getAppuser_id(),
                comment.getAdded(),
                comment.getModified(),
                comment.getAuthor(),
                comment.getAppuser_name(),
                comment.getText(),
                comment.getScore(),
                comment.getDeleted());
    }

// KEEP METHODS END

}
