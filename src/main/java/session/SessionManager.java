/*
 * Keeps the signed-in agent's state in one private SharedPreferences file named session. store
 * copies each field of a server reply as text, and setSession writes the sign-in keys. The getters
 * read fields back by the server's own names and give an empty string for a field never stored.
 * Flags are kept as text, so the boolean views compare them with "true". The class also starts the
 * live-status request and sets the status bar colour and icon style for a screen.
 */
package session;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talnetra.model.ProfileBean;
import com.talnetra.model.SystemConfigBean;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import api.BaseApi;
import common.AppConstants;

/**
 * The signed-in agent's session: the data fields of the server's replies, kept in
 * SharedPreferences under the names the server gives them.
 */
public class SessionManager {
    private final Context context;
    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        // The application context is kept, so a manager built by a screen does not hold on to that
        // screen.
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    private String get(String key) {
        return preferences.getString(key, "");
    }

    /** Stores every field of a reply's data object. */
    public void store(JSONObject data) {
        if (data == null) return;
        SharedPreferences.Editor editor = preferences.edit();
        // Only keys present in this reply are overwritten; fields missing from it keep their
        // earlier values.
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // optString turns numbers and booleans into text and nested objects or arrays into
            // their JSON text, so every value reads back as a string.
            editor.putString(key, data.optString(key));
        }
        // commit writes synchronously, so a getter called right after sees the new values.
        editor.commit();
    }

    public void setSession(boolean loggedIn, String sessionId, String loginKey) {
        // loggedIn is stored as the text "true" or "false", like the other flags.
        preferences.edit().putString("loggedin", String.valueOf(loggedIn))
                .putString("sessionid", sessionId).putString("loginkey", loginKey).commit();
    }

    /** Asks the server for a pending transaction's status; the reply's data replaces the stored last recharge. */
    public void refLiveStatus(String refNo) {
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.KEY_REF_NO, refNo);
        // Passes null as the first argument and sends only the reference number.
        BaseApi.getInstance(context).request(null, AppConstants.URL_LIVE_STATUS, params);
    }

    public void setupWindow(Window window, View decorView) {
        // The window must draw its system bar backgrounds for the status bar colour to take
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#1565C0"));
    }

    public void applyStatusBarStyle(Activity activity, boolean lightIcons) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Sets or clears only the light-status-bar bit and keeps every other visibility flag; with
        // the bit set, the bar is drawn for a light background with dark icons.
        decor.setSystemUiVisibility(lightIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public boolean hasUpiMode(String mode) {
        // Splits on commas with no trimming and compares exactly, so a stored "A, B" does not
        // contain "B". With nothing stored, the list is one empty string and any non-empty mode
        // gives false.
        return Arrays.asList(get("upimodes").split(",")).contains(mode);
    }

    public ProfileBean getProfile() {
        // Only the exact text "true" counts; a missing field or "TRUE" gives false.
        return new ProfileBean(get("createpin").equals("true"));
    }

    public SystemConfigBean getSystemConfig() {
        return new SystemConfigBean(get("ipaydmrkycmandatory").equals("true"), get("isipaykycapproved").equals("true"));
    }

    /**
     * Each getter returns the stored text, or the empty string when the field is absent, never
     * null.
     */
    public String getSessionId() { return get("sessionid"); }
    public String getLoginKey() { return get("loginkey"); }
    public String getUserId() { return get("userid"); }
    public String getUserCode() { return get("usercode"); }
    public String getFirstName() { return get("firstname"); }
    public String getLastName() { return get("lastname"); }
    public String getMobile() { return get("mobile"); }
    public String getPendingId() { return get("pendingid"); }
    public String getOffersFlag() { return get("offersflag"); }
    public String getOfferTitle() { return get("offertitle"); }
    public String getOfferBody() { return get("offerbody"); }
    public String getCreatePinFlag() { return get("createpinflag"); }
    public String getCurrentBalance() { return get("currentbalance"); }
    public String getDmrBalance() { return get("dmrbalance"); }
    public String getDmrEnabled() { return get("dmrenabled"); }
    public String getNews() { return get("news"); }
    public String getSaleTarget() { return get("saletarget"); }
    public String getRemainingTarget() { return get("remainingtarget"); }
    public String getLastProvider() { return get("lastprovider"); }
    public String getLastNumber() { return get("lastnumber"); }
    public String getLastAmount() { return get("lastamount"); }
    public String getLastStatus() { return get("laststatus"); }
    public String getLastTime() { return get("lasttime"); }
    public String getChatText() { return get("chattext"); }
    public String getAddMoneyFlag() { return get("addmoneyflag"); }
    public String getMobileFlag() { return get("mobileflag"); }
    public String getDthFlag() { return get("dthflag"); }
    public String getPostpaidFlag() { return get("postpaidflag"); }
    public String getElectricityFlag() { return get("electricityflag"); }
}
