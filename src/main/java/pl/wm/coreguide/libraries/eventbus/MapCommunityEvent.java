/*
 * Carries one checked id, fixed at construction, and a getter to read it.
 */
package pl.wm.coreguide.libraries.eventbus;

public class MapCommunityEvent {
    private long checkedId;

    public MapCommunityEvent(long checkedId) {
        this.checkedId = checkedId;
    }

    public long getCheckedId() {
        return checkedId;
    }
}
