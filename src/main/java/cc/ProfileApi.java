package cc;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.BaseApi;
import common.AppPreferences;

/**
 * Besides the profile's data, stores the parent names under preference keys "0", "1", ...; keys
 * "0" and "1" are always written (empty past the reply's names), so no earlier agent's name stays.
 */
public class ProfileApi extends BaseApi {
    private static final ProfileApi INSTANCE = new ProfileApi();

    public static ProfileApi getInstance(Context context) {
        return INSTANCE.bind(context);
    }

    @Override
    protected void store(JSONObject reply) throws JSONException {
        super.store(reply);
        JSONArray parents = reply.optJSONArray("parents");
        AppPreferences preferences = new AppPreferences(context);
        for (int i = 0; parents != null && i < Math.max(2, parents.length()); i++) {
            preferences.set(String.valueOf(i), parents.optString(i));
        }
    }
}
