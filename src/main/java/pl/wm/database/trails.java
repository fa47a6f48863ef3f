/*
 * Maps a stored trail row to an object and turns its encoded path text into polylines for a Google
 * map. The DAO session set through __setDaoSession is shared state that getTrails_type,
 * getTrails_pointsList, delete, update and refresh all depend on; each of them throws DaoException
 * until a session has been attached. Trail points and the trail type are loaded lazily from the
 * DAO on first access and then cached in fields. getSortedByPriorityPoints sorts trails by
 * priority and then by point count, and getPolylineOptionsList splits the stored path into one
 * PolylineOptions per line.
 */
package pl.wm.database;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pl.wm.mobilneapi.data.DataHelpers;
import pl.wm.mobilneapi.ui.helpers.MHelper;

public class trails {

    /**
     * Cached to-many result; null means not loaded yet, and it is reset to null by
     * resetTrails_pointsList.
     */
    private List<trails_points> trails_pointsList;
    /**
     * Cached to-one target, valid only while trails_type__resolvedKey equals the current type
     * value.
     */
    private trails_type trails_type;
    /** Used to resolve relations */
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    private transient trailsDao myDao;
    /**
     * Foreign key value that the cached trails_type was loaded for; comparing it with type tells
     * whether the cache is stale.
     */
    private Long trails_type__resolvedKey;
    private Long id;
    private String name;
    private String description;
    private String coordinates_encoded;
    private String time;
    private String length;
    private String color;
    private Integer level;
    /**
     * Foreign key read by getTrails_type; setTrails_type overwrites it with the target's id.
     */
    private Long type;
    private String image;
    private String www;
    private String www_title;
    /**
     * May be null; the sort comparator treats null as 0.
     */
    private Integer priority;
    private Integer active;
    private Integer deleted;

    public trails() {
    }

    public trails(Long id) {
        this.id = id;
    }

    public trails(Long id, String name, String description, String coordinates_encoded, String time, String length, String color, Integer level, Long type, String image, String www, String www_title, Integer priority, Integer active, Integer deleted) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.coordinates_encoded = coordinates_encoded;
        this.time = time;
        this.length = length;
        this.color = color;
        this.level = level;
        this.type = type;
        this.image = image;
        this.www = www;
        this.www_title = www_title;
        this.priority = priority;
        this.active = active;
        this.deleted = deleted;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTrailsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getCoordinates_encoded() {
        return coordinates_encoded;
    }

    public void setCoordinates_encoded(String coordinates_encoded) {
        this.coordinates_encoded = coordinates_encoded;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getWww() {
        return www;
    }

    public void setWww(String www) {
        this.www = www;
    }

    public String getWww_title() {
        return www_title;
    }

    public void setWww_title(String www_title) {
        this.www_title = www_title;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    /** To-one relationship, resolved on first access. */
    public trails_type getTrails_type() {
        Long __key = this.type;
        // Reloads when the key changed since the last load, so calling setType later is picked up
        // on the next call; while type is null the resolved key also stays null, so every call
        // goes back to the DAO.
        if (trails_type__resolvedKey == null || !trails_type__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            trails_typeDao targetDao = daoSession.getTrails_typeDao();
            trails_type trails_typeNew = targetDao.load(__key);
            // The load runs outside the lock and only the assignment of the cached value and its
            // key is guarded, so both fields always change together.
            synchronized (this) {
                trails_type = trails_typeNew;
            	trails_type__resolvedKey = __key;
            }
        }
        return trails_type;
    }

    public void setTrails_type(trails_type trails_type) {
        synchronized (this) {
            this.trails_type = trails_type;
            // Keeps the foreign key and the resolved key in step with the new target, so the next
            // getTrails_type call returns it without a database load.
            type = trails_type == null ? null : trails_type.getId();
            trails_type__resolvedKey = type;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<trails_points> getTrails_pointsList() {
        if (trails_pointsList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            trails_pointsDao targetDao = daoSession.getTrails_pointsDao();
            // The query runs before taking the lock; if another thread has filled the list
            // meanwhile, this result is thrown away and the first list stays.
            List<trails_points> trails_pointsListNew = targetDao._queryTrails_Trails_pointsList(id);
            synchronized (this) {
                // Same monitor as the synchronized resetTrails_pointsList, so a reset cannot
                // interleave with publishing the list.
                if(trails_pointsList == null) {
                    trails_pointsList = trails_pointsListNew;
                }
            }
        }
        return trails_pointsList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTrails_pointsList() {
        trails_pointsList = null;
    }

    /**
    * Convenient call for {@link AbstractDao#delete(Object)}.
    * Entity must attached to an entity context.
    */
    public void delete() {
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

    public boolean hasImage() {
        return image != null && !image.isEmpty();
    }

    public String getImageUrl(int preferedSize) {
        String resultForGoogle = DataHelpers.trailsImageUrl(image);
        // Only map-service URLs are rewritten; any other URL from DataHelpers is returned
        // unchanged.
        if (resultForGoogle.contains("maps.googleapis.com")) {
            // Swaps the requested size for a square one, e.g. with preferedSize 200,
            // "size=640x480" becomes "size=200x200"; replaceAll rewrites every match in the URL.
            resultForGoogle = resultForGoogle.replaceAll("size=*[0-9]*x[0-9]*", "size=" + preferedSize + "x" + preferedSize);
        }
        return resultForGoogle;
    }

    public boolean hasLink() {
        return www != null && !www.isEmpty();
    }

    public boolean hasLinkTitle() {
        return www_title != null && !www_title.isEmpty();
    }

    // Higher priority first, then more trail points first
    private static final Comparator<trails> COMPARATOR = new Comparator<trails>() {

        @Override
        public int compare(trails a, trails b) {
            // A null priority counts as 0, so a trail with priority 1 sorts before one with no
            // priority.
            int pa = a.priority != null ? a.priority : 0, pb = b.priority != null ? b.priority : 0;
            // Ties on priority go to the trail with more points; this loads each trail's point
            // list, so every trail in the sorted list needs an attached session or DaoException is
            // thrown.
            return pa > pb ? -1 : pa < pb ? +1 :
                    b.getTrails_pointsList().size() > a.getTrails_pointsList().size() ? 1 :
                            a.getTrails_pointsList().size() > b.getTrails_pointsList().size() ? -1 : 0;
        }
    };

    public static List<trails> getSortedByPriorityPoints(List<trails> trails) {
        // Sorts the caller's list in place and returns that same list, not a copy.
        Collections.sort(trails, COMPARATOR);
        return trails;
    }

    public boolean hasPolylineOptions() {
        return coordinates_encoded != null && coordinates_encoded.length() > 0;
    }

    public boolean hasTrailPoints() {
        // Goes through the lazy loader, so on a detached trail this throws instead of returning
        // false.
        return getTrails_pointsList().size() > 0;
    }

    /**
     * Check if there is neither polylines nor trail points
     */
    public boolean isEmpty() {
        // Trail points are checked first, so a detached trail throws here even when it has encoded
        // coordinates.
        return !hasTrailPoints() && !hasPolylineOptions();
    }

    public List<PolylineOptions> getPolylineOptionsList() {
        return getPolylineOptionsList(coordinates_encoded);
    }

    private static PolylineOptions getPolylineOptions(String path_encoded) {
        List<LatLng> points = PolyUtil.decode(path_encoded);
        PolylineOptions resultOptions = new PolylineOptions();
        resultOptions.addAll(points);
        // Geodesic lines follow the Earth's curvature between decoded points instead of drawing
        // straight screen lines.
        resultOptions.geodesic(true);
        return resultOptions;
    }

    public int getColorInt() {
        return MHelper.getColorFromColorName(color);
    }

    public static ArrayList<PolylineOptions> getPolylineOptionsList(String path_encoded) {
        ArrayList<PolylineOptions> result = new ArrayList<>();
        if (path_encoded != null && !path_encoded.isEmpty()) {
            // Each line of the stored text is an independent encoded path, so one trail can draw
            // several separate polylines.
            String[] split_path_encoded_array = path_encoded.split("\n");
            for (String item : split_path_encoded_array) {
                // Trimming drops surrounding whitespace, such as the carriage return left by
                // Windows line endings, before the line is decoded.
                PolylineOptions options = getPolylineOptions(item.trim());
                // Lines that decode to no points, such as blank lines, are skipped, so "a\n\nb"
                // gives at most two polylines.
                if (options.getPoints().size() > 0) {
                    result.add(options);
                }
            }
        }
        return result;
    }

}
