/*
 * Poll detail response: the poll itself plus its questions and a results list of the same Question
 * type.
 */
package pl.wm.mobilneapi.network.callbacks.wrapers;

import java.util.ArrayList;

import pl.wm.mobilneapi.network.models.Poll;
import pl.wm.mobilneapi.network.models.Question;

public class MPoll extends MBase {
    public Poll poll;
    public ArrayList<Question> questions;
    public ArrayList<Question> results;
}
