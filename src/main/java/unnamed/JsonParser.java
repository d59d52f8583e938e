package unnamed;

import com.google.gson.Gson;

/**
 * Turns the JSON the course service sends into beans (Gson).
 */
public class JsonParser {
    private static final JsonParser INSTANCE = new JsonParser();

    private final Gson gson = new Gson();

    public static JsonParser getInstance() {
        return INSTANCE;
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
