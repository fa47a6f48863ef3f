/*
 * Parses a JSON object into a map from Long keys to CategorySetting holders of an image string,
 * using the Gson instance taken from the shared network client.
 */
package pl.wm.coreguide.modules.lists;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import pl.wm.mobilneapi.network.MConnection;

public class CategorySetting {

    private static Gson GSON = MConnection.get().getClient().getGson();

    public String image;

    public static Map<Long, CategorySetting> getMapFrom(String json) {
        // A null JSON string returns null, not an empty map.
        return json == null ? null : GSON.<Map<Long, CategorySetting>>fromJson(json, new TypeToken<Map<Long, CategorySetting>>() {
        }.getType());
    }
}
