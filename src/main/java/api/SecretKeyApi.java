package api;

import android.content.Context;

import org.json.JSONObject;

/** A "100" reply is itself the credential JSON, so it is handed on whole as the message. */
public class SecretKeyApi extends BaseApi {
    private static final SecretKeyApi INSTANCE = new SecretKeyApi();

    public static SecretKeyApi getInstance(Context context) {
        return INSTANCE.bind(context);
    }

    @Override
    protected String message(JSONObject reply) {
        return reply.optString("code").equals("100") ? reply.toString() : super.message(reply);
    }
}
