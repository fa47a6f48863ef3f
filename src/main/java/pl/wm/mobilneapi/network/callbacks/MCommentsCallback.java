/*
 * On success, stores every received comment, then passes only the non-deleted ones, sorted, to
 * onSortedListReceived. It also offers helpers that delete local comments by module and item, all
 * at once, or by id. On an invalid token its own header hook logs the user out and calls
 * onInvalidToken. The base check then runs too, repeating the logout and posting InvalidTokenPost.
 */
package pl.wm.mobilneapi.network.callbacks;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import pl.wm.database.comments;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.user.UserPreferences;
import pl.wm.mobilneapi.network.callbacks.wrapers.MComments;

public class MCommentsCallback<T extends MComments> extends MBaseCallback<T> {

    public void deleteLocal(String comments_module, long comments_item_id) {
        UserDatabaseObjects.deleteComments(comments_module, comments_item_id);
    }

    public void deleteAllLocal() {
        UserDatabaseObjects.deleteAllComments();
    }

    public void deleteSingle(long id) {
        UserDatabaseObjects.deleteCommentById(id);
    }

    @Override
    public void onMError(String errorMsg) {

    }

    protected void onSortedListReceived(List<comments> commentsList) {

    }

    protected void onMSuccess(T response) {
        // The full response, including comments flagged deleted, is saved before the filtered list
        // is built.
        saveComments(response);
        onSortedListReceived(getSortedList(response.commentsList));
    }

    public void saveComments(MComments response) {
        response.saveAll();
    }

    /**
     * Returns null when the response held no list, so onSortedListReceived must accept null; an
     * empty list stays empty.
     */
    private List<comments> getSortedList(List<comments> commentsList) {

        List<comments> sortedList = null;

        if (commentsList != null) {
            sortedList = new ArrayList<>();
            for (comments comment : commentsList) {
                if (!comment.isDeleted()) sortedList.add(comment);
            }
            // Sorts the new list in place with comments.sort. The received list itself is not
            // reordered.
            comments.sort(sortedList, true);
        }

        return sortedList;
    }

    @Override
    protected void onHeadersReceived(boolean isSuccess, Headers headers) {
        if (!isSuccess) {
            String token = headers.get("Token");
            if (token != null && token.equalsIgnoreCase("invalid")) {
                UserPreferences.getInstance().logout();
                onInvalidToken();
            }
        }
    }

    @Override
    protected void onInvalidToken() {
    }
}
