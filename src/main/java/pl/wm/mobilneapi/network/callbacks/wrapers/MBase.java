/*
 * Shared response envelope: a status matched case-insensitively, and an error list that can be
 * joined into one message for display.
 */
package pl.wm.mobilneapi.network.callbacks.wrapers;

import java.util.ArrayList;
import java.util.List;

import pl.wm.mobilneapi.network.callbacks.MError;

public class MBase {
    private static final String STATUS_SUCCESS = "SUCCESS";
    private static final String STATUS_OK = "OK";
    private static final String STATUS_ERROR = "ERROR";

    private String status;
    private List<MError> errors;

    /**
     * OK and SUCCESS both count as success in any letter case; a null or any other status is
     * neither success nor error.
     */
    public boolean isSuccess() {
        return status != null && (status.equalsIgnoreCase(STATUS_OK) || status.equalsIgnoreCase(STATUS_SUCCESS));
    }

    public boolean isError() {
        return status != null && status.equalsIgnoreCase(STATUS_ERROR);
    }

    public List<MError> getErrors() {
        return errors == null ? new ArrayList<MError>() : errors;
    }

    public String getReadableErrors() {
        return getReadableErrors(getErrors());
    }

    /**
     * Joins messages with newlines and no trailing one, so errors A and B give "A\nB" and an empty
     * list gives an empty string.
     */
    public static String getReadableErrors(List<MError> errors) {
        String msg = "";
        int listSize = errors.size();
        for (int i = 0; i < listSize; i++) {
            MError error = errors.get(i);
            msg = msg + error.getMessage();
            if ((listSize - 1) != i)
                msg = msg + "\n";
        }

        return msg;
    }
}
