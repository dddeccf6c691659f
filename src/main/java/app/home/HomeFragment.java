/*
 * Runs a home dashboard screen. It fills a news strip, banner slider, sales targets, last-recharge
 * summary and a grid of service tabs from values held in SessionManager. Because apiListener is
 * the fragment itself, replies to the requests it sends all come back through onResponse. A reload
 * first shows a loading view and sets FLAG_NOT_TOUCHABLE on the host window; onResponse undoes
 * both and hides the progress dialog before branching on the response type string. onCreate must
 * run before anything else, since it creates the session store, the progress dialog and the
 * listener references, and registers the instance in AppConstants.HOME_LISTENER.
 */
package app.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import bannerslider.banners.Banner;
import bannerslider.banners.DrawableBanner;
import bannerslider.banners.RemoteBanner;
import bannerslider.events.OnBannerClickListener;
import bannerslider.views.BannerSlider;

import api.BaseApi;
import api.SecretKeyApi;
import api.TransactionLogApi;
import api.UserInfoApi;

import com.talnetra.R;
import com.talnetra.activity.DMRHistoryActivity;
import com.talnetra.activity.GPlayActivity;
import com.talnetra.activity.HistoryActivity;
import com.talnetra.activity.LoginActivity;
import com.talnetra.activity.OperatorsActivity;
import com.talnetra.activity.ReportServicesActivity;
import com.talnetra.activity.ScanPayActivity;
import com.talnetra.clare.clareactivity.ClareMoneyActivity;
import com.talnetra.ekodmr.eko.MoneyActivity;
import com.talnetra.ekosettlement.act.EkoSettlementActivity;
import com.talnetra.ipaydmr.activity.MoneyIPayActivity;
import com.talnetra.ipaykyc.KYCIPayActivity;
import com.talnetra.model.HomeTabBean;
import com.talnetra.model.RechargeBean;
import com.talnetra.model.TabBean;
import com.talnetra.upiqrcode.UPIPayActivity;
import com.talnetra.usingupi.activity.UsingMobRobUPIActivity;
import com.talnetra.usingupi.activity.UsingTazUPIActivity;
import com.talnetra.usingupi.activity.UsingUPIYesBankActivity;

import listener.ApiResponseListener;
import listener.RechargeResultListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import common.AppConstants;
import common.AppPreferences;
import common.AppUtils;

import session.SessionManager;

import tabadapter.TabAdapter;
import payadapter.PayTabAdapter;
import homeadapter.HomeTabAdapter;
import upi.UpiDetailsApi;
import dialog.AlertDialogBuilder;
import logging.ErrorLogger;
import cache.BannerCache;

import org.json.JSONObject;

/**
 * Acts as its own click listener, API-response listener and recharge-result listener, so button
 * taps, request replies and recharge results sent to it all run on this one instance. Most fields
 * are public and are assigned in onCreate or onCreateView. Code that runs earlier sees them as
 * null, and the resulting exceptions end in the catch blocks.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, ApiResponseListener, RechargeResultListener {
    /**
     * Used as the tag for every ErrorLogger entry and debug log written by this class.
     */
    public static final String TAG = HomeFragment.class.getSimpleName();
    public CoordinatorLayout coordinatorLayout;
    /**
     * Set to this in onCreate and handed to each request helper, which is how replies reach
     * onResponse.
     */
    public ApiResponseListener apiListener;
    /**
     * These stay empty strings until a "100" reply whose statuscode is SUCCESS fills them. See the
     * "100" branch of onResponse for what a missing key leaves behind.
     */
    public String partnerName = "", initiatorLogoUrl = "", userCode = "", callbackUrl = "",
            initiatorId = "", developerKey = "", secretKey = "", secretKeyTimestamp = "",
            product = "", environment = "";
    /**
     * Overwritten by every "100" response, including ones rejected by the checks in onResponse.
     */
    public String jsonResponse = "0";
    /**
     * Request code that onActivityResult matches. Results carrying any other request code are
     * ignored entirely, so they trigger no reload.
     */
    public int scanRequestCode = 10923;
    /**
     * Inflated in onCreateView. Every loader toggle finds the loading view through it, so a toggle
     * that runs before the view exists throws, and the exception is caught and logged.
     */
    public View rootView;
    /**
     * Created in onCreate. It is the source of the persisted values this screen shows and of the
     * flags that decide which tabs and pay options exist.
     */
    public SessionManager sessionStore;
    public AppPreferences appPreferences;
    /**
     * Looked up in onCreateView. onResponse writes to the marquee and recharge views, so a reply
     * that arrives before they exist ends in its catch block.
     */
    public TextView marqueeText, textBox, saleTarget, remainingTarget;
    public TextView rechargeProvider, rechargeMobile, rechargeAmount, rechargeStatus, rechargeTime;
    public BannerSlider bannerSlider;
    public GridView tabGrid;
    /**
     * Assigned only when buildHomeTabs returns a non-empty list. Otherwise it stays null and the
     * tab section is hidden.
     */
    public HomeTabAdapter homeTabAdapter;
    public RechargeResultListener rechargeListener;
    /**
     * Copied once from AppConstants.MAIN_LISTENER in onCreate, so a later change to MAIN_LISTENER
     * is not seen here. It may be null, which onResponse checks before use.
     */
    public RechargeResultListener pendingRechargeListener;
    /**
     * Shared by requestSecretKey and fetchUpiDetails, which each set their own message just before
     * showing it, so the most recent caller's text is what appears.
     */
    public ProgressDialog progressDialog;

    public HomeFragment() {
    }


    /**
     * Guarded by isShowing because onResponse calls this for every reply, including replies to
     * requests that never showed the dialog. It requires onCreate to have created progressDialog.
     */
    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * The guard keeps a second tap during a pending request from calling show on a dialog that is
     * already visible.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Callers show the loader and block touches before calling this. The offline branch undoes
     * both itself. The online branch leaves them until onResponse clears them.
     */
    private void reloadDashboard() {
        try {
            // Unlike fetchDashboard, this request goes through BaseApi to DASHBOARD_URL with the
            // login key and an empty parameter map, rather than the session id and domain.
            if (AppUtils.NetworkChecker.isConnected(getActivity())) {
                Map<String, String> params = new HashMap<>();
                BaseApi.getInstance(getActivity()).request(this.apiListener, sessionStore.getLoginKey(), "1", true, AppConstants.DASHBOARD_URL, params);
            } else {
                rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                new AlertDialogBuilder(getActivity(), 3)
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Requests HOME_URL with the session id and domain name. Unlike reloadDashboard, it shows no
     * loader and sets no touch block, so its offline branch has nothing to undo. onCreateView
     * calls it before most views are looked up.
     */
    public void fetchDashboard() {
        try {
            if (AppUtils.NetworkChecker.isConnected(getActivity())) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.SESSION_ID, sessionStore.getSessionId());
                params.put(AppConstants.DOMAIN_KEY, AppConstants.DOMAIN_NAME);
                UserInfoApi.getInstance(getActivity()).request(this.apiListener, AppConstants.HOME_URL, params);
            } else {
                new AlertDialogBuilder(getActivity(), 3)
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * onResponse calls this on a "899" reply. It rebuilds the whole slider list from
     * BannerCache.BANNERS each time, so banners from an earlier call are replaced, not appended.
     */
    public final void showBanners() {
        try {
            List<Banner> list = new ArrayList<>();
            // A null or empty cache gives a single local logo banner, so the slider gets at least
            // one entry.
            if (BannerCache.BANNERS != null && BannerCache.BANNERS.size() > 0) {
                for (int i = 0; i < BannerCache.BANNERS.size(); i++) {
                    // Only spaces are escaped. For example "promo 1.png" becomes "promo%201.png",
                    // while any other character in the stored URL is passed to the slider
                    // unchanged.
                    list.add(new RemoteBanner(BannerCache.BANNERS.get(i).getBannerurl().replaceAll(" ", "%20")));
                }
            } else {
                list.add(new DrawableBanner(R.drawable.logo));
            }
            bannerSlider.setBanners(list);
            bannerSlider.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onClick(int position) {
                    // banner clicks are ignored
                }
            });
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Any result code on the scan request, OK, cancelled or other, falls through to the
            // reload below. Only the optional debug log depends on the result code.
            if (requestCode == scanRequestCode) {
                if (resultCode == Activity.RESULT_OK) {
                    // Get String data from Intent
                    String returnString = data.getStringExtra("result");
                    if (AppConstants.DEBUG)
                        Log.e(TAG, returnString.toString());
                } else {
                    if (resultCode == Activity.RESULT_CANCELED) {
                        if (data != null) {
                            String returnString = data.getStringExtra("result");
                            if (returnString != null) {
                                returnString.equalsIgnoreCase("");
                            }
                        }
                    }
                }
                // add loader to the main screen
                rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.VISIBLE);
                // FLAG_NOT_TOUCHABLE blocks every touch on the window. Each path that sets it must
                // reach a path that clears it: onResponse, the offline branch of
                // reloadDashboard, or a catch block.
                getActivity().getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                reloadDashboard();
            }
        } catch (Exception e) {
            // clear loader to the main screen
            rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
            // Reached when an exception escapes before reloadDashboard runs, for example while
            // reading the result extra. It undoes the loader and touch block so the window stays
            // usable even though no reload was sent.
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            Intent openActivity;
            // Only the two buttons that onCreateView registers arrive here. Any other view id
            // falls through the switch with no effect.
            switch (v.getId()) {
                case R.id.fab_report:
                    openActivity = new Intent(getActivity(), ReportServicesActivity.class);
                    getActivity().startActivity(openActivity);
                    getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    break;
                case R.id.refresh_fab:
                    // add loader to the main screen
                    rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.VISIBLE);
                    // Shows the loader and blocks touches before reloadDashboard, in the same
                    // order onActivityResult and onRechargeResult use. The reload's reply in
                    // onResponse clears both.
                    getActivity().getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    reloadDashboard();
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden for the host window. This runs before super.onCreate and
        // uses getActivity(), which is non-null here because a fragment is attached before its
        // onCreate.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // Everything from here down must be ready before onCreateView and before any request.
        // Those paths read sessionStore, apiListener and progressDialog without null checks.
        sessionStore = new SessionManager(getActivity());
        appPreferences = new AppPreferences(getActivity());
        apiListener = this;
        rechargeListener = this;
        // Registers this instance globally. A newer HomeFragment replaces it in HOME_LISTENER, and
        // onDestroy clears it.
        AppConstants.HOME_LISTENER = this;
        pendingRechargeListener = AppConstants.MAIN_LISTENER;
        progressDialog = new ProgressDialog(getActivity());
        // The dialog cannot be dismissed by the user, so it stays up until hideProgress runs from
        // onResponse.
        progressDialog.setCancelable(false);

        ImageLoader loader = ImageLoader.getInstance();
        // init() runs only while isInited() returns false, so repeated calls do not repeat it.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        }
    }

    @Override
    public void onDestroy() {
        // The identity check stops an older instance that is destroyed after a newer one
        // registered from wiping out the newer registration.
        if (AppConstants.HOME_LISTENER == this) {
            AppConstants.HOME_LISTENER = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is set first because every loader toggle in this class, including the one just
        // below, finds the loading view through it.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // get reference to coordinator layout
        coordinatorLayout = rootView.findViewById(R.id.coordinatorhome);

        // clear loader to the main screen
        rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);

        marqueeText = rootView.findViewById(R.id.marqueetext);

        // Starts at MATCH_PARENT so the strip spans its parent on the first layout pass. The
        // posted runnable below then fixes that measured size.
        marqueeText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        String marqueetexts = sessionStore.getNews();
        // News of zero or one character hides the strip. onResponse later updates the text but
        // never makes the strip visible again.
        if (marqueetexts.length() > 1) {
            marqueeText.setText(Html.fromHtml(marqueetexts));
            marqueeText.setSingleLine(true);
            marqueeText.setSelected(true);
        } else {
            marqueeText.setVisibility(View.GONE);
        }

        // Runs after the first layout pass and replaces MATCH_PARENT with the measured width and
        // height in pixels. Later text set by onResponse then scrolls inside a strip of fixed size
        // instead of resizing it.
        marqueeText.post(new Runnable() {
            @Override
            public void run() {
                marqueeText.setLayoutParams(new RelativeLayout.LayoutParams(marqueeText.getWidth(), marqueeText.getHeight()));
            }
        });

        // initialize banner slider
        bannerSlider = rootView.findViewById(R.id.banner_slider1);

        // fetch dashboard and load banner
        fetchDashboard();

        textBox = rootView.findViewById(R.id.textbox);

        tabGrid = rootView.findViewById(R.id.gridviewtab);

        // Needs tabGrid, found just above, and sessionStore from onCreate. The session flags are
        // read only at this moment, so the grid does not change until the view is created again.
        setupHomeTabs();

        textBox.setText(getString(R.string.recharge_paybills));

        // The targets are read only here; onResponse does not refresh them.
        saleTarget = rootView.findViewById(R.id.saletarget);
        remainingTarget = rootView.findViewById(R.id.remainingtarget);

        // The target strings are shown exactly as stored, with no formatting or currency prefix.
        saleTarget.setText(sessionStore.getSaleTarget());
        remainingTarget.setText(sessionStore.getRemainingTarget());

        // A failure anywhere in this block jumps to the catch. Steps after the failing one, such
        // as the status text, keep whatever the layout defined.
        try {
            rechargeProvider = rootView.findViewById(R.id.recharge_provider);
            rechargeProvider.setText(sessionStore.getLastProvider());
            rechargeMobile = rootView.findViewById(R.id.recharge_mn);
            rechargeMobile.setText(sessionStore.getLastNumber());
            rechargeAmount = rootView.findViewById(R.id.recharge_amount);
            // CURRENCY is joined as plain text, so an empty stored amount shows the currency
            // prefix alone.
            rechargeAmount.setText(AppConstants.CURRENCY + sessionStore.getLastAmount());
            rechargeTime = rootView.findViewById(R.id.recharge_time);
            rechargeStatus = rootView.findViewById(R.id.recharge_status);
            // Both the literal text "null" and an empty string mean no time is known, and the
            // field is left blank.
            if (sessionStore.getLastTime().equals("null") || sessionStore.getLastTime().length() <= 0) {
                rechargeTime.setText("");
            } else {
                // The stored text must begin with the pattern yyyy-MM-dd'T'HH:mm:ss. Otherwise
                // parse throws ParseException and the catch shows the raw text. Characters after
                // the seconds are not read.
                Date date1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(sessionStore.getLastTime());

                // Day and month names follow the default locale.
                DateFormat dateFormat = new SimpleDateFormat("EE dd MMMM yyyy hh:mm aa");
                // Parsing and formatting both use the default time zone, so the clock value is
                // unchanged. Only the layout changes, to weekday, day, full month name, year and a
                // 12-hour time with an AM/PM marker.
                rechargeTime.setText(dateFormat.format(date1));
            }
            // The comparison is exact and case-sensitive. Only "FAILED" turns red; any other
            // status, including an empty one or "failed", is shown in green.
            if (sessionStore.getLastStatus().equals("FAILED")) {
                rechargeStatus.setTextColor(Color.RED);
                rechargeStatus.setText(sessionStore.getLastStatus());
            } else {
                rechargeStatus.setTextColor(Color.parseColor("#259b24"));
                rechargeStatus.setText(sessionStore.getLastStatus());
            }
        } catch (Exception e) {
            // Falls back to the stored time text without parsing it, so the user still sees a
            // value when the pattern does not match.
            rechargeTime.setText(sessionStore.getLastTime());
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }

        // reference to refresh button
        rootView.findViewById(R.id.refresh_fab).setOnClickListener(this);

        // reference to report button
        rootView.findViewById(R.id.fab_report).setOnClickListener(this);

        return rootView;
    }

    /**
     * Called with a null bean from onResponse. In that case the dashboard reload is skipped,
     * and only the activity tag and loader check run.
     */
    @Override
    public void onRechargeResult(SessionManager session, RechargeBean rechargeBean,
                                 String activity, String msg) {
        try {
            // Reloads only when both a session and a bean arrive. The loader and touch block set
            // here are cleared by onResponse when the dashboard reply comes back.
            if (session != null && rechargeBean != null) {
                rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.VISIBLE);
                getActivity().getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                reloadDashboard();
            }

            // The activity string acts as a tag. "log" requests the recent transaction log and
            // "logall" the full one, while any other tag, such as the "1" that onResponse sends,
            // requests neither. A null tag throws and is logged by the catch.
            if (activity.equals("log")) {
                fetchTransactionLog(false);
            }

            if (activity.equals("logall")) {
                fetchTransactionLog(true);
            }

            // Initialises the image loader if it has not been set up yet. When onCreate has
            // already done so, this check does nothing.
            ImageLoader loader = ImageLoader.getInstance();
            if (!loader.isInited()) {
                loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
            }
        } catch (Exception e) {
            // Unlike most catch blocks in this class, this one only records the exception and does
            // not print a stack trace.
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    public final void showPayDialog() {
        try {
            // requireActivity throws IllegalStateException when the fragment is not attached. The
            // catch below logs that, and no dialog appears.
            final Dialog builder = new Dialog(requireActivity());
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            builder.setCancelable(true);
            // Makes the dialog window's background transparent so only the pay_alert layout's own
            // background shows. requireNonNull turns a missing window into an exception caught
            // below.
            Objects.requireNonNull(builder.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            builder.setContentView(R.layout.pay_alert);
            GridView gridview = builder.findViewById(R.id.gridview);

            final List<TabBean> tabs = new ArrayList<>();

            // The add-money flag is checked again for each option. With the flag "true" and all
            // three modes enabled, the grid lists tab id 2, then id 1, then id 0. If the flag is
            // anything else, the list is empty and the dialog opens with no options.
            if (sessionStore.getAddMoneyFlag().equals("true")) {
                if (sessionStore.hasUpiMode("tezupi"))
                    tabs.add(new TabBean(2, R.drawable.ic_rupees, getResources().getString(R.string.tez_upi_add), "", "#ffffffff"));
            }

            if (sessionStore.getAddMoneyFlag().equals("true")) {
                if (sessionStore.hasUpiMode("mrobo"))
                    tabs.add(new TabBean(1, R.drawable.ic_rupees, getResources().getString(R.string.qr_add), "", "#ffffffff"));
            }

            if (sessionStore.getAddMoneyFlag().equals("true")) {
                if (sessionStore.hasUpiMode("yesbank"))
                    tabs.add(new TabBean(0, R.drawable.ic_rupees, getResources().getString(R.string.yesupi), "", "#ffffffff"));
            }

            TabAdapter tab = new PayTabAdapter(getActivity(), tabs, "0");
            tab.notifyDataSetChanged();
            gridview.setAdapter(tab);
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Intent openActivity;
                    // The tab id, not the position, picks the activity. In the three-option list
                    // above, position 0 holds id 2, so it opens the activity of the id 2 branch.
                    long tabId = tabs.get(position).getId();
                    if (tabId == 0) {
                        openActivity = new Intent(getActivity(), UsingUPIYesBankActivity.class);
                        getActivity().startActivity(openActivity);
                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (tabId == 1) {
                        openActivity = new Intent(getActivity(), UsingMobRobUPIActivity.class);
                        getActivity().startActivity(openActivity);
                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (tabId == 2) {
                        openActivity = new Intent(getActivity(), UsingTazUPIActivity.class);
                        getActivity().startActivity(openActivity);
                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                    // The dialog closes after any tap, even one whose id matches no branch. This
                    // handler runs after showPayDialog has returned, so its catch does not cover
                    // exceptions thrown here.
                    builder.cancel();
                }
            });
            builder.show();
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String type, String jsonString) {
        try {
            // clear loader to the main screen
            rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
            // Runs before branching, so every response type, including those that leave this
            // screen, starts with the loader hidden, touches allowed and the progress dialog gone.
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            hideProgress();
            // type carries the outcome, and jsonString is a message or payload whose meaning
            // depends on type. The checks are exact string matches. A null type throws and ends in
            // the outer catch.
            if (type.equals("SUCCESS")) {
                // Rereads the displayed values from sessionStore rather than from jsonString. The
                // news text is set even when it is empty.
                marqueeText.setText(Html.fromHtml(sessionStore.getNews()));
                marqueeText.setSingleLine(true);
                marqueeText.setSelected(true);
                rechargeProvider.setText(sessionStore.getLastProvider());
                rechargeMobile.setText(sessionStore.getLastNumber());
                rechargeAmount.setText(AppConstants.CURRENCY + sessionStore.getLastAmount());
                try {
                    // Same parsing and colour rules as onCreateView. A parse failure again shows
                    // the raw time text and skips the status update for this reply.
                    if (sessionStore.getLastTime().equals("null") || sessionStore.getLastTime().length() <= 0) {
                        rechargeTime.setText("");
                    } else {
                        Date date1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(sessionStore.getLastTime());
                        DateFormat dateFormat = new SimpleDateFormat("EE dd MMMM yyyy hh:mm aa");
                        rechargeTime.setText(dateFormat.format(date1));
                    }
                    if (sessionStore.getLastStatus().equals("FAILED")) {
                        rechargeStatus.setTextColor(Color.RED);
                        rechargeStatus.setText(sessionStore.getLastStatus());
                    } else {
                        rechargeStatus.setTextColor(Color.parseColor("#259b24"));
                        rechargeStatus.setText(sessionStore.getLastStatus());
                    }
                } catch (Exception e) {
                    rechargeTime.setText(sessionStore.getLastTime());
                    ErrorLogger.getInstance().log(TAG);
                    ErrorLogger.getInstance().recordException(e);
                    e.printStackTrace();
                }

                // Sends a null bean with the fixed strings "1" and "2". If the listener is this
                // fragment, the null bean skips a second reload and the "1" tag matches no log
                // request, so no further request is sent and the reply chain ends here.
                if (pendingRechargeListener != null) {
                    pendingRechargeListener.onRechargeResult(sessionStore, null, "1", "2");
                }
            } else if (type.equals("LOGINOTP")) {
                // clear loader to the main screen
                rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                // Sends the user to the login screen and finishes the host activity. Unlike the
                // LOGOUT branch, it leaves the stored session untouched.
                Intent logout = new Intent(getActivity(), LoginActivity.class);
                startActivity(logout);
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else if (type.equals("899")) {
                // The banners come from BannerCache, not from jsonString, which this branch
                // ignores.
                showBanners();
            } else if (type.equals("CALL")) {
                // Uses builder style 2, while the error dialogs in this method use style 3. The
                // title is the literal type text.
                new AlertDialogBuilder(getActivity(), 2)
                        .setTitle(type)
                        .setMessage(jsonString)
                        .show();
            } else if (type.equals("LOGOUT")) {
                // Marks the session as logged out with blank values before it opens the login
                // screen. The server's message in jsonString is then shown as a long toast.
                sessionStore.setSession(AppConstants.LOGOUT_FLAG, AppConstants.BLANK_VALUE, AppConstants.BLANK_VALUE);
                Intent logout = new Intent(getActivity(), LoginActivity.class);
                startActivity(logout);
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                // getActivity() is still non-null here because finish only schedules the
                // activity's teardown and does not detach the fragment at once.
                Toast.makeText(getActivity(), "" + jsonString, Toast.LENGTH_LONG).show();
            } else if (type.equals("100")) {
                try {
                    this.jsonResponse = jsonString;
                    // Parsing is skipped for null, the text "null", an empty string and an empty
                    // JSON array. jsonString is tested for null first, so equals never runs on a
                    // null reference.
                    if (jsonString != null && !jsonString.equals("null") &&
                            !this.jsonResponse.equals("") && !this.jsonResponse.equals("[]")) {
                        JSONObject jobj = new JSONObject(this.jsonResponse);
                        // Both statuscode and status must be present. Otherwise getString throws
                        // JSONException, and the inner catch drops the reply without a toast or
                        // any field change.
                        String statuscode = jobj.getString("statuscode");
                        String message = jobj.getString("status");

                        if (statuscode.equals("SUCCESS")) {
                            // Keys are read in this order and each field is assigned at once, so a
                            // missing key stops the loop partway. For example, if user_code is
                            // absent, environment through callbackUrl take new values while
                            // userCode, initiatorLogoUrl and partnerName keep their old ones.
                            this.environment = jobj.getString("environment");
                            this.product = jobj.getString("product");
                            this.secretKeyTimestamp = jobj.getString("secret_key_timestamp");
                            this.secretKey = jobj.getString("secret_key");
                            this.developerKey = jobj.getString("developer_key");
                            this.initiatorId = jobj.getString("initiator_id");
                            this.callbackUrl = jobj.getString("callback_url");
                            this.userCode = jobj.getString("user_code");
                            this.initiatorLogoUrl = jobj.getString("initiator_logo_url");
                            this.partnerName = jobj.getString("partner_name");
                        } else {
                            // Any statuscode other than SUCCESS shows the status text as a short
                            // toast and leaves all the stored fields as they were.
                            Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Failures in this branch are only printed. They are not sent to ErrorLogger
                    // and no dialog appears.
                    e.printStackTrace();
                }
            } else if (type.equals("101")) {
                // Shows jsonString itself as the dialog message under the generic error title.
                new AlertDialogBuilder(getActivity(), 3)
                        .setTitle(getString(R.string.oops))
                        .setMessage(jsonString)
                        .show();
            } else if (type.equals("FAILED")) {
                // clear loader to the main screen
                rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                // Like LOGINOTP, goes to the login screen and finishes the host without changing
                // the stored session.
                Intent logout = new Intent(getActivity(), LoginActivity.class);
                startActivity(logout);
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else if (type.equals("ERROR")) {
                // clear loader to the main screen
                rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                // Unlike the final fallback, this branch shows the text the server sent in
                // jsonString.
                new AlertDialogBuilder(getActivity(), 3)
                        .setTitle(getString(R.string.oops))
                        .setMessage(jsonString)
                        .show();
            } else {
                // clear loader to the main screen
                rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                // Fallback for any type string that matched no branch above. It shows a fixed
                // server-error message and ignores jsonString.
                new AlertDialogBuilder(getActivity(), 3)
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.server))
                        .show();
            }
        } catch (Exception e) {
            // clear loader to the main screen
            rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
            // Repeats the unblocking so that a failure partway through any branch still leaves the
            // window touchable and the loader hidden.
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    // TRANSACTION LOG API CALL
    public void fetchTransactionLog(boolean all) {
        try {
            if (AppUtils.NetworkChecker.isConnected(getActivity())) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.SESSION_ID, sessionStore.getSessionId());
                params.put(AppConstants.DOMAIN_KEY, AppConstants.DOMAIN_NAME);
                // all selects LOG_ALL_URL, otherwise LOG_URL. Both carry the same session id and
                // domain and reply through onResponse. No loader is shown, and offline only the
                // network dialog appears.
                if (all) {
                    TransactionLogApi.getInstance(getActivity()).request(this.apiListener, AppConstants.LOG_ALL_URL, params);
                } else {
                    TransactionLogApi.getInstance(getActivity()).request(this.apiListener, AppConstants.LOG_URL, params);
                }
            } else {
                new AlertDialogBuilder(getActivity(), 3)
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public final void setupHomeTabs() {
        try {
            // buildHomeTabs is called twice, once to test for emptiness and once for the adapter,
            // and each call reads the session flags again. The list is empty only when building
            // fails before the first fixed tab is added, and then the whole tab section is hidden.
            if (!buildHomeTabs().isEmpty()) {
                // The click handler reads the tapped tab from the grid's own adapter, so a later
                // change of the session flags cannot shift it.
                homeTabAdapter = new HomeTabAdapter(getActivity(), buildHomeTabs(), "");
                tabGrid.setAdapter(homeTabAdapter);
                // This listener runs long after setupHomeTabs has returned, so the surrounding try
                // does not catch exceptions thrown when a tab is tapped.
                tabGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        Intent openActivity;
                        // Ids are the fixed integers set in buildHomeTabs. The chain below
                        // compares them in turn, and an id with no branch does nothing.
                        int tabId = ((HomeTabBean) parent.getItemAtPosition(position)).getId();
                        if (tabId == 0) {
                            // Ids 0 to 11, 18, 26, 27, 29, 30, 31 and 37 all open
                            // OperatorsActivity and differ only in the title and type extras. Ids
                            // 29, 30 and 31 use the same constant for both extras.
                            openActivity = new Intent(getActivity(), OperatorsActivity.class);
                            // Id 0 takes its title from a constant instead of a string resource,
                            // unlike the other OperatorsActivity branches.
                            openActivity.putExtra(AppConstants.INTENT_TITLE, AppConstants.DEFAULT_TITLE);
                            openActivity.putExtra(AppConstants.INTENT_TYPE, AppConstants.DEFAULT_TYPE);
                            getActivity().startActivity(openActivity);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 1) {
                            openActivity = new Intent(getActivity(), OperatorsActivity.class);
                            openActivity.putExtra(AppConstants.INTENT_TITLE, getActivity().getResources().getString(R.string.TITLE_MOBILE_HOME));
                            openActivity.putExtra(AppConstants.INTENT_TYPE, AppConstants.MOBILE);
                            getActivity().startActivity(openActivity);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 2) {
                            openActivity = new Intent(getActivity(), OperatorsActivity.class);
                            openActivity.putExtra(AppConstants.INTENT_TITLE, getActivity().getResources().getString(R.string.TITLE_DTH_HOME));
                            openActivity.putExtra(AppConstants.INTENT_TYPE, AppConstants.DTH);
                            getActivity().startActivity(openActivity);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 3) {
                            openActivity = new Intent(getActivity(), OperatorsActivity.class);
                            openActivity.putExtra(AppConstants.INTENT_TITLE, getActivity().getResources().getString(R.string.TITLE_POSTPAID_HOME));
                            openActivity.putExtra(AppConstants.INTENT_TYPE, AppConstants.POSTPAID);
                            getActivity().startActivity(openActivity);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 4) {
                            openActivity = new Intent(getActivity(), OperatorsActivity.class);
                            openActivity.putExtra(AppConstants.INTENT_TITLE, getActivity().getResources().getString(R.string.TITLE_BROADBAND_HOME));
                            openActivity.putExtra(AppConstants.INTENT_TYPE, AppConstants.BROADBAND);
                            getActivity().startActivity(openActivity);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 5) {
                            openActivity = new Intent(getActivity(), OperatorsActivity.class);
                            openActivity.putExtra(AppConstants.INTENT_TITLE, getActivity().getResources().getString(R.string.TITLE_LANDLINE_HOME));
                            openActivity.putExtra(AppConstants.INTENT_TYPE, AppConstants.LANDLINE);
                            getActivity().startActivity(openActivity);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 6) {
                            openActivity = new Intent(getActivity(), OperatorsActivity.class);
                            openActivity.putExtra(AppConstants.INTENT_TITLE, getActivity().getResources().getString(R.string.TITLE_DATACARD_HOME));
                            openActivity.putExtra(AppConstants.INTENT_TYPE, AppConstants.DATACARD);
                            getActivity().startActivity(openActivity);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 7) {
                            openActivity = new Intent(getActivity(), OperatorsActivity.class);
                            openActivity.putExtra(AppConstants.INTENT_TITLE, getActivity().getResources().getString(R.string.TITLE_DTH_CONN_HOME));
                            openActivity.putExtra(AppConstants.INTENT_TYPE, AppConstants.DTH_CONNECTION);
                            getActivity().startActivity(openActivity);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 8) {
                            openActivity = new Intent(getActivity(), OperatorsActivity.class);
                            openActivity.putExtra(AppConstants.INTENT_TITLE, getActivity().getResources().getString(R.string.TITLE_ELECTRICITY_HOME));
                            openActivity.putExtra(AppConstants.INTENT_TYPE, AppConstants.ELECTRICITY);
                            getActivity().startActivity(openActivity);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 9) {
                            openActivity = new Intent(getActivity(), OperatorsActivity.class);
                            openActivity.putExtra(AppConstants.INTENT_TITLE, getActivity().getResources().getString(R.string.TITLE_GAS_HOME));
                            openActivity.putExtra(AppConstants.INTENT_TYPE, AppConstants.GAS);
                            getActivity().startActivity(openActivity);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 10) {
                            openActivity = new Intent(getActivity(), OperatorsActivity.class);
                            openActivity.putExtra(AppConstants.INTENT_TITLE, getActivity().getResources().getString(R.string.TITLE_WATER_HOME));
                            openActivity.putExtra(AppConstants.INTENT_TYPE, AppConstants.WATER);
                            getActivity().startActivity(openActivity);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 11) {
                            openActivity = new Intent(getActivity(), OperatorsActivity.class);
                            openActivity.putExtra(AppConstants.INTENT_TITLE, getActivity().getResources().getString(R.string.TITLE_INSURANCE_HOME));
                            openActivity.putExtra(AppConstants.INTENT_TYPE, AppConstants.INSURANCE);
                            getActivity().startActivity(openActivity);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 12) {
                            // Id 12 only shows a coming-soon toast and opens nothing.
                            Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                        } else if (tabId == 13) {
                            // Two flags from the system config choose the target. KYC mandatory
                            // and approved, or KYC not mandatory, opens the same activity, while
                            // mandatory but not approved opens the KYC activity instead.
                            if (sessionStore.getSystemConfig().isIpaydmrkycmandatory()) {
                                if (sessionStore.getSystemConfig().isIsipaykycapproved()) {
                                    openActivity = new Intent(getActivity(), MoneyIPayActivity.class);
                                    getActivity().startActivity(openActivity);
                                    getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                } else {
                                    openActivity = new Intent(getActivity(), KYCIPayActivity.class);
                                    getActivity().startActivity(openActivity);
                                    getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                }
                            } else {
                                openActivity = new Intent(getActivity(), MoneyIPayActivity.class);
                                getActivity().startActivity(openActivity);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                            }
                        } else if (tabId == 14) {
                            openActivity = new Intent(getActivity(), MoneyActivity.class);
                            getActivity().startActivity(openActivity);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 15) {
                            openActivity = new Intent(getActivity(), ClareMoneyActivity.class);
                            getActivity().startActivity(openActivity);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 18) {
                            openActivity = new Intent(getActivity(), OperatorsActivity.class);
                            openActivity.putExtra(AppConstants.INTENT_TITLE, getActivity().getResources().getString(R.string.TITLE_UTILITIES_HOME));
                            openActivity.putExtra(AppConstants.INTENT_TYPE, AppConstants.UTILITIES);
                            getActivity().startActivity(openActivity);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 26) {
                            openActivity = new Intent(getActivity(), OperatorsActivity.class);
                            openActivity.putExtra(AppConstants.INTENT_TITLE, getActivity().getResources().getString(R.string.TITLE_WALLET_HOME));
                            openActivity.putExtra(AppConstants.INTENT_TYPE, AppConstants.WALLET);
                            getActivity().startActivity(openActivity);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 27) {
                            openActivity = new Intent(getActivity(), OperatorsActivity.class);
                            openActivity.putExtra(AppConstants.INTENT_TITLE, getActivity().getResources().getString(R.string.TITLE_FASTAG_HOME));
                            openActivity.putExtra(AppConstants.INTENT_TYPE, AppConstants.FASTAG);
                            getActivity().startActivity(openActivity);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 28) {
                            openActivity = new Intent(getActivity(), GPlayActivity.class);
                            getActivity().startActivity(openActivity);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 29) {
                            openActivity = new Intent(getActivity(), OperatorsActivity.class);
                            openActivity.putExtra(AppConstants.INTENT_TITLE, AppConstants.BUS);
                            openActivity.putExtra(AppConstants.INTENT_TYPE, AppConstants.BUS);
                            getActivity().startActivity(openActivity);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 37) {
                            openActivity = new Intent(getActivity(), OperatorsActivity.class);
                            openActivity.putExtra(AppConstants.INTENT_TITLE, getActivity().getResources().getString(R.string.TITLE_LPGGAS_HOME));
                            openActivity.putExtra(AppConstants.INTENT_TYPE, AppConstants.LPG_GAS);
                            getActivity().startActivity(openActivity);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 30) {
                            openActivity = new Intent(getActivity(), OperatorsActivity.class);
                            openActivity.putExtra(AppConstants.INTENT_TITLE, AppConstants.TOURS);
                            openActivity.putExtra(AppConstants.INTENT_TYPE, AppConstants.TOURS);
                            getActivity().startActivity(openActivity);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 31) {
                            openActivity = new Intent(getActivity(), OperatorsActivity.class);
                            openActivity.putExtra(AppConstants.INTENT_TITLE, AppConstants.HOTELS);
                            openActivity.putExtra(AppConstants.INTENT_TYPE, AppConstants.HOTELS);
                            getActivity().startActivity(openActivity);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 51) {

                        } else if (tabId == 510) {
                            // Id 510, the add-money tab, opens the payment-mode dialog on this
                            // screen instead of starting an activity.
                            showPayDialog();
                        } else if (tabId == 511) {
                            openActivity = new Intent(getActivity(), UsingUPIYesBankActivity.class);
                            getActivity().startActivity(openActivity);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 52) {
                            // Id 52 sends the UPI details request. Its reply comes back through
                            // onResponse, which hides the progress dialog.
                            fetchUpiDetails();
                        } else if (tabId == 53) {
                            openActivity = new Intent(getActivity(), EkoSettlementActivity.class);
                            getActivity().startActivity(openActivity);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 54) {

                        } else if (tabId == 55) {
                            openActivity = new Intent(getActivity(), UPIPayActivity.class);
                            getActivity().startActivity(openActivity);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 56) {
                            openActivity = new Intent(getActivity(), ScanPayActivity.class);
                            getActivity().startActivity(openActivity);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 1000) {
                            // Id 1000 does not navigate. It shows the progress dialog and waits
                            // for onResponse.
                            requestSecretKey();
                        } else if (tabId == 1001) {
                            openActivity = new Intent(getActivity(), HistoryActivity.class);
                            getActivity().startActivity(openActivity);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 1002) {
                            openActivity = new Intent(getActivity(), DMRHistoryActivity.class);
                            getActivity().startActivity(openActivity);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 1003) {
                            String url = AppConstants.WHATSAPP_URL;
                            // Every literal "TEXT" in the URL template is replaced with the stored
                            // chat text as it is, and the result is opened with ACTION_VIEW. If no
                            // installed app handles that URL, startActivity throws
                            // ActivityNotFoundException.
                            url = url.replace("TEXT", sessionStore.getChatText());
                            Uri webpage = Uri.parse(url);
                            Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
                            startActivity(myIntent);
                        }
                    }
                });
            } else {
                rootView.findViewById(R.id.tab).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * The progress dialog is shown only when online. onResponse hides it for every response
     * type.
     */
    public final void requestSecretKey() {
        try {
            if (AppUtils.NetworkChecker.isConnected(getActivity())) {
                // The message comes from a string resource here, while fetchUpiDetails sets a
                // literal. Both share one dialog, so the text is reset on each call.
                progressDialog.setMessage(getActivity().getString(R.string.please_wait));
                showProgress();

                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.SESSION_ID, sessionStore.getSessionId());
                params.put(AppConstants.DOMAIN_KEY, AppConstants.DOMAIN_NAME);
                SecretKeyApi.getInstance(getActivity()).request(this.apiListener, AppConstants.SECRET_KEY_URL, params);
            } else {
                new AlertDialogBuilder(getActivity(), 3)
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Like requestSecretKey, it shows the non-cancelable progress dialog before sending, which
     * keeps further taps from reaching the screen until onResponse hides it. Offline, only the
     * network dialog appears.
     */
    public void fetchUpiDetails() {
        try {
            if (AppUtils.NetworkChecker.isConnected(getActivity())) {
                progressDialog.setMessage("Please wait Loading.....");
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.SESSION_ID, sessionStore.getSessionId());
                params.put(AppConstants.DOMAIN_KEY, AppConstants.DOMAIN_NAME);
                UpiDetailsApi.getInstance(getActivity()).request(this.apiListener, AppConstants.UPI_DETAILS_URL, params);
            } else {
                new AlertDialogBuilder(getActivity(), 3)
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Produces the home grid entries in a fixed order. Add money (510), mobile (1), DTH (2),
     * postpaid (3) and electricity (8) appear only when their flag equals "true" exactly, and ids
     * 1000 and 1003 are then appended unconditionally. With every flag "true" the list holds seven
     * tabs; with none, two. The fourth argument repeats the id as text.
     */
    public List buildHomeTabs() {
        List<HomeTabBean> tabs = new ArrayList<>();
        try {
            // Any exception, such as a null flag, stops the adds at that point, and the method
            // returns the tabs added so far.
            if (sessionStore.getAddMoneyFlag().equals("true")) {
                tabs.add(new HomeTabBean(510, R.drawable.ic_mobrob, getResources().getString(R.string.ADD_MONEY), "510"));
            }
            if (sessionStore.getMobileFlag().equals("true")) {
                tabs.add(new HomeTabBean(1, R.drawable.ic_prepaid, getResources().getString(R.string.MOBILE_HOME), "1"));
            }
            if (sessionStore.getDthFlag().equals("true")) {
                tabs.add(new HomeTabBean(2, R.drawable.ic_dishtv, getResources().getString(R.string.DTH_HOME), "2"));
            }
            if (sessionStore.getPostpaidFlag().equals("true")) {
                tabs.add(new HomeTabBean(3, R.drawable.ic_postpaid, getResources().getString(R.string.POSTPAID_HOME), "3"));
            }
            if (sessionStore.getElectricityFlag().equals("true")) {
                tabs.add(new HomeTabBean(8, R.drawable.ic_elect, getResources().getString(R.string.ELECTRICITY_HOME), "8"));
            }
            tabs.add(new HomeTabBean(1000, R.drawable.question, getResources().getString(R.string.Call_Me), "1000"));
            tabs.add(new HomeTabBean(1003, R.drawable.ic_whatsapp, getResources().getString(R.string.talk2us), "1003"));
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        return tabs;
    }
}
