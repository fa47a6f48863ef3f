/*
 * Models a poll with its date fields kept as strings, which are parsed into Date objects on
 * demand. getPollStatus combines those dates with the done flag to pick one of five status codes
 * for a given moment. It checks the start date first, then branches on isDone. A done poll is
 * compared with the show date to decide whether results are visible. A poll that is not done is
 * compared with the finish date to decide whether it is still open. isClickable then reduces a
 * status to whether the poll can be opened.
 */
package pl.wm.mobilneapi.network.models;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Poll {

    public final static int POLL_NOT_STARTED = 0;
    public final static int POLL_AVAILABLE = 1;
    public final static int POLL_UNAVAILABLE = 2;
    public final static int POLL_RESULTS_AVAILABLE = 3;
    public final static int POLL_RESULTS_UNAVAILABLE = 4;

    public long id;
    public String name;
    public String description;
    public String start;
    /**
     * isDone treats only 1 as done, so any other value counts as not done.
     */
    public int done;
    public String finish;
    public String show;
    public String created;
    public int active;
    public ArrayList<Question> questions;


    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getStart() {
        return start;
    }

    public String getFinish() {
        return finish;
    }

    public String getShow() {
        return show;
    }

    public String getCreated() {
        return created;
    }

    public int getActive() {
        return active;
    }

    public int getDone() {
        return done;
    }

    public boolean isDone(){
        return done == 1;
    }

    public Date getStartDate(){
        return parseDate(getStart());
    }

    public Date getFinishDate(){
        return parseDate(getFinish());
    }

    public Date getShowDate(){
        return parseDate(getShow());
    }

    public Date getCreatedDate(){
        return parseDate(getCreated());
    }

    /**
     * Returns null both for a null string and for text that fails to parse; the failure is logged.
     * The date getters call this, so each call parses again.
     */
    private Date parseDate(String string){
        // With "yy", a year written with four digits is taken literally, and one written with two
        // digits is placed in a century window around the present. Parsing uses the default time
        // zone.
        String pattern = "yy-MM-dd HH:mm:ss";
        DateFormat formatter = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = string == null ? null : formatter.parse(string);
        } catch (ParseException e) {
            Log.e("log","parse date "+e.toString());
        }
        return date;
    }

    /**
     * currentTime must be non-null. The bounds are exclusive. At exactly the start time the poll
     * is no longer NOT_STARTED. At exactly the finish time a poll that is not done is UNAVAILABLE.
     * At exactly the show time a done poll is RESULTS_UNAVAILABLE. For example, if done is 0, the
     * start is past and the finish is past, the result is POLL_UNAVAILABLE.
     */
    public int getPollStatus(Date currentTime){
        // a date that is missing or unreadable sets no limit
        if(getStartDate() != null && currentTime.before(getStartDate())){
            return POLL_NOT_STARTED;
        }
        else {
            if(isDone()){
                if(getShowDate() == null || currentTime.after(getShowDate())){
                    return POLL_RESULTS_AVAILABLE;
                } else {
                    return POLL_RESULTS_UNAVAILABLE;
                }
            } else {
                if(getFinishDate() == null || currentTime.before(getFinishDate())){
                    return POLL_AVAILABLE;
                } else {
                    return POLL_UNAVAILABLE;
                }
            }
        }
    }

    /**
     * True only for POLL_AVAILABLE and POLL_RESULTS_AVAILABLE; the three other codes give false.
     */
    public static boolean isClickable(int status){
        return status == POLL_AVAILABLE || status == POLL_RESULTS_AVAILABLE;
    }
}
