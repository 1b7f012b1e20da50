package cn.renvilix.megalife.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * Gson wrapper. Bad or empty input gives null for an object and an empty list for a list.
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> ArrayList<T> parseList(String json, Class<T> cls) {
        ArrayList<T> list = new ArrayList<>();
        try {
            JsonElement element = new JsonParser().parse(json);
            if (element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                for (JsonElement item : array) {
                    list.add(gson.fromJson(item, cls));
                }
            }
        } catch (RuntimeException e) {
            // not a list: empty
        }
        return list;
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
