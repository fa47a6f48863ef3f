/*
 * Holds one program entry with its times, coordinates, name and description, and lazily resolves
 * its linked rows through a DaoSession. The session is injected by __setDaoSession, and until then
 * every relation getter and the delete, update and refresh calls throw DaoException. To-one
 * relations cache the loaded object together with the key it was loaded for, and reload when the
 * foreign key changes. The to-many link list stays cached until it is reset. getTimeFromTo and
 * isToday turn the stored dates into display text and a same-day check, and getListsElements walks
 * the link rows to collect their lists_elements targets.
 */
package pl.wm.database;

import de.greenrobot.dao.DaoException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class events_program
{
    public static final String MODULE="events_program";
    /**
     * Shared day-only pattern; getTimeFromTo compares days by comparing the strings it produces,
     * so two times on the same calendar day match whatever their hours.
     */
    private static final DateFormat FORMAT_DAY = new SimpleDateFormat("dd.MM.yyyy");
    private static final DateFormat FORMAT_HOUR = new SimpleDateFormat("HH:mm");
    /**
     * Used by getTimeString when the full form is wanted: the hour, then a comma and space, then
     * the day.
     */
    private static final DateFormat FORMAT_BOTH = new SimpleDateFormat("HH:mm, dd.MM.yyyy");
    /**
     * id
     */
    private Long id;
    /**
     * ID z waznych dat
     */
    private Long event_id;
    /**
     * ID z opisu obiektów
     */
    private Long object_id;
    /**
     * ID z miejsca odbywania się wydarzenia
     */
    private Long place_id;
    /**
     * Czas rozpoczęcia wydarzenia
     */
    private java.util.Date time_from;
    /**
     * Czas zakończenia wydarzenia
     */
    private java.util.Date time_to;
    /**
     * Szerokosc geogr
     */
    private Double latitude;
    /**
     * Długość geogr
     */
    private Double longitude;
    /**
     * Nazwa wydarzenia
     */
    private String name;
    /**
     * Opis wydarzenia
     */
    private String description;
    private Integer active;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient events_programDao myDao;

    /**
     * Cached target of event_id; it is only valid while events__resolvedKey equals event_id.
     */
    private events events;
    /**
     * Key the cached events object was loaded for; null means nothing is cached yet, so getEvents
     * goes to the DAO.
     */
    private Long events__resolvedKey;

    private objects objects;
    private Long objects__resolvedKey;

    private objects_places objects_places;
    private Long objects_places__resolvedKey;

    /**
     * Cached link rows for this entry; null until getEvents_program_lists_elementsList loads them,
     * and null again after a reset.
     */
    private List<events_program_lists_elements> events_program_lists_elementsList;


    public events_program() {
    }

    public events_program(Long id) {
        this.id = id;
    }

    /**
     * Takes every stored field but attaches no session, so the relation getters stay unavailable
     * until __setDaoSession is called.
     */
    public events_program(Long id, Long event_id, Long object_id, Long place_id, Date time_from, Date time_to, Double latitude, Double longitude, String name, String description, Integer active) {
        this.id = id;
        this.event_id = event_id;
        this.object_id = object_id;
        this.place_id = place_id;
        this.time_from = time_from;
        this.time_to = time_to;
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.description = description;
        this.active = active;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity: delete, update and refresh
        // then throw.
        myDao = daoSession != null ? daoSession.getEvents_programDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEvent_id() {
        return event_id;
    }

    public void setEvent_id(Long event_id) {
        this.event_id = event_id;
    }

    public Long getObject_id() {
        return object_id;
    }

    public void setObject_id(Long object_id) {
        this.object_id = object_id;
    }

    public Long getPlace_id() {
        return place_id;
    }

    public void setPlace_id(Long place_id) {
        this.place_id = place_id;
    }

    public java.util.Date getTime_from() {
        return time_from;
    }

    public void setTime_from(java.util.Date time_from) {
        this.time_from = time_from;
    }

    public java.util.Date getTime_to() {
        return time_to;
    }

    public void setTime_to(java.util.Date time_to) {
        this.time_to = time_to;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    /** To-one relationship, resolved on first access. */
    public events getEvents() {
        Long __key = this.event_id;
        // Reloads when nothing is cached or when event_id has changed since the last load.
        // Example: after loading key 7, setEvent_id(8) makes the next call load 8. While event_id
        // is null the resolved key stays null too, so every call goes back to the DAO.
        if (events__resolvedKey == null || !events__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            eventsDao targetDao = daoSession.getEventsDao();
            // The DAO load runs outside the lock; only the cached object and its key are written
            // under it, so they are assigned together.
            events eventsNew = targetDao.load(__key);
            synchronized (this) {
                events = eventsNew;
            	events__resolvedKey = __key;
            }
        }
        return events;
    }

    public void setEvents(events events) {
        synchronized (this) {
            this.events = events;
            // Keeps the foreign key in step with the given object and marks it as resolved, so the
            // next getEvents returns it without a database load; null clears both.
            event_id = events == null ? null : events.getId();
            events__resolvedKey = event_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public objects getObjects() {
        Long __key = this.object_id;
        // Same caching rule as getEvents, keyed on object_id.
        if (objects__resolvedKey == null || !objects__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            objectsDao targetDao = daoSession.getObjectsDao();
            objects objectsNew = targetDao.load(__key);
            synchronized (this) {
                objects = objectsNew;
            	objects__resolvedKey = __key;
            }
        }
        return objects;
    }

    public void setObjects(objects objects) {
        synchronized (this) {
            this.objects = objects;
            object_id = objects == null ? null : objects.getId();
            objects__resolvedKey = object_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public objects_places getObjects_places() {
        Long __key = this.place_id;
        // Same caching rule as getEvents, keyed on place_id.
        if (objects_places__resolvedKey == null || !objects_places__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            objects_placesDao targetDao = daoSession.getObjects_placesDao();
            objects_places objects_placesNew = targetDao.load(__key);
            synchronized (this) {
                objects_places = objects_placesNew;
            	objects_places__resolvedKey = __key;
            }
        }
        return objects_places;
    }

    public void setObjects_places(objects_places objects_places) {
        synchronized (this) {
            this.objects_places = objects_places;
            // As in setEvents, place_id follows the given object and null clears it.
            place_id = objects_places == null ? null : objects_places.getId();
            objects_places__resolvedKey = place_id;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<events_program_lists_elements> getEvents_program_lists_elementsList() {
        // Loaded by querying the link rows whose events_program_id equals this entry's id.
        if (events_program_lists_elementsList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            events_program_lists_elementsDao targetDao = daoSession.getEvents_program_lists_elementsDao();
            List<events_program_lists_elements> events_program_lists_elementsListNew = targetDao._queryEvents_program_Events_program_lists_elementsList(id);
            synchronized (this) {
                // Checked again under the lock so that if another thread stored a list in the
                // meantime, that list is kept and this query result is dropped.
                if(events_program_lists_elementsList == null) {
                    events_program_lists_elementsList = events_program_lists_elementsListNew;
                }
            }
        }
        return events_program_lists_elementsList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEvents_program_lists_elementsList() {
        events_program_lists_elementsList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is only set through __setDaoSession with a non-null session; update and refresh
        // below use the same check.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

    /**
     * Builds the display text of the entry's time range, where sameLine selects the one-line form
     * in which parts on the event's start day drop their date. Returns an empty string when
     * time_from is null.
     */
    public String getTimeFromTo(boolean sameLine) {
        String ret="";
        if (getTime_from()==null) return ret;

        String fromDay=FORMAT_DAY.format(getTime_from());
        // With no end time only the start is shown: the hour alone when sameLine is true,
        // otherwise the hour and the day.
        if (getTime_to()==null) {
            ret=getTimeString(true,sameLine);
        } else {
            // time both from and to
            String toDay=FORMAT_DAY.format(getTime_to());
            // Needs the linked events row, and so an attached session, for its date_from; days are
            // compared as formatted strings.
            String event_dateDay=FORMAT_DAY.format(getEvents().getDate_from());
            boolean isEvent_dateFromDay=fromDay.equalsIgnoreCase(event_dateDay);
            boolean isEvent_dateToDay=toDay.equalsIgnoreCase(event_dateDay);
            boolean oneDay=fromDay.equalsIgnoreCase(toDay);

            // The start shows only its hour when it falls on the event's start day or on the same
            // day as the end; the end shows only its hour when it is on the event's start day.
            // Example: for an event starting on day D and an entry from 18:00 on D to 02:00 on
            // D+1, sameLine gives "18:00 - 02:00, " followed by D+1 in dd.MM.yyyy.
            boolean fromDayFirst=isEvent_dateFromDay || oneDay;
            boolean toDayFirst=isEvent_dateToDay;
            if (sameLine) {
                ret=getTimeString(true, fromDayFirst)+" - "+getTimeString(false, toDayFirst);
            } else {
                // The multi-line form always keeps the end's day, and drops the start's day only
                // when start and end share a day, whatever the event's date is.
                ret=getTimeString(true, oneDay)+" - "+getTimeString(false, false);
            }
        }
        return ret;
    }
    /**
     * Defaults to the one-line form.
     */
    public String getTimeFromTo() {
        return getTimeFromTo(true);
    }
    public String getTimeString(boolean isFrom, boolean hourOnly) {
        // Picks time_from or time_to by isFrom and formats it as HH:mm alone or as HH:mm followed
        // by the day; the chosen time must be non-null.
        String ret=hourOnly ? FORMAT_HOUR.format(isFrom ? getTime_from() : getTime_to()) : FORMAT_BOTH.format(isFrom ? getTime_from() : getTime_to());
        return ret;
    }

    /**
     * Czy zdarzenie ma miejsce dzisiaj?
     */
    public boolean isToday() {
        // Compares today and time_from as strings in the events day format, so the hour is
        // ignored; time_from must be non-null.
        String today=events.FORMAT_DATE.format(new Date());
        String event_dateDay=events.FORMAT_DATE.format(getTime_from());
        boolean today_isFrom = today.equalsIgnoreCase(event_dateDay);
        return today_isFrom;
    }

    /**
     * Follows each link row of this entry to its lists_elements target and returns the targets in
     * link order, skipping any link whose target does not load. Each target may cost a database
     * load on first access.
     */
    public List<lists_elements> getListsElements() {
        // pobierz wszystkie linki
        List<events_program_lists_elements> links=getEvents_program_lists_elementsList();
        // pobierz wszystkie obiekty
        List<lists_elements> ret=new ArrayList<lists_elements>();
        for (events_program_lists_elements elem:links) {
            lists_elements list=elem.getLists_elements();
            if (list!=null) ret.add(list);
        }
        return ret;
    }

    /**
     * Only null counts as missing, so an empty string still returns true.
     */
    public boolean hasDescription() {
        return description!=null;
    }

}
