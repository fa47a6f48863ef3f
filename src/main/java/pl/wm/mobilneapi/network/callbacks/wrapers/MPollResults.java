/*
 * Response carrying only poll results as a list of questions.
 */
package pl.wm.mobilneapi.network.callbacks.wrapers;

import java.util.ArrayList;

import pl.wm.mobilneapi.network.models.Question;

public class MPollResults extends MBase {
    public ArrayList<Question> results;
}
