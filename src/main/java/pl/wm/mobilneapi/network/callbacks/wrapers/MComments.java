/*
 * Holds comments parsed from the "comments" key and saves them through MObjects, or builds the
 * same list from local_comments rows.
 */
package pl.wm.mobilneapi.network.callbacks.wrapers;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import pl.wm.database.comments;
import pl.wm.localdatabase.local_comments;
import pl.wm.mobilneapi.data.MObjects;

public class MComments extends MBase {

    @SerializedName("comments")
    public List<comments> commentsList = new ArrayList<>();

    public MComments() {
    }


    public void saveAll() {
        if (commentsList != null) {
            MObjects.saveComments(commentsList);
        }
    }

    /**
     * Converts each local row with the comments copy constructor, then both replaces commentsList
     * and returns that new list, so a later saveAll writes these rows.
     */
    public List<comments> setListFromLocal(List<local_comments> commentses) {
        List<comments> comments = new ArrayList<>();
        for (local_comments comment : commentses) {
            comments.add(new comments(comment));
        }
        commentsList = comments;
        return comments;
    }
}
