package api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talnetra.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import common.AppConstants;
import listener.ApiResponseListener;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import session.SessionManager;

/**
 * Posts form fields to the server (R.string.server_url joined with the path) off the main thread,
 * stores what the JSON reply holds, and hands its code and message to the listener on the main
 * thread. The reply is {"code", "message", "data": {session fields}} plus what a subclass reads.
 */
public class BaseApi {
    /** The code a call that got no reply reaches the listener with; no screen matches it. */
    public static final String NO_REPLY = "NO_REPLY";
    private static final BaseApi INSTANCE = new BaseApi();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    protected Context context;

    public static BaseApi getInstance(Context context) {
        return INSTANCE.bind(context);
    }

    @SuppressWarnings("unchecked")
    protected <T extends BaseApi> T bind(Context context) {
        this.context = context.getApplicationContext();
        return (T) this;
    }

    public void request(ApiResponseListener listener, String url, Map<String, String> params) {
        request(listener, null, null, false, url, params);
    }

    /** With auth set, the login key and the request type are sent too. */
    public void request(final ApiResponseListener listener, String loginKey, String type, boolean auth, String url, Map<String, String> params) {
        Map<String, String> fields = new HashMap<>();
        fields.put(AppConstants.SESSION_ID, new SessionManager(context).getSessionId());
        fields.putAll(params);
        if (auth) {
            fields.put(AppConstants.KEY_LOGIN_KEY, loginKey);
            fields.put(AppConstants.KEY_REQUEST_TYPE, type);
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            form.add(field.getKey(), field.getValue());
        }
        final Request request = new Request.Builder().url(context.getString(R.string.server_url) + url).post(form.build()).build();
        EXECUTOR.execute(() -> {
            String code, message;
            try (Response response = CLIENT.newCall(request).execute()) {
                JSONObject reply = new JSONObject(response.body().string());
                store(reply);
                code = reply.optString("code");
                message = message(reply);
            } catch (Exception e) {
                code = NO_REPLY;
                message = e.toString();
            }
            final String replyCode = code, replyMessage = message;
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onResponse(replyCode, replyMessage));
            }
        });
    }

    /** Stores the reply's data fields in the session. */
    protected void store(JSONObject reply) throws JSONException {
        new SessionManager(context).store(reply.optJSONObject("data"));
    }

    protected String message(JSONObject reply) {
        return reply.optString("message");
    }
}
