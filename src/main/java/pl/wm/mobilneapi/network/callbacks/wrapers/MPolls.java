/*
 * Response carrying a list of polls.
 */
package pl.wm.mobilneapi.network.callbacks.wrapers;

import java.util.List;

import pl.wm.mobilneapi.network.models.Poll;

public class MPolls extends MBase {
    public List<Poll> polls;
}
