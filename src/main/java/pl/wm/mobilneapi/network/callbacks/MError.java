/*
 * Holds one error entry, a code and a message, read through getters.
 */
package pl.wm.mobilneapi.network.callbacks;

public class MError {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
