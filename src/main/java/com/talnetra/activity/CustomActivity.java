/*
 * Runs the main signed-in screen. It fills the name and mobile labels from the session, starts the
 * dashboard, profile, recharge-history and commission requests, and shows a single Home page in a
 * ViewPager. Each request passes this activity as its ApiResponseListener, so replies come back
 * through onResponse. onResponse hides the progress dialog and then either fills the role label or
 * pops up a timed balance card. The activity also puts itself in two AppConstants static fields
 * while it is alive, and onDestroy clears them only if they still point at it.
 */
package com.talnetra.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cc.BalanceApi;
import cc.CommissionApi;
import cc.DashboardApi;
import cc.ProfileApi;
import cc.RechargeHistoryApi;

import cg.PopupBuilder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talnetra.R;
import com.talnetra.model.RechargeBean;
import com.talnetra.secure.ForgotMpinActivity;

import session.SessionManager;

import base.BaseActivity;

import listener.ApiResponseListener;
import listener.RechargeResultListener;

import dialog.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.LocationHelper;
import kd.LocationTracker;

import common.AppConstants;
import common.AppPreferences;
import common.AppUtils;

import logging.ErrorLogger;

import app.home.HomeFragment;

/**
 * Implements both listener interfaces itself, so responseListener and rechargeListener end up
 * holding this same instance.
 */
public class CustomActivity extends BaseActivity implements ApiResponseListener,
		RechargeResultListener {

	/**
	 * Passed to ErrorLogger.log before most recorded exceptions, so log entries carry the simple
	 * class name.
	 */
	public static final String TAG = CustomActivity.class.getSimpleName();
	public Bundle savedInstanceState;
	public Context context;
	public CoordinatorLayout coordinatorLayout;
	public TextView nameTxt;
	public TextView noTxt;
	public TextView roleTxt;
	public FloatingActionButton fab;
	public Toolbar toolbar;
	public ApiResponseListener responseListener;
	public RechargeResultListener rechargeListener;
	public SessionManager userSession;
	/**
	 * Shared by requestBalance, which shows it, and onResponse, which hides it. It is not
	 * cancelable, so the user cannot dismiss it while a balance request is pending.
	 */
	public ProgressDialog progress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_view_icon_text_tabs);
		new SessionManager(this).applyStatusBarStyle(CustomActivity.this, false);
		new SessionManager(this).setupWindow(getWindow(), getWindow().getDecorView());
		context = this;
		// Stores this instance in shared static fields that other code can read, until onDestroy.
		AppConstants.currentActivity = CustomActivity.this;
		this.savedInstanceState = savedInstanceState;
		responseListener = this;
		rechargeListener = this;
		AppConstants.MAIN_LISTENER = this;
		// get user data from session
		userSession = new SessionManager(getApplicationContext());

		progress = new ProgressDialog(context);
		progress.setCancelable(false);

		coordinatorLayout = findViewById(R.id.coordinator);
		fab=findViewById(R.id.fab);

		nameTxt = findViewById(R.id.name);
		nameTxt.setText(userSession.getFirstName()+" "+userSession.getLastName());
		noTxt = findViewById(R.id.no);
		noTxt.setText(userSession.getMobile());
		roleTxt=findViewById(R.id.role);
		// Left blank until a reply with code "PARENTS" reaches onResponse and fills it from
		// AppPreferences.
		roleTxt.setText("");
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		// Any exception in this block is logged and every later step in it is skipped. The fab
		// listener below sits outside the block, so it is still attached even if startup fails.
		try {
			// An empty pending id skips the live-status refresh.
			if (userSession.getPendingId().length() > 0)
				userSession.refLiveStatus(userSession.getPendingId());
			// The four requests are sent one after another, and this method does not wait for any
			// reply before sending the next.
			fetchDashboard();
			fetchProfile();
			fetchRechargeHistory();
			// The viewPager field must be assigned here before setupViewPager gets its adapter.
			viewPager = findViewById(R.id.viewpager);
			setupViewPager(viewPager);
			fetchCommission();
			// The flag is compared against the exact string "true". Any other value, such as
			// "True", skips the dialog.
			if(userSession.getOffersFlag().equals("true"))
				showOffersDialog();
			// Both the session flag and the profile's isCreatepin must hold. ForgotMpinActivity
			// then opens on top, and this activity stays in the back stack.
			if(userSession.getCreatePinFlag().equals("true") && userSession.getProfile().isCreatepin()) {
				Intent intent = new Intent(context, ForgotMpinActivity.class);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
			}
			// POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older
			// devices skip the request. The request code is 100.
			if(  Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
				if(ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED){
					ActivityCompat.requestPermissions(CustomActivity.this,
							new String[]{Manifest.permission.POST_NOTIFICATIONS },
							100);
				}
			}
			// The check button asks for the balance, and a "SUCCESS" reply then shows the balance
			// card.
			findViewById(R.id.check).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					requestBalance();
				}
			});
		} catch (Exception e) {
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().recordException(e);
			e.printStackTrace();
		}
		// Re-sends the dashboard request on each tap.
		findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				fetchDashboard();
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Releases the shared static fields unless a newer instance has taken them.
		if (AppConstants.currentActivity == this)
			AppConstants.currentActivity = null;
		if (AppConstants.MAIN_LISTENER == this)
			AppConstants.MAIN_LISTENER = null;
		super.onDestroy();
	}

	/**
	 * Sends only the source parameter, unlike the other fetch methods, which also send the user
	 * code. When offline, it shows an alert instead of sending.
	 */
	private void fetchProfile() {
		try {
			if (AppUtils.NetworkChecker.isConnected(context)) {
				Map<String, String> params = new HashMap<>();
				params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
				ProfileApi.getInstance(context).request(this.responseListener, AppConstants.URL_PROFILE, params);
			} else {
				new AlertDialogBuilder(context, 3)
						.setTitle(getString(R.string.oops))
						.setMessage(getString(R.string.network_conn))
						.show();
			}
		}
		catch (Exception e){
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().recordException(e);
			e.printStackTrace();
		}
	}

	public final void showOffersDialog() {
		try {
			Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The transparent window background lets the offers layout's own shape show without
			// the default dialog frame.
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog.setContentView(R.layout.offers);
			((TextView) dialog.findViewById(R.id.title)).setText(userSession.getOfferTitle());

			WebView content = dialog.findViewById(R.id.content);
			// Renders the offer body from the session as HTML, encoded as UTF-8.
			content.loadData(userSession.getOfferBody(), "text/html", "UTF-8");
			dialog.show();
		}
		catch (Exception e){
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().recordException(e);
			e.printStackTrace();
		}
	}

	public ViewPager viewPager;

	/**
	 * This is the only fetch method that shows the progress dialog. The dialog stays up until
	 * onResponse hides it.
	 */
	public final void requestBalance(){
		try{
			if (!AppUtils.NetworkChecker.isConnected(context)) {
				new AlertDialogBuilder(context, 3)
						.setTitle(getString(R.string.oops))
						.setMessage(getString(R.string.network_conn))
						.show();

				// Returns before showProgress, so no dialog is left showing when there is no
				// network.
				return;
			}
			progress.setMessage(AppConstants.MSG_LOADING);
			showProgress();

			Map<String, String> params = new HashMap<>();
			params.put(AppConstants.KEY_USER_CODE, userSession.getUserCode());
			params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

			BalanceApi.getInstance(context).request(this.responseListener, AppConstants.URL_BALANCE, params);

		}catch(Exception e){
			e.printStackTrace();
			ErrorLogger.getInstance().recordException(e);
		}
	}

	public void fetchDashboard() {
		try {
			// Uses the application context both for the network check and for the DashboardApi
			// singleton.
			if (AppUtils.NetworkChecker.isConnected(getApplicationContext())) {
				Map<String, String> params = new HashMap<>();
				params.put(AppConstants.KEY_USER_CODE, userSession.getUserCode());
				params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
				DashboardApi.getInstance(getApplicationContext()).request(this.responseListener, AppConstants.URL_DASHBOARD, params);
			} else {
				new AlertDialogBuilder(context, 3)
						.setTitle(getString(R.string.oops))
						.setMessage(getString(R.string.network_conn))
						.show();
			}
		}
		catch (Exception e){
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().recordException(e);
			e.printStackTrace();
		}
	}

	/**
	 * To show progress dialog
	 */
	private void showProgress() {
		// The guard keeps a second tap on the check button from calling show on a dialog that is
		// already showing.
		if (!progress.isShowing()) {
			progress.show();
		}
	}
	/**
	 * To hide progress dialog
	 */
	private void hideProgress() {
		// onResponse calls this for every reply. It does nothing when the dialog is not showing,
		// which is the case for replies to requests that never showed it.
		if (progress.isShowing()) {
			progress.dismiss();
		}
	}

	public final void fetchRechargeHistory() {
		try {
			if (AppUtils.NetworkChecker.isConnected(context)) {
				Map<String, String> params = new HashMap<>();
				params.put(AppConstants.KEY_USER_CODE, userSession.getUserCode());
				params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
				RechargeHistoryApi.getInstance(context).request(this.responseListener, AppConstants.URL_RECHARGE_HISTORY, params);
			} else {
				new AlertDialogBuilder(context, 3)
						.setTitle(getString(R.string.oops))
						.setMessage(getString(R.string.network_conn))
						.show();
			}
		}
		catch (Exception e){
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().recordException(e);
			e.printStackTrace();
		}
	}

	/**
	 * Keeps two parallel lists that addFragment grows together, so one position indexes both the
	 * page and its title.
	 */
	public class TabPagerAdapter extends FragmentPagerAdapter {
		public final List<Fragment> mFragments = new ArrayList<>();
		public final List<String> mFragmentTitles = new ArrayList<>();
		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mFragmentTitles.get(position);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the stored instance, so each page's fragment is created once, in
			// setupViewPager.
			return mFragments.get(position);
		}
		public void addFragment(Fragment fragment, String title) {
			mFragments.add(fragment);
			mFragmentTitles.add(title);
		}
	}
	/**
	 * Adds only the Home page, so the pager has a count of one.
	 */
	public final void setupViewPager(ViewPager viewPager) {
		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
		adapter.addFragment(new HomeFragment(), "Home");
		viewPager.setAdapter(adapter);
	}

	/**
	 * Checks the network with the activity context but gets the CommissionApi singleton with the
	 * application context.
	 */
	public final void fetchCommission() {
		try {
			if (AppUtils.NetworkChecker.isConnected(context)) {
				Map<String, String> params = new HashMap<>();
				params.put(AppConstants.KEY_USER_CODE, userSession.getUserCode());
				params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
				CommissionApi.getInstance(getApplicationContext()).request(this.responseListener, AppConstants.URL_COMMISSION, params);
			} else {
				new AlertDialogBuilder(context, 3)
						.setTitle(getString(R.string.oops))
						.setMessage(getString(R.string.network_conn))
						.show();
			}
		}
		catch (Exception e){
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().recordException(e);
			e.printStackTrace();
		}
	}

	@Override
	public void onRechargeResult(SessionManager session,
										   RechargeBean responseBean, String refNo, String reqType) {

		// Prefers the session passed with the result and falls back to this activity's own session
		// when it is null.
		if (session != null) {
			nameTxt.setText(session.getFirstName()+" "+session.getLastName());
			noTxt.setText(session.getMobile());
		}else {
			nameTxt.setText(userSession.getFirstName()+" "+userSession.getLastName());
			noTxt.setText(userSession.getMobile());
		}

		LocationTracker locationTracker = LocationTracker.getInstance();
		// Sets a location only when the tracker is not already tracking, so an active tracker's
		// location is not overwritten.
		if (!locationTracker.isTracking()) {
			locationTracker.setLocation(LocationHelper.getLocation(this));
		}
	}

	public final void showBalanceCard() {
		try {
			// Shows a popup for 3000 ms at the top of the screen. The user can dismiss it earlier
			// by touching outside it.
			PopupBuilder.from((Activity) context)
					.setLayout(R.layout.custom_cookie)
					.setListener(new PopupBuilder.ViewBinder() {
						@Override
						public void onBind(final View view) {
							TextView mainTxt = view.findViewById(R.id.main_text);
							TextView tvCurbal = view.findViewById(R.id.bal_current);
							// The balance is printed through Double.toString, so a balance of 250
							// appears as the prefix followed by "250.0".
							tvCurbal.setText(AppConstants.CURRENCY_PREFIX + Double.valueOf(userSession.getCurrentBalance()).toString());
							// When the DMR flag is "true", a second row shows the DMR balance next
							// to the current balance. Otherwise the main label switches to the
							// account-balance string and the DMR rows are hidden.
							if(userSession.getDmrEnabled().equals("true")) {
								view.findViewById(R.id.view).setVisibility(View.VISIBLE);
								view.findViewById(R.id.dmrtext).setVisibility(View.VISIBLE);
								tvCurbal = view.findViewById(R.id.dmr_current);
								tvCurbal.setText(AppConstants.CURRENCY_PREFIX + Double.valueOf(userSession.getDmrBalance()).toString());
							}else {
								mainTxt.setText(getResources().getString(R.string.acount_balance));
								view.findViewById(R.id.view).setVisibility(View.GONE);
								view.findViewById(R.id.dmrtext).setVisibility(View.GONE);
							}

						}
					})
					.setCancelable(true).setOutsideTouchable(true)
					.setDuration(3000L)
					.setGravity(Gravity.TOP)
					.show();
		}catch (Exception e){
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().recordException(e);
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(String responseCode, String msg) {
		try {
			// Runs before the code checks, so every reply, whatever its code, dismisses a showing
			// progress dialog.
			hideProgress();
			// Only "PARENTS" and "SUCCESS" change the screen; any other code just hides the
			// dialog. A null code throws here and is caught below, after the dialog has already
			// been hidden.
			if(responseCode.equals("PARENTS")){
				// Joins the AppPreferences values stored under keys "0" and "1" with a single
				// space.
				roleTxt.setText(AppPreferences.get("0")+" "+ AppPreferences.get("1"));
			}else if(responseCode.equals("SUCCESS")){
				showBalanceCard();
			}

		}catch (Exception e){
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().recordException(e);
			e.printStackTrace();
		}
	}
}
