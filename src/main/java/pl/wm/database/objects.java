/*
 * Persistent entity for one map object row: it holds the table's columns and lazily loads its
 * area, its category and several child tables through a DaoSession. The session must be attached
 * with __setDaoSession before any relation getter or delete, update or refresh runs, otherwise
 * those calls throw DaoException. From the stored columns it builds display data: contact text, a
 * short location string, Google Maps marker and polygon options, gallery URLs and an HTML
 * description. Static helpers store each object's distance to a location before sorting by it, or
 * split a list into category groups ordered by the category's order value.
 */
package pl.wm.database;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.Spanned;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import pl.wm.mobilneapi.data.DataHelpers;
import pl.wm.mobilneapi.data.managers.MObjectsCategoryManager;
import pl.wm.mobilneapi.ui.adapters.ObjectGroup;
import pl.wm.mobilneapi.ui.helpers.MHelper;

public class objects {

    public static final String MODULE = "object";

    private Long id;
    private Long app_id;
    private String name;
    private String description;
    private Double longitude;
    private Double latitude;
    /**
     * Holds one polygon per line, each line a space-separated list of encoded paths;
     * getPolygonOptions reads it.
     */
    private String polygons_encoded;
    private String address;
    private String email;
    private String www;
    private String contact;
    private String color;
    private String image;
    private String polygons;
    private String audio;
    private String plan;
    private Long category_id;
    private Long area_id;
    private Long community_id;
    private Integer priority;
    private Integer active;
    private Integer deleted;
    private Integer blocked;
    private java.util.Date imported;
    private Integer import_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient objectsDao myDao;

    private area area;
    /**
     * Id that the cached area was loaded for; getArea loads again whenever this differs from
     * area_id.
     */
    private Long area__resolvedKey;

    private objects_category objects_category;
    /**
     * Id that the cached category was loaded for; getObjects_category compares it with
     * category_id.
     */
    private Long objects_category__resolvedKey;

    /**
     * Each child list stays null until its getter first loads it, and becomes null again after the
     * matching reset method.
     */
    private List<events_program> events_programList;
    private List<objects_content> objects_contentList;
    private List<objects_images> objects_imagesList;
    private List<objects_places> objects_placesList;
    private List<lists_elements_objects> lists_elements_objectsList;
    private List<comments> commentsList;

    /** Not-persisted property */
    private Bitmap bitmap;

    /**
     * Not persisted; sortByDistance fills it in meters from the given location, and it stays 0.0
     * until then.
     */
    private double distance;

    public objects() {
    }

    public objects(Long id) {
        this.id = id;
    }

    public objects(Long id, Long app_id, String name, String description, Double longitude, Double latitude, String polygons_encoded, String address, String email, String www, String contact,
            String color, String image, String polygons, String audio, String plan, Long category_id, Long area_id, Long community_id, Integer priority, Integer active, Integer deleted,
            Integer blocked, java.util.Date imported, Integer import_id) {
        this.id = id;
        this.app_id = app_id;
        this.name = name;
        this.description = description;
        this.longitude = longitude;
        this.latitude = latitude;
        this.polygons_encoded = polygons_encoded;
        this.address = address;
        this.email = email;
        this.www = www;
        this.contact = contact;
        this.color = color;
        this.image = image;
        this.polygons = polygons;
        this.audio = audio;
        this.plan = plan;
        this.category_id = category_id;
        this.area_id = area_id;
        this.community_id = community_id;
        this.priority = priority;
        this.active = active;
        this.deleted = deleted;
        this.blocked = blocked;
        this.imported = imported;
        this.import_id = import_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Caches this entity's own DAO for delete, update and refresh; passing a null session
        // detaches the entity again.
        myDao = daoSession != null ? daoSession.getObjectsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getApp_id() {
        return app_id;
    }

    public void setApp_id(Long app_id) {
        this.app_id = app_id;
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

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getPolygons_encoded() {
        return polygons_encoded;
    }

    public void setPolygons_encoded(String polygons_encoded) {
        this.polygons_encoded = polygons_encoded;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWww() {
        return www;
    }

    public void setWww(String www) {
        this.www = www;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPolygons() {
        return polygons;
    }

    public void setPolygons(String polygons) {
        this.polygons = polygons;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public Long getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Long category_id) {
        this.category_id = category_id;
    }

    public Long getArea_id() {
        return area_id;
    }

    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public Long getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(Long community_id) {
        this.community_id = community_id;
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

    public Integer getBlocked() {
        return blocked;
    }

    public void setBlocked(Integer blocked) {
        this.blocked = blocked;
    }

    public java.util.Date getImported() {
        return imported;
    }

    public void setImported(java.util.Date imported) {
        this.imported = imported;
    }

    public Integer getImport_id() {
        return import_id;
    }

    public void setImport_id(Integer import_id) {
        this.import_id = import_id;
    }

    /** To-one relationship, resolved on first access. */
    public area getArea() {
        // Loads only when area_id no longer matches the key of the cached load, so changing
        // area_id through setArea_id makes the next call fetch the new row; a null area_id leaves
        // the key null, so each such call goes to the DAO.
        Long __key = this.area_id;
        if (area__resolvedKey == null || !area__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            areaDao targetDao = daoSession.getAreaDao();
            area areaNew = targetDao.load(__key);
            // The load runs outside the lock, and only the cached value and its key are swapped
            // together inside it.
            synchronized (this) {
                area = areaNew;
                area__resolvedKey = __key;
            }
        }
        return area;
    }

    public void setArea(area area) {
        synchronized (this) {
            this.area = area;
            // Keeps area_id and the resolved key in step with the given area, so the next getArea
            // returns it without a load; passing null sets area_id to null.
            area_id = area == null ? null : area.getId();
            area__resolvedKey = area_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public objects_category getObjects_category() {
        // Same caching rule as getArea, keyed on category_id instead of area_id.
        Long __key = this.category_id;
        if (objects_category__resolvedKey == null || !objects_category__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            objects_categoryDao targetDao = daoSession.getObjects_categoryDao();
            objects_category objects_categoryNew = targetDao.load(__key);
            synchronized (this) {
                objects_category = objects_categoryNew;
                objects_category__resolvedKey = __key;
            }
        }
        return objects_category;
    }

    public void setObjects_category(objects_category objects_category) {
        synchronized (this) {
            this.objects_category = objects_category;
            category_id = objects_category == null ? null : objects_category.getId();
            objects_category__resolvedKey = category_id;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<events_program> getEvents_programList() {
        // The query runs outside the lock and null is checked again inside it, so when two threads
        // load at once the first stored list is kept and the later result is dropped.
        if (events_programList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            events_programDao targetDao = daoSession.getEvents_programDao();
            List<events_program> events_programListNew = targetDao._queryObjects_Events_programList(id);
            synchronized (this) {
                if (events_programList == null) {
                    events_programList = events_programListNew;
                }
            }
        }
        return events_programList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEvents_programList() {
        events_programList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<objects_content> getObjects_contentList() {
        if (objects_contentList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            objects_contentDao targetDao = daoSession.getObjects_contentDao();
            List<objects_content> objects_contentListNew = targetDao._queryObjects_Objects_contentList(id);
            synchronized (this) {
                if (objects_contentList == null) {
                    objects_contentList = objects_contentListNew;
                }
            }
        }
        return objects_contentList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetObjects_contentList() {
        objects_contentList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<objects_images> getObjects_imagesList() {
        if (objects_imagesList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            objects_imagesDao targetDao = daoSession.getObjects_imagesDao();
            List<objects_images> objects_imagesListNew = targetDao._queryObjects_Objects_imagesList(id);
            synchronized (this) {
                if (objects_imagesList == null) {
                    objects_imagesList = objects_imagesListNew;
                }
            }
        }
        return objects_imagesList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetObjects_imagesList() {
        objects_imagesList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<objects_places> getObjects_placesList() {
        if (objects_placesList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            objects_placesDao targetDao = daoSession.getObjects_placesDao();
            List<objects_places> objects_placesListNew = targetDao._queryObjects_Objects_placesList(id);
            synchronized (this) {
                if (objects_placesList == null) {
                    objects_placesList = objects_placesListNew;
                }
            }
        }
        return objects_placesList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetObjects_placesList() {
        objects_placesList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<lists_elements_objects> getLists_elements_objectsList() {
        if (lists_elements_objectsList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lists_elements_objectsDao targetDao = daoSession.getLists_elements_objectsDao();
            List<lists_elements_objects> lists_elements_objectsListNew = targetDao._queryObjects_Lists_elements_objectsList(id);
            synchronized (this) {
                if (lists_elements_objectsList == null) {
                    lists_elements_objectsList = lists_elements_objectsListNew;
                }
            }
        }
        return lists_elements_objectsList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLists_elements_objectsList() {
        lists_elements_objectsList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<comments> getCommentsList() {
        if (commentsList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            commentsDao targetDao = daoSession.getCommentsDao();
            List<comments> commentsListNew = targetDao._queryObjects_CommentsList(id);
            synchronized (this) {
                if (commentsList == null) {
                    commentsList = commentsListNew;
                }
            }
        }
        return commentsList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCommentsList() {
        commentsList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity made with a constructor stays
        // detached until a session is attached.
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

    public List<comments> getComments() {
        // Builds a new list, so the filtering and sorting below never change the cached
        // commentsList.
        ArrayList<comments> result = new ArrayList<>();
        List<comments> all = getCommentsList();
        for (comments single : all) {
            // Drops comments whose deleted flag equals 1 and keeps every other value.
            if (single.getDeleted() != 1) {
                result.add(single);
            }
        }
        // The order comes from comments.sort, called with its flag set to true.
        comments.sort(result, true);
        return result;
    }

    public void setBitmap(byte[] array) {
        // decodeByteArray returns null for bytes it can't decode, and bitmap is then left null.
        bitmap = BitmapFactory.decodeByteArray(array, 0, array.length);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean hasAudio() {
        // A null string and an empty string both count as no audio.
        return audio != null && audio.length() > 0;
    }

    public boolean hasImage() {
        return getImage() != null && getImage().length() > 0;
    }

    public String getImageUrl() {
        return DataHelpers.imageUrl(image);
    }

    public String getImageUrl(String format) {
        // Replaces each "/n/" segment of the URL with the format; for example, format "m" turns
        // ".../n/x.jpg" into ".../m/x.jpg".
        return DataHelpers.imageUrl(image).replace("/n/", "/" + format + "/");
    }

    public String getReadableContacts() {
        String address = MHelper.nullStringIfEmpty(this.address);
        String email = MHelper.nullStringIfEmpty(this.email);
        String www = MHelper.nullStringIfEmpty(this.www);
        String contacts = MHelper.nullStringIfEmpty(contact);
        // Each present part is followed by a blank line except contact, which comes last; with
        // only address "A" and www "W" set, the result is "A\n\nW\n\n", and with nothing set it is
        // empty.
        StringBuilder stringBuilder = new StringBuilder();
        if (address != null) {
            stringBuilder.append(address);
            stringBuilder.append("\n\n");
        }
        if (email != null) {
            stringBuilder.append(email);
            stringBuilder.append("\n\n");
        }
        if (www != null) {
            stringBuilder.append(www);
            stringBuilder.append("\n\n");
        }
        if (contacts != null) {
            stringBuilder.append(contacts);
        }
        return stringBuilder.toString();
    }

    public boolean isContact() {
        String address = MHelper.nullStringIfEmpty(this.address);
        String email = MHelper.nullStringIfEmpty(this.email);
        String www = MHelper.nullStringIfEmpty(this.www);
        String contacts = MHelper.nullStringIfEmpty(contact);
        // Makes the same four checks as getReadableContacts, so it is true when that method would
        // append at least one part.
        return address != null || email != null || www != null || contacts != null;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Stores a distance on every object that has both coordinates, then sorts the list in place
     * and returns it; objects without coordinates keep their old distance but sort last, and a
     * null location returns the list untouched.
     */
    public static List<objects> sortByDistance(List<objects> objectsList, LatLng myLocation) {
        if (myLocation != null) {
            for (int i = 0; i < objectsList.size(); i++) {
                if (objectsList.get(i).latitude != null && objectsList.get(i).longitude != null)
                    objectsList.get(i).setDistance(objectsList.get(i).getDistanceFromLocation(myLocation));
            }
            // Collections.sort is stable, so objects at equal distance keep their input order.
            Collections.sort(objectsList, new Compareobjects());
        }
        return objectsList;
    }

    /**
     * Sorts by the distances already stored without computing them again, so it depends on an
     * earlier location sort or on setDistance.
     */
    public static List<objects> sortByDistance(List<objects> objectsList) {
        Collections.sort(objectsList, new Compareobjects());
        return objectsList;
    }

    public static List<ObjectGroup> sortByGroups(List<objects> objectsList) {
        MObjectsCategoryManager.init();
        List<ObjectGroup> objectGroupList = new ArrayList<>();
        List<objects> objectWithoutNullCategory = new ArrayList<>();
        for (objects object : objectsList) {
            // Overwrites each object's category in memory, which sets category_id to null when
            // none is found; those objects are left out of every group.
            objects_category tmp_category = MObjectsCategoryManager.init().get(object, 0);
            object.setObjects_category(tmp_category);
            if (tmp_category != null) {
                objectWithoutNullCategory.add(object);
            }
        }
        // After this sort, objects of one category sit next to each other, which the loop below
        // needs because it opens a new group at each change of category.
        Collections.sort(objectWithoutNullCategory, new CompareByCategory());
        objects_category category = null;
        ObjectGroup objectGroup = null;
        for (objects object : objectWithoutNullCategory) {
            objects_category tmp_category = object.getObjects_category();
            // category starts as null, so the first object always opens a group; tmp_category
            // can't be null here because of the filter above.
            if (category == null || !tmp_category.equals(category)) {
                category = tmp_category;
                objectGroup = new ObjectGroup(category);
                objectGroupList.add(objectGroup);
            }
            objectGroup.addItem(object);
        }
        return objectGroupList;
    }

    public double getDistanceFromLocation(LatLng myLocation) {
        // Returns the great-circle distance in meters; the object needs both latitude and
        // longitude, because getPosition unboxes them.
        return SphericalUtil.computeDistanceBetween(myLocation, getPosition());
    }

    public ArrayList<String> getGalleryImagesUrls() {
        ArrayList<String> imageUrls = new ArrayList<>();
        // The main image URL always comes first, even when image is empty, followed by one URL per
        // objects_images row in the order they were loaded.
        imageUrls.add(getImageUrl());
        List<objects_images> objectImages = getObjects_imagesList();
        if (objectImages != null) {

            for (objects_images image : objectImages) {
                imageUrls.add(image.getImageUrl());
            }
        }
        return imageUrls;
    }

    public LatLng getPosition() {
        // Unboxes both coordinates, so neither may be null.
        return new LatLng(latitude, longitude);
    }

    public MarkerOptions getMarkerOptions() {
        return new MarkerOptions().position(getPosition()).title(getName());
    }

    public String getLocationToShow() {
        // Returns the address when it has non-blank text, else both coordinates as "lat, lng",
        // else null.
        return (address != null && !address.trim().isEmpty()) ? address
                : (latitude != null && longitude != null) ? getReadableLatLng(latitude) + ", " + getReadableLatLng(longitude) : null;
    }

    /**
     * Truncates rather than rounds, keeping at most four digits after the point: 52.1234567 gives
     * "52.1234", while 19.5 stays "19.5".
     */
    private String getReadableLatLng(double number){
        String result = Double.toString(number);
        if(result.contains(".")){
            int length = result.length();
            int index = result.indexOf(".");

            if(length>index+5){
                result = result.substring(0,index+5);
            }
        }
        return result;
    }

    public String getAreaName() {
        // Returns an empty string when getArea yields null.
        return getArea() == null ? "" : getArea().getName();
    }

    public boolean showDescInWebview() {
        return true;
    }

    /**
     * Orders objects by their stored distance field, ascending, so the nearest comes first; it
     * doesn't compute any distance itself.
     */
    private static class Compareobjects implements Comparator<objects> {
        @Override
        public int compare(objects o, objects t1) {
            // an object with no position comes last
            Double o_dist = o.latitude == null || o.longitude == null ? Double.MAX_VALUE : o.getDistance();
            Double t1_dist = t1.latitude == null || t1.longitude == null ? Double.MAX_VALUE : t1.getDistance();
            return o_dist.compareTo(t1_dist);
        }
    }

    /**
     * Orders objects ascending by their category's getOrder value; both objects must already have
     * a category, which sortByGroups ensures by filtering out nulls first.
     */
    private static class CompareByCategory implements Comparator<objects> {

        @Override
        public int compare(objects o, objects t1) {

            objects_category o_cat = o.getObjects_category();
            objects_category t1_cat = t1.getObjects_category();
            return o_cat.getOrder().compareTo(t1_cat.getOrder());
        }
    }

    /**
     * A null description becomes empty; with withContent set, each entry of getSortedContentList
     * is appended as an h2 heading with its name, followed by its HTML content.
     */
    public String getNotNullDescription(boolean withContent) {
        String result = getDescription();
        if (result == null) {
            result = "";
        }
        if (withContent) {
            for (pl.wm.database.objects_content content : getSortedContentList()) {

                result += "<h2>" + content.getName() + "</h2>" + content.getContent();
            }
        }
        return result;
    }

    public Spanned getSpannedDescription(boolean withContent) {
        // Html.fromHtml turns the HTML from getNotNullDescription into styled Spanned text.
        return Html.fromHtml(getNotNullDescription(withContent));
    }

    public String getParsedContact() {
        return getPhoneNumber(getContact());
    }

    /**
     * Returns the first run of nine digits after removing every "+48" and skipping spaces, hyphens
     * and parentheses; returns null for null input or when no such run exists.
     */
    public static String getPhoneNumber(String text) {
        String result;
        if (text == null) {
            result = null;
        } else {
            char[] temp = text.replaceAll("\\+48", "").toCharArray();
            // value counts the digits kept in phone; once it reaches 9, every later character is
            // ignored.
            int value = 0;
            String phone = "";
            for (int i = 0; i < temp.length; i++) {
                if (value < 9) {
                    if (Character.toString(temp[i]).matches("[0-9]")) {
                        phone += Character.toString(temp[i]);
                        // A zero as the first digit is dropped instead of counted, so a leading
                        // zero never starts a number.
                        if (!phone.equalsIgnoreCase("0")) {
                            value++;
                        } else {
                            phone = "";
                        }
                    } else {
                        if (Character.toString(temp[i]).matches(" |\\-|\\(|\\)")) {
                            continue;
                        } else {
                            // Any other character, such as a letter or a dot, throws away the
                            // digits collected so far and starts again.
                            phone = "";
                            value = 0;
                        }
                    }
                }

            }
            // For example, "+48 (12) 345-67-89" yields "123456789", while "12 34" ends with four
            // digits and yields null.
            if (phone.length() != 9) {
                phone = null;
            }
            result = phone;
            if(result != null) {
                result = result.trim();
            }
        }
        return result;
    }

    public List<objects_content> getSortedContentList() {
        return objects_content.getSortedList(getObjects_contentList());
    }

    /**
     * Each line of polygons_encoded becomes one PolygonOptions, in line order.
     */
    public List<PolygonOptions> getPolygonOptions() {
        List<PolygonOptions> polylineOptionsList = new ArrayList<>();
        String[] paths = polygons_encoded.split("\n");
        for (String path : paths) {
            polylineOptionsList.add(getPolygonOptions(path));
        }
        return polylineOptionsList;
    }

    /**
     * Within a line the paths are separated by spaces and use Google's encoded polyline format:
     * the first path is the outer ring, each later one is a hole, and edges are drawn geodesic.
     */
    private static PolygonOptions getPolygonOptions(String path_encoded) {
        String[] paths = path_encoded.split(" ");
        List<LatLng> points = PolyUtil.decode(paths[0]);
        PolygonOptions polylineOptions = new PolygonOptions();
        polylineOptions.addAll(points);
        polylineOptions.geodesic(true);
        for (int i = 1; i < paths.length; i++) {
            polylineOptions.addHole(PolyUtil.decode(paths[i]));
        }
        return polylineOptions;
    }

    /**
     * Follows each join row to its lists_elements target and skips rows whose target is null.
     */
    public List<lists_elements> getListsElements() {
        List<lists_elements> result = new ArrayList<>();
        for (lists_elements_objects link : getLists_elements_objectsList()) {
            lists_elements element = link.getLists_elements();
            if (element != null) {
                result.add(element);
            }
        }
        return result;
    }
}
