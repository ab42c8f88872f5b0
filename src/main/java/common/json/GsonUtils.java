/*
 * Creates one Gson lazily on the first getGson call; synchronized stops concurrent first calls
 * from creating two.
 */
package common.json;

import com.google.gson.Gson;

/**
 * The app's one shared Gson, used by the API parsers and the cache loaders.
 */
public class GsonUtils {

    private static Gson gson;

    public static synchronized Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
