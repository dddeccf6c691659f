/*
 * Stores the home reply's session data through BaseApi, then each banner string as a BannerModel.
 */
package api;

import android.content.Context;

import com.talnetra.model.BannerModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cache.BannerCache;

/** The home call: besides its data, the reply's banners replace BannerCache.BANNERS. */
public class UserInfoApi extends BaseApi {
    private static final UserInfoApi INSTANCE = new UserInfoApi();

    public static UserInfoApi getInstance(Context context) {
        return INSTANCE.bind(context);
    }

    @Override
    protected void store(JSONObject reply) throws JSONException {
        super.store(reply);
        JSONArray banners = reply.optJSONArray("banners");
        // Without a banners array the cached banners stay as they were; an empty array replaces
        // them with an empty list.
        if (banners == null) return;
        List<BannerModel> list = new ArrayList<>();
        for (int i = 0; i < banners.length(); i++) {
            list.add(new BannerModel(banners.getString(i)));
        }
        // Assigned only after every element is read, so a failure partway keeps the old banners.
        BannerCache.BANNERS = list;
    }
}
