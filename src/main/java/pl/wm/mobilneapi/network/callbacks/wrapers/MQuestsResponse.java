/*
 * Response holding the id of a quest result, read back through Result.getId.
 */
package pl.wm.mobilneapi.network.callbacks.wrapers;

public class MQuestsResponse extends MBase {
    public Result result;

    public static class Result {
        private long id;

        public Result(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }
    }
}
