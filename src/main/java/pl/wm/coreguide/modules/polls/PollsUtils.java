/*
 * Converts Question objects and lists to and from JSON so the poll fragments can pass them through
 * Bundle arguments as strings. All four methods map null input to null output and share one Gson
 * instance taken from the network client.
 */
package pl.wm.coreguide.modules.polls;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import pl.wm.mobilneapi.network.MConnection;
import pl.wm.mobilneapi.network.models.Question;

public class PollsUtils {

    /**
     * Fetched once when the class is first loaded, so MConnection has to be usable before any
     * method here runs.
     */
    private static Gson GSON = MConnection.get().getClient().getGson();

    private PollsUtils() { }

    public static String getJsonFromQuestionsList(List<Question> questions) {
        if (questions == null) {
            return null;
        }
        // The TypeToken keeps the List<Question> element type that erasure would lose, so fromJson
        // below builds Question objects rather than generic maps.
        Type type = new TypeToken<List<Question>>() { }.getType();
        return GSON.toJson(questions, type);
    }

    public static List<Question> getQuestionsListFrom(String json) {
        if (json == null) {
            return null;
        }
        Type type = new TypeToken<List<Question>>() { }.getType();
        return GSON.fromJson(json, type);
    }

    public static String getJsonFromQuestion(Question question) {
        if (question == null) {
            return null;
        }
        Type type = new TypeToken<Question>() { }.getType();
        return GSON.toJson(question, type);
    }

    public static Question getQuestionFrom(String json) {
        if (json == null) {
            return null;
        }
        Type type = new TypeToken<Question>() { }.getType();
        return GSON.fromJson(json, type);
    }
}
