/*
 * Holds one quest point: a map position with a tolerance, an optional QR code and image, and its
 * questions loaded lazily through the DAO session. Distances to a given location are computed with
 * SphericalUtil and cached in a non-persisted field. The sort helpers then order lists in place by
 * that cached value. Completion and QR checks combine the stored answers in UserDatabaseObjects
 * with an MD5 hex digest of scanned text.
 */
package pl.wm.database;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import de.greenrobot.dao.DaoException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.DataHelpers;

/**
  * Entity mapped to table "QUESTS_POINTS".
  */
public class quests_points {

    private Long id;
    private Long quest_id;
    private String name;
    private String description;
    private String hint;
    private Double latitude;
    private Double longitude;
    private Integer delta;
    private String qrdata;
    private String image;
    private Integer order;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient quests_pointsDao myDao;

    /**
     * Cached after the first query and kept until resetQuests_questionsList clears it; edits to
     * this list are not saved.
     */
    private List<quests_questions> quests_questionsList;

    public quests_points() {
    }

    public quests_points(Long id) {
        this.id = id;
    }

    public quests_points(Long id, Long quest_id, String name, String description, String hint, Double latitude, Double longitude, Integer delta, String qrdata, String image, Integer order) {
        this.id = id;
        this.quest_id = quest_id;
        this.name = name;
        this.description = description;
        this.hint = hint;
        this.latitude = latitude;
        this.longitude = longitude;
        this.delta = delta;
        this.qrdata = qrdata;
        this.image = image;
        this.order = order;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getQuests_pointsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getQuest_id() {
        return quest_id;
    }

    public void setQuest_id(Long quest_id) {
        this.quest_id = quest_id;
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

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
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

    public Integer getDelta() {
        return delta;
    }

    public void setDelta(Integer delta) {
        this.delta = delta;
    }

    public String getQrdata() {
        return qrdata;
    }

    public void setQrdata(String qrdata) {
        this.qrdata = qrdata;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<quests_questions> getQuests_questionsList() {
        // The query runs outside the lock. The inner null check keeps only the first result if two
        // threads race, so every caller sees the same list instance.
        if (quests_questionsList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            quests_questionsDao targetDao = daoSession.getQuests_questionsDao();
            List<quests_questions> quests_questionsListNew = targetDao._queryQuests_points_Quests_questionsList(id);
            synchronized (this) {
                if(quests_questionsList == null) {
                    quests_questionsList = quests_questionsListNew;
                }
            }
        }
        return quests_questionsList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetQuests_questionsList() {
        // The next getQuests_questionsList() call queries again, picking up questions changed in
        // the database.
        quests_questionsList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public List<quests_questions> getQuestionsList() {
        return getQuests_questionsList();
    }

    /**
     * Builds a new list with each question's answers appended in question order; the cached
     * question lists are not modified.
     */
    public List<quests_answers> getAnswersList() {
        List<quests_answers> result = new ArrayList<>();
        for (quests_questions question : getQuestionsList()) {
            result.addAll(question.getAnswersList());
        }
        return result;
    }

    public boolean hasImage() {
        return image != null && image.length() > 0;
    }

    public String getImageUrl() {
        return DataHelpers.imageUrl(image);
    }

    /**
     * Not mapped to a column and never loaded from the database. It is 0 until setDistance or
     * getDistanceFromLocation writes it.
     */
    private double distance;

    public double getDistance() {
        return distance;
    }

    public LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public static List<quests_points> getDistance(List<quests_points> objectsList, LatLng location) {
        // A null location skips the loop, so every element keeps its previously cached distance.
        if(location != null) {
            for (int i=0; i<objectsList.size(); i++) {
                objectsList.get(i).getDistanceFromLocation(location);
            }
        }
        return objectsList;
    }

    public static List<quests_points> sortByDistance(List<quests_points> objectsList, LatLng location) {
        // getDistance returns the same list it was given, so this sort reorders objectsList in
        // place, and that list is what is returned.
        List<quests_points> tempList = getDistance(objectsList, location);
        Collections.sort(tempList, new CompareByDistance());
        return objectsList;
    }

    public double getDistanceFromLocation(LatLng location) {
        // Stores the great-circle distance in meters in the cached field and also returns it.
        return distance = SphericalUtil.computeDistanceBetween(location, getPosition());
    }

    /**
     * Sorts by whatever distances are already cached; without a prior getDistance call they may be
     * stale or all 0.
     */
    public static List<quests_points> sortByDistance(List<quests_points> objectsList) {
        Collections.sort(objectsList, new CompareByDistance());
        return objectsList;
    }

    private static class CompareByDistance implements  Comparator<quests_points>{
        @Override
        public int compare(quests_points st1, quests_points st2){
            Double t1d = st1.getDistance();
            Double t2d = st2.getDistance();
            return t1d.compareTo(t2d);
        }
    }

    public boolean isCompleted() {
        return UserDatabaseObjects.allAnswered(this);
    }

    public boolean isLocationIgnored() {
        // A delta of 0 marks a point whose position is not checked.
        return delta == 0;
    }

    public boolean isQrRequired() {
        return qrdata != null && !qrdata.isEmpty();
    }

    public boolean equalsQR(String hash) {
        // Exact, case-sensitive match against qrdata. An empty hash is always rejected, so an
        // empty qrdata can never be matched this way.
        return hash.length() > 0 && hash.equals(qrdata);
    }

    /**
     * Returns the lowercase hex MD5 digest of the text's bytes in the platform default charset, or
     * "" if MD5 is unavailable.
     */
    public static String getHash(String scanned) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(scanned.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing in 0x100 forces three hex digits so substring(1,3) yields a zero-padded
                // pair; byte 0x0A gives "10a", then "0a".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1,3));
            }
            result = sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return result;
    }
}
