package pl.wm.database;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.google.android.gms.maps.model.LatLng;

import de.greenrobot.dao.DaoException;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pl.wm.mobilneapi.data.DataHelpers;

public class trails_points {
    /**
     * Marks audio that is bundled with the app rather than fetched from a URL; it is matched
     * anywhere in the string, not only at the start.
     */
    private static final String ASSETS_PREFIX = "assets://";
    public static final String MODULE = "trails_points";
    private objects objects;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient trails_pointsDao myDao;

    /**
     * Foreign key value that the cached objects field was loaded for; a mismatch with object_id
     * triggers a reload.
     */
    private Long objects__resolvedKey;
    private Long id;
    private Long trail_id;
    private Double latitude;
    private Double longitude;
    private String name;
    private String description;
    private String audio;
    private String image;
    /**
     * May be null.
     */
    private Integer notify_range;
    private Integer order;
    private Long object_id;
    private Long area_id;
    private Integer active;
    private Integer blocked;

    public trails_points() {
    }

    public trails_points(Long id) {
        this.id = id;
    }

    public trails_points(Long id, Long trail_id, Double latitude, Double longitude, String name, String description, String audio, String image, Integer notify_range, Integer order, Long object_id, Long area_id, Integer active, Integer blocked) {
        this.id = id;
        this.trail_id = trail_id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.description = description;
        this.audio = audio;
        this.image = image;
        this.notify_range = notify_range;
        this.order = order;
        this.object_id = object_id;
        this.area_id = area_id;
        this.active = active;
        this.blocked = blocked;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTrails_pointsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTrail_id() {
        return trail_id;
    }

    public void setTrail_id(Long trail_id) {
        this.trail_id = trail_id;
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

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getNotify_range() {
        return notify_range;
    }

    public void setNotify_range(Integer notify_range) {
        this.notify_range = notify_range;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Long getObject_id() {
        return object_id;
    }

    public void setObject_id(Long object_id) {
        this.object_id = object_id;
    }

    public Long getArea_id() {
        return area_id;
    }

    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public Integer getBlocked() {
        return blocked;
    }

    public void setBlocked(Integer blocked) {
        this.blocked = blocked;
    }

    /** To-one relationship, resolved on first access. */
    public objects getObjects() {
        Long __key = this.object_id;
        // Reloads whenever object_id differs from the key of the last load; while object_id is
        // null the resolved key stays null, so every call queries again.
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
            // Keeps object_id aligned with the assigned target so the next getObjects call returns
            // it from the cache.
            object_id = objects == null ? null : objects.getId();
            objects__resolvedKey = object_id;
        }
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

    public objects getObject() {
        objects result = null;
        try {
            // Only SQLiteException is caught; a detached entity still throws DaoException from
            // getObjects.
            result = getObjects();
        } catch (SQLiteException ex) {
            // a failed lookup leaves the result null
        }
        return result;
    }

    public boolean hasAudio(Context context) {
        return hasUrlAudio() || hasAssetsAudio(context);
    }

    public boolean hasUrlAudio() {
        // URL audio is any non-empty value without the assets prefix; the value itself is not
        // validated as a URL.
        return audio != null && !audio.isEmpty() && !audio.contains(ASSETS_PREFIX);
    }

    public boolean hasAssetsAudio(Context context) {
        // Resolves the resource every time, so this costs a resource lookup per call.
        return getAudioResId(context) != 0;
    }

    public int getAudioResId(Context context) {
        int result = 0;
        if (this.audio != null && this.audio.contains(ASSETS_PREFIX)) {
            String resourceFileName = getAudio().replace(ASSETS_PREFIX, "").toLowerCase();
            if (resourceFileName.contains(".")) {
                // Cuts at the first dot, so "intro.mp3" becomes "intro" and "a.b.mp3" becomes "a",
                // because raw resource names are looked up without an extension.
                resourceFileName = resourceFileName.substring(0, resourceFileName.indexOf("."));
            }
            result = getRawResourceId(context, resourceFileName);
        }
        return result;
    }

    private int getRawResourceId(Context context, String resourceName) {
        // Android's getIdentifier returns 0 when no raw resource of that name exists in this
        // package, which hasAssetsAudio treats as no audio.
        return context.getResources().getIdentifier(resourceName, "raw", context.getPackageName());
    }

    public boolean hasImage() {
        return image != null && image.length() > 0;
    }

    public String getImageUrl() {
        return DataHelpers.imageUrl(image);
    }

    public LatLng getPosition() {
        // Unboxes both coordinates, so a point with a null latitude or longitude throws
        // NullPointerException here, unlike getLocationToShow.
        return new LatLng(latitude, longitude);
    }

    public String getLocationToShow() {
        // Returns null rather than a partial string when either coordinate is missing.
        return latitude != null && longitude != null ?
                getReadableLatLng(latitude) + ", " + getReadableLatLng(longitude) :
                null;
    }

    private String getReadableLatLng (double number) {
        final int precision = 4;

        String result = Double.toString(number);
        if (result.contains(".")) {
            int length = result.length();
            int indexOf = result.indexOf(".");
            // Truncates instead of rounding to four decimals, e.g. 52.229675 gives "52.2296";
            // shorter values such as "52.1" are left unchanged.
            if (length > indexOf + precision + 1) {
                result = result.substring(0, indexOf + precision + 1);
            }
        }
        return result;
    }

    private static final Comparator<trails_points> COMPARATOR = new Comparator<trails_points>() {

        @Override
        public int compare(trails_points a, trails_points b) {
            // Ascending by order; the values are unboxed, so a point with a null order throws
            // NullPointerException during sorting.
            return a.getOrder() > b.getOrder() ? +1 : a.getOrder() < b.getOrder() ? -1 : 0;
        }
    };

    public static List<trails_points> getSortedByOrder(List<trails_points> trails_points) {
        // Sorts the given list in place and returns that same list.
        Collections.sort(trails_points, COMPARATOR);
        return trails_points;
    }


}
