/*
 * Holds list elements parsed from the "list_elements" key and hands the whole list to
 * MObjects.saveElements in one call.
 */
package pl.wm.mobilneapi.network.callbacks.wrapers;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import pl.wm.database.lists_elements;
import pl.wm.mobilneapi.data.MObjects;

public class MListsElements extends MBase {

    @SerializedName("list_elements")
    public List<lists_elements> elementsList = new ArrayList<>();

    public MListsElements() {

    }

    public void saveAll() {
        MObjects.saveElements(elementsList);
    }

}
