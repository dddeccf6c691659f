/*
 * Wraps one private SharedPreferences file, app_preferences, for string settings. The static
 * handle is assigned by the constructor, so reads only work after an instance has been built.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

/** App-wide preferences, such as the parent names stored under keys "0" and "1". */
public class AppPreferences {
    private static SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static String get(String key) {
        // Returns the empty string both before any instance exists and for a missing key.
        return preferences == null ? "" : preferences.getString(key, "");
    }

    public void set(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
