package unnamed;

import com.google.gson.Gson;

/**
 * Serializes objects to JSON with Gson.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
