/*
 * Holds the map filter state: search text, distance progress, chosen top categories, the expanded
 * list of checked category ids, a community id and a changed flag. When built with no checked ids,
 * the constructor fills them from categoryIds plus all their subcategories from MObjects, and a
 * null or empty category array means every subcategory under id 0. The state round-trips as JSON
 * through the Gson instance of the MConnection client, and checked ids are also exchanged as
 * comma-joined strings through getIdsString and getIdsFromString.
 */
package pl.wm.coreguide.modules.objects.map.filter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import pl.wm.database.objects_category;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.network.MConnection;

public class MapFilter {

    private String searchText;
    private Integer distanceProgress;
    private long[] categoryIds;
    private List<Long> checkedIds = new ArrayList<>();
    private Long communityId;
    private boolean changed;

    public MapFilter(String searchText, Integer distanceProgress, long[] categoryIds, List<Long> checkedIds, Long communityId, boolean changed) {
        this.searchText = searchText;
        this.distanceProgress = distanceProgress;
        this.categoryIds = categoryIds;
        // checkedIds must not be null; its elements are copied, so the caller's list stays
        // separate from this one.
        this.checkedIds.addAll(checkedIds);
        this.communityId = communityId;
        this.changed = changed;
        if (checkedIds.size() == 0) {
            addSubcategories();
        }
    }

    public MapFilter(long[] categoryIds, Long communityId) {
        // Empty search, Integer.MIN_VALUE progress and an empty checked list, so the main
        // constructor always expands the categories here.
        this("", Integer.MIN_VALUE, categoryIds, new ArrayList<>(), communityId, false);
    }

    private void addSubcategories() {
        if (categoryIds != null && categoryIds.length > 0) {
            for (long curId : categoryIds) {
                // Long.MIN_VALUE and 0 are not stored as checked ids, yet the loop below still
                // queries their subcategories, e.g. {0} yields only the children of 0.
                if (curId != Long.MIN_VALUE && curId != 0) {
                    checkedIds.add(curId);
                }
            }
        }
        List<objects_category> categories = new ArrayList<>();
        // Without chosen categories, every subcategory below id 0 becomes checked.
        if (categoryIds == null || categoryIds.length == 0) {
            categories.addAll(MObjects.getAllSubcategories(0, false));
        } else {
            for (long id : categoryIds) {
                categories.addAll(MObjects.getAllSubcategories(id, false));
            }
        }
        // No de-duplication: an id reached twice is stored twice.
        for (objects_category category : categories) {
            checkedIds.add(category.getId());
        }
    }

    public String getSearchText() {
        return searchText;
    }

    public Integer getDistanceProgress() {
        return distanceProgress;
    }

    public String getIdsString() {
        // E.g. [3, 7] gives "3,7"; an empty list gives an empty string.
        return TextUtils.join(",", checkedIds);
    }

    public long[] getCategoryIds() {
        return categoryIds;
    }

    public Long getCommunityId() {
        return communityId;
    }

    public static List<Long> getIdsFromString(String text) {
        List<Long> result = new ArrayList<>();
        // text must not be null; empty text gives an empty list, and a chunk that is not a number,
        // such as the empty middle of "3,,7", makes parseLong throw NumberFormatException.
        if (text.length() != 0) {
            String[] ids = text.split(",");
            for (String id : ids) {
                result.add(Long.parseLong(id));
            }
        }
        return result;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setProgress(int progress) {
        this.distanceProgress = progress;
    }

    public void setCheckedIds(List<Long> checkedIds) {
        // Cleared and refilled so the field keeps its own list rather than the caller's.
        this.checkedIds.clear();
        this.checkedIds.addAll(checkedIds);
    }

    public void setCommunityId(long id) {
        this.communityId = id;
    }

    public List<Long> getCheckedIds() {
        // Returns the live list, so edits by the caller change this filter.
        return checkedIds;
    }

    public String toJson() {
        // TypeToken supplies the runtime Type Gson uses to serialise and rebuild the object.
        Type type = new TypeToken<MapFilter>() {}.getType();
        return MConnection.get().getClient().getGson().toJson(this, type);
    }

    public static MapFilter fromJson(String json) {
        Type type = new TypeToken<MapFilter>() {}.getType();
        // A null json gives null instead of reaching Gson.
        return json == null ? null : MConnection.get().getClient().getGson().fromJson(json, type);
    }
}
