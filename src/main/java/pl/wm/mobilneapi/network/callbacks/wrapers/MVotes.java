/*
 * Holds votes from the "votes" key and stores them through UserDatabaseObjects, skipping the save
 * when the list is null.
 */
package pl.wm.mobilneapi.network.callbacks.wrapers;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import pl.wm.localdatabase.votes;
import pl.wm.mobilneapi.UserDatabaseObjects;

public class MVotes extends MBase {

    /**
     * A status text that neither isSuccess nor isError recognises.
     */
    public static final String VOTED_ALREADY = "VOTED ALREADY";

    @SerializedName("votes")
    public List<votes> votesList = new ArrayList<>();

    public void saveAll() {
        if (votesList != null) {
            UserDatabaseObjects.saveVotes(votesList);
        }
    }
}
