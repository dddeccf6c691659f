/*
 * Sends history requests through BaseApi and turns the reply's rows into HistoryBean objects for
 * the shared cache. store runs on the worker thread before the listener is posted, so onResponse
 * already finds the new rows in the cache.
 */
package api;

import android.content.Context;

import com.talnetra.model.HistoryBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cache.BannerCache;
import listener.ApiResponseListener;

/** History requests: the reply's rows replace BannerCache.historyList. */
public class ApiRequester extends BaseApi {
    private static final ApiRequester INSTANCE = new ApiRequester();

    public static ApiRequester getInstance(Context context) {
        return INSTANCE.bind(context);
    }

    public void postRequest(ApiResponseListener listener, String url, Map<String, String> params) {
        request(listener, url, params);
    }

    @Override
    protected void store(JSONObject reply) throws JSONException {
        super.store(reply);
        JSONArray rows = reply.optJSONArray("rows");
        List<HistoryBean> list = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            // A missing field throws, BaseApi.request then reports NO_REPLY, and the cache keeps
            // its old list because it is assigned only after the loop.
            list.add(new HistoryBean(row.getString("id"), row.getString("date"), row.getString("number"),
                    row.getString("name"), row.getString("amount"), row.getString("status")));
        }
        BannerCache.historyList = list;
    }
}
