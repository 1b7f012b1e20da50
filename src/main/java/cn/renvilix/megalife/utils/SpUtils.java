/*
 * Stores and reads values in the private preferences file "megalife" through the application
 * context. put writes Booleans as booleans and everything else as text, and get picks the matching
 * getter from the type of the default.
 */
package cn.renvilix.megalife.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file. The type of the stored value, or of the default, picks the getter.
 */
public class SpUtils {
    private static final String FILE_NAME = "megalife";

    private static SharedPreferences prefs(Context context) {
        // The application context keeps no Activity referenced and always selects the same file.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any non-Boolean value is stored as its text form: the Integer 5 becomes "5", and
            // null becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory copy at once and writes to disk in the background.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // The default must be a String or null, or this cast throws. Reading a key that was stored
        // as a boolean with a String default also throws ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
