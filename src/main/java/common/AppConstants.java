/*
 * Gathers the string keys, fixed request values, intent extras, service-type codes and display
 * texts that screens and the API layer share, so that each one is spelled in a single place. The
 * public static fields at the end are not final and have no per-instance copy. A value one screen
 * writes there is what every later screen reads.
 */
package common;

import android.app.Activity;

import listener.RechargeResultListener;

/**
 * Keys, values and server paths shared by the screens. Paths are joined to the server address
 * setting (R.string.server_url) by the API layer.
 */
public class AppConstants {
    /**
     * Constant false, so code that checks it takes the non-debug path.
     */
    public static final boolean DEBUG = false;

    // Server paths
    public static final String URL_LOGIN = "api/login";
    public static final String URL_BALANCE = "api/balance";
    public static final String URL_PROFILE = "api/profile";
    public static final String URL_DASHBOARD = "api/dashboard";
    public static final String URL_COMMISSION = "api/commission";
    public static final String URL_RECHARGE_HISTORY = "api/lastrecharge";
    public static final String URL_LIVE_STATUS = "api/livestatus";
    public static final String HOME_URL = "api/home";
    /**
     * URL_DASHBOARD and DASHBOARD_URL are different paths, dashboard and reload, so they cannot be
     * swapped for each other.
     */
    public static final String DASHBOARD_URL = "api/reload";
    public static final String LOG_URL = "api/log";
    public static final String LOG_ALL_URL = "api/logall";
    public static final String SECRET_KEY_URL = "api/secretkey";
    public static final String UPI_DETAILS_URL = "api/upidetails";
    public static final String ACTION_HISTORY = "api/history";
    public static final String URL_DMR_HISTORY = "api/dmrhistory";
    /**
     * Unlike the relative paths above, this is already a complete https address.
     */
    public static final String WHATSAPP_URL = "https://api.whatsapp.com/send?phone=919000000000&text=TEXT";

    // Request keys and values
    public static final String SESSION_ID = "sessionid";
    /**
     * KEY_SESSION_ID is the same string as SESSION_ID, and SessionManager reads and writes the
     * literal "sessionid", so all three must stay equal.
     */
    public static final String KEY_SESSION_ID = SESSION_ID;
    public static final String KEY_LOGIN_KEY = "loginkey";
    public static final String KEY_REQUEST_TYPE = "requesttype";
    public static final String KEY_PASSWORD = "password";
    public static final String DOMAIN_KEY = "domain";
    public static final String DOMAIN_NAME = "talnetra";
    public static final String KEY_USER_CODE = "usercode";
    public static final String KEY_USER_ID = "userid";
    public static final String KEY_SOURCE = "source";
    public static final String SOURCE_APP = "APP";
    /**
     * VALUE_SOURCE is a second name for SOURCE_APP, so either one sends APP under KEY_SOURCE.
     */
    public static final String VALUE_SOURCE = SOURCE_APP;
    public static final String KEY_CLIENT = "client";
    public static final String CLIENT_VALUE = "android";
    public static final String KEY_KIND = "kind";
    public static final String KEY_ACTION = "action";
    public static final String KEY_SERVICE = "service";
    /**
     * KEY_TYPE and INTENT_TYPE both hold "type", but one names a request field and the other an
     * intent extra, so changing one does not require changing the other.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_FROM_DATE = "fromdate";
    public static final String KEY_TO_DATE = "todate";
    public static final String KEY_NUMBER = "number";
    public static final String KEY_STATUS = "status";
    public static final String KEY_REF_NO = "refno";
    public static final String KIND_HISTORY = "RECHARGE";
    public static final String KIND_LIST = "LIST";
    public static final String HISTORY_SERVICE = "DMR";
    public static final String HISTORY_TYPE = "LIST";

    // Intent extras and the service types passed with them
    public static final String INTENT_TITLE = "title";
    public static final String INTENT_TYPE = "type";
    public static final String DEFAULT_TITLE = "Recharge";
    public static final String DEFAULT_TYPE = "DEFAULT";
    /**
     * Service-type codes passed under INTENT_TYPE; most are upper case, but BUS, TOURS and HOTELS
     * keep mixed case, so a case-sensitive comparison must use these exact strings.
     */
    public static final String MOBILE = "MOBILE";
    public static final String DTH = "DTH";
    public static final String POSTPAID = "POSTPAID";
    public static final String BROADBAND = "BROADBAND";
    public static final String LANDLINE = "LANDLINE";
    public static final String DATACARD = "DATACARD";
    public static final String DTH_CONNECTION = "DTHCONNECTION";
    public static final String ELECTRICITY = "ELECTRICITY";
    public static final String GAS = "GAS";
    public static final String WATER = "WATER";
    public static final String INSURANCE = "INSURANCE";
    public static final String UTILITIES = "UTILITIES";
    public static final String WALLET = "WALLET";
    public static final String FASTAG = "FASTAG";
    public static final String LPG_GAS = "LPGGAS";
    public static final String BUS = "Bus";
    public static final String TOURS = "Tours";
    public static final String HOTELS = "Hotels";

    // Display
    public static final String DATE_FORMAT = "dd-MM-yyyy";
    /**
     * The rupee sign followed by a space, so an amount can be appended directly: CURRENCY + "250"
     * gives the sign, a space and 250.
     */
    public static final String CURRENCY = "\u20B9 ";
    public static final String CURRENCY_PREFIX = CURRENCY;
    public static final String MSG_LOADING = "Loading...";
    /**
     * LOADING_MESSAGE and MSG_LOADING, like CURRENCY_PREFIX and CURRENCY, are two names for one
     * string.
     */
    public static final String LOADING_MESSAGE = MSG_LOADING;
    public static final String TITLE_HISTORY = "Recharge History";

    // Session
    public static final boolean LOGOUT_FLAG = false;
    public static final String BLANK_VALUE = "";

    // Shared state
    public static boolean showLoading = true;
    /**
     * Both flags start true and are static, so a change made by one screen stays in effect for
     * every later screen until something sets it back.
     */
    public static boolean showHistoryProgress = true;
    /**
     * Recharge-result listeners held statically so that one screen can report to another; each
     * stays null until some code assigns it.
     */
    public static RechargeResultListener HOME_LISTENER;
    public static RechargeResultListener MAIN_LISTENER;
    /**
     * Keeps whatever Activity was last assigned, across screens, until it is replaced.
     */
    public static Activity currentActivity;
}
