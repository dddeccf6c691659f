/*
 * Collects a date range, an optional number and a status from the screen and posts them through
 * ApiRequester as a history request. The answer comes back to onResponse, which on a "HISTORY"
 * reply binds BannerCache.historyList to the RecyclerView through a new HistoryAdapter. Requests
 * start from four places: the date-preset spinner, the search icon, swipe-to-refresh, and
 * onResult, which HistoryAdapter can call because it is handed this activity as its
 * ResultListener. The from/to day, month and year fields hold the last chosen dates and seed both
 * date pickers. selectedStatus holds the status filter and is shared by every request path. The
 * global AppConstants.showLoading flag decides whether a request shows the progress dialog.
 */
package com.talnetra.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ApiRequester;

import com.talnetra.R;
import com.talnetra.model.HistoryBean;

import adapter.HistoryAdapter;

import base.BaseActivity;

import session.SessionManager;

import listener.ApiResponseListener;
import listener.RecyclerItemClickListener;
import listener.ResultListener;

import dialog.AlertDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import common.AppConstants;
import common.AppUtils;

import logging.ErrorLogger;

import cache.BannerCache;

public class HistoryActivity extends BaseActivity implements View.OnClickListener, ApiResponseListener, ResultListener {
	public static final String TAG = "HistoryActivity";
	public SessionManager sessionManager;
	/**
	 * Both listener fields are set to this activity in onCreate, so API replies and adapter
	 * results come back here.
	 */
	public ApiResponseListener responseListener;
	public ResultListener itemListener;
	public CoordinatorLayout coordinatorLayout;
	public ProgressDialog progressDialog;
	public Toolbar toolbar;
	public SwipeRefreshLayout swipeRefresh;
	public AppCompatImageView searchAnimView;
	public LinearLayout searchBar;
	public EditText inputDate1, inputDate2, inputnumber, searchField;
	public Spinner date, status;
	public DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
	public Calendar calendar;
	public HistoryAdapter adapter;
	public RecyclerItemClickListener listTouchListener;
	public TextWatcher searchWatcher;
	/**
	 * Replaced in onCreate by the status spinner's first entry before any request can be sent.
	 */
	public String selectedStatus = "ALL";
	/**
	 * Months are 0-based, as Calendar and DatePickerDialog use them. onCreate overwrites these
	 * defaults with today's date before any picker can open.
	 */
	public int fromDay = 1,fromMonth = 1,fromYear = 2018,toDay = 1, toMonth = 1, toYear = 2018;
	public Context context;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyboard starts hidden. focusAndShowKeyboard switches the window to always-visible
		// mode only when a date field fails validation.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_history);

		// This local object shadows the field and is used only to set up the window. The field
		// itself is assigned further down, using the application context.
		SessionManager sessionManager = new SessionManager(this);
		sessionManager.setupWindow(getWindow(), getWindow().getDecorView());

		context = HistoryActivity.this;
		responseListener = this;
		itemListener = this;

		this.sessionManager = new SessionManager(getApplicationContext());
		coordinatorLayout = findViewById(R.id.coordinator);

		swipeRefresh = findViewById(R.id.swirefersh);
		swipeRefresh.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(AppConstants.TITLE_HISTORY);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

		findViewById(R.id.search_btn).setOnClickListener(this);
		findViewById(R.id.search_x).setOnClickListener(this);

		searchBar = findViewById(R.id.search_bar);
		searchField = findViewById(R.id.search_field);

		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);

		inputDate1 = findViewById(R.id.inputDate1);
		inputDate2 = findViewById(R.id.inputDate2);
		inputnumber = findViewById(R.id.inputnumber);

		status = findViewById(R.id.status);
        ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(HistoryActivity.this,
                R.layout.spinner_item_small, getResources().getStringArray(R.array.status));
        myAdapter.setDropDownViewResource(R.layout.spinner_item_small);
        status.setAdapter(myAdapter);
		// Reads the spinner's initial item now, so that selectedStatus matches what the screen
		// shows before the user touches the spinner.
		selectedStatus=status.getSelectedItem().toString();
		status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				try {
					selectedStatus = status.getSelectedItem().toString();
				} catch (Exception e) {
					ErrorLogger.getInstance().log(TAG);
					ErrorLogger.getInstance().recordException(e);
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Both ends of the range start at today. The month is 0-based, which is the form the
		// pickers expect.
		calendar = Calendar.getInstance();
		fromDay = calendar.get(Calendar.DAY_OF_MONTH);
		fromMonth = calendar.get(Calendar.MONTH);
		fromYear = calendar.get(Calendar.YEAR);
		toDay = calendar.get(Calendar.DAY_OF_MONTH);
		toMonth = calendar.get(Calendar.MONTH);
		toYear = calendar.get(Calendar.YEAR);

		inputDate1.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(new Date(System.currentTimeMillis())));
		inputDate2.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(new Date(System.currentTimeMillis())));
		// Each date field is revalidated on every text change. This includes the programmatic
		// changes made by the preset spinner and the pickers.
		inputDate1.addTextChangedListener(new DateTextWatcher(inputDate1));
		inputDate2.addTextChangedListener(new DateTextWatcher(inputDate2));

		findViewById(R.id.date_icon1).setOnClickListener(this);
		findViewById(R.id.date_icon2).setOnClickListener(this);
		findViewById(R.id.icon_search).setOnClickListener(this);

		searchAnimView = findViewById(R.id.search_anim);

		date = findViewById(R.id.date);
        ArrayAdapter<String> dateAdapter = new ArrayAdapter<String>(HistoryActivity.this,
                R.layout.spinner_item_small, getResources().getStringArray(R.array.date10));
        dateAdapter.setDropDownViewResource(R.layout.spinner_item_small);
        date.setAdapter(dateAdapter);
		// Android reports the spinner's initial selection once the spinner is laid out, so this
		// listener also sends the first request when the screen opens.
		date.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

				try {
					String str = date.getSelectedItem().toString();

					Calendar fromCal = Calendar.getInstance();
					Calendar toCal = Calendar.getInstance();

					// "Yesterday" moves both ends back one day. "Last 7 days" moves only the start
					// back, so a current day of 3 gives a start seven days earlier in the previous
					// month, because Calendar.add rolls the month, and an end of today. Any other
					// label leaves both ends at today.
					if (str.equals("Yesterday")) {
						fromCal.add(Calendar.DAY_OF_MONTH, -1);
						toCal.add(Calendar.DAY_OF_MONTH, -1);

                    } else if (str.equals("Last 7 days")) {
						fromCal.add(Calendar.DAY_OF_MONTH, -7);

                    }

					inputDate1.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT, Locale.ENGLISH).format(fromCal.getTime()));
					inputDate2.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT, Locale.ENGLISH).format(toCal.getTime()));

					// Keeps the picker seed fields in step with the preset, so that a picker
					// opened afterwards starts at the dates shown.
					fromDay = fromCal.get(Calendar.DAY_OF_MONTH);
					fromMonth = fromCal.get(Calendar.MONTH);
					fromYear = fromCal.get(Calendar.YEAR);
					toDay = toCal.get(Calendar.DAY_OF_MONTH);
					toMonth = toCal.get(Calendar.MONTH);
					toYear = toCal.get(Calendar.YEAR);

					AppConstants.showLoading = true;
					// The number filter is sent empty here. Only the search icon sends the typed
					// number.
					fetchHistory(AppConstants.KIND_HISTORY, AppConstants.KIND_LIST, inputDate1.getText().toString().trim(),
							inputDate2.getText().toString().trim(), "", selectedStatus, AppConstants.showLoading);

				} catch (Exception e) {
					ErrorLogger.getInstance().log(TAG);
					ErrorLogger.getInstance().recordException(e);
					e.printStackTrace();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) { }
		});

		try {
			swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

				@Override
				public void onRefresh() {
					// Without valid dates no request is sent, so no reply will arrive to stop the
					// refresh animation. It is therefore stopped right here.
					if (isFromDateValid() && isToDateValid()) {
						fetchHistory(AppConstants.KIND_HISTORY, AppConstants.KIND_LIST,
								inputDate1.getText().toString().trim(),
								inputDate2.getText().toString().trim(),
								"", selectedStatus, AppConstants.showLoading);
					} else {
						swipeRefresh.setRefreshing(false);
					}
				}
			});

		} catch (Exception e) {
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().recordException(e);
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		try {
			switch (v.getId()) {
				case R.id.search_btn:
					// Opening the bar only shows it. Filtering starts when setupList attaches its
					// watcher to the search field.
					searchBar.setVisibility(View.VISIBLE);
					break;

				case R.id.search_x:
					searchBar.setVisibility(View.GONE);

					try {
						InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
					} catch (Exception ignored) { }
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

					// Clearing the text also fires searchWatcher, if setupList has attached one,
					// so the adapter filter is reset to an empty query.
					searchField.setText("");
					break;

				case R.id.icon_search:

					try {
						// The if statement guards only the fetch. The keyboard is hidden whether
						// or not the dates pass validation.
						if(isFromDateValid() && isToDateValid())
						fetchHistory(AppConstants.KIND_HISTORY, AppConstants.KIND_LIST,
								inputDate1.getText().toString().trim(),
								inputDate2.getText().toString().trim(),
								inputnumber.getText().toString().trim(),
								selectedStatus,
								AppConstants.showLoading);

						InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
					} catch (Exception ignored) { }
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					break;

				case R.id.date_icon1:
					showFromDatePicker();
					break;

				case R.id.date_icon2:
					showToDatePicker();
					break;
			}

		} catch (Exception e) {
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().recordException(e);
			e.printStackTrace();
		}
	}

	private void showFromDatePicker() {

		try {
			// The picker opens at the last stored start date, and a chosen date overwrites those
			// fields.
			fromDatePickerDialog = new DatePickerDialog(HistoryActivity.this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

					// Builds "month/day/year" text for Date to parse. The +1 turns the picker's
					// 0-based month into a calendar month: monthOfYear 0 and day 5 give "1/5/"
					// followed by the year.
					Date date = new Date((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
					inputDate1.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(date));
					// Moves the cursor to the end of the new text.
					inputDate1.setSelection(inputDate1.getText().length());
					fromDay = dayOfMonth;
					fromMonth = monthOfYear;
					fromYear = year;
				}
			}, fromYear, fromMonth, fromDay);

			fromDatePickerDialog.show();

		} catch (Exception e) {
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().recordException(e);
			e.printStackTrace();
		}
	}

	private void showToDatePicker() {

		try {
			toDatePickerDialog = new DatePickerDialog(HistoryActivity.this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

					// Same conversion as the start picker: the 0-based month plus one, followed by
					// day and year.
					Date date = new Date((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
					inputDate2.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(date));
					inputDate2.setSelection(inputDate2.getText().length());
					toDay = dayOfMonth;
					toMonth = monthOfYear;
					toYear = year;

				}
			}, toYear, toMonth, toDay);

			toDatePickerDialog.show();

		} catch (Exception e) {
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().recordException(e);
			e.printStackTrace();
		}
	}

	/**
	 * When show is true, the list is hidden and the no-result image is shown. When it is false,
	 * the list is shown and the image is hidden.
	 */
	private void showEmptyState(boolean show) {
		findViewById(R.id.activity_listview).setVisibility(show ? View.GONE : View.VISIBLE);
		searchAnimView.setVisibility(show ? View.VISIBLE : View.GONE);
		searchAnimView.setImageResource(show ? R.drawable.no_search_found : R.drawable.searching_data);
	}

	@Override
	public void onResponse(String type, String output) {

        try {
            // The progress dialog and the refresh animation are stopped first, whatever the reply
            // type, so no branch leaves them running.
            dismissProgress();
            swipeRefresh.setRefreshing(false);

            // "HISTORY" expects BannerCache.historyList to be filled already, because setupList binds
            // that list. An empty list shows the no-result image.
            if (type.equals("HISTORY")) {
                setupList();
				showEmptyState(BannerCache.historyList.size() == 0);
            } else if (type.equals("ELSE")) {
				showEmptyState(true);
            } else if (type.equals("ERROR")) {
				// An "ERROR" reply shows the text received from the server. Any unknown type falls
				// through to a generic server message below.
				new AlertDialogBuilder(this, 3)
						.setTitle(getString(R.string.oops))
						.setMessage(output)
						.show();
				showEmptyState(true);
            } else {
				new AlertDialogBuilder(this, 3)
						.setTitle(getString(R.string.oops))
						.setMessage(getString(R.string.server))
						.show();
				showEmptyState(true);
            }

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
	}

	@Override
	public void onResult(HistoryBean bean) {

		// The bean is not read. The query is re-run with the current dates and status, and with an
		// empty number filter.
		fetchHistory(AppConstants.KIND_HISTORY, AppConstants.KIND_LIST,
				inputDate1.getText().toString().trim(),
				inputDate2.getText().toString().trim(),
				"", selectedStatus, AppConstants.showLoading);
	}

	/**
	 * Each call builds a new adapter over BannerCache.historyList, using the filters in effect at that
	 * moment.
	 */
	public void setupList() {
		try {
			// Sets the global flag so that later refreshes and adapter-triggered fetches show the
			// progress dialog.
			AppConstants.showLoading = true;

			RecyclerView recyclerView = findViewById(R.id.activity_listview);
			// The adapter receives the filter values as they stand at this moment. Later edits to
			// the fields reach it only on the next call.
			adapter = new HistoryAdapter(HistoryActivity.this, BannerCache.historyList, itemListener,
					inputDate1.getText().toString().trim(),
					inputDate2.getText().toString().trim(),
					inputnumber.getText().toString().trim(),
					selectedStatus);

			recyclerView.setHasFixedSize(true);
			recyclerView.setLayoutManager(new LinearLayoutManager(context));
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			recyclerView.setAdapter(adapter);

			// The list and the search field keep one listener each: the previous call's is removed.
			recyclerView.removeOnItemTouchListener(listTouchListener);
			// Both item callbacks are empty. The touch listener is kept only so it can be swapped
			// on each call.
			listTouchListener = new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) { }
				@Override
				public void onItemLongClick(View view, int position) { }
			});
			recyclerView.addOnItemTouchListener(listTouchListener);

			searchField.removeTextChangedListener(searchWatcher);
			searchWatcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) { }

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) { }

				@Override
				public void afterTextChanged(Editable arg0) {
					// The adapter field is read when the text changes, so the filter always
					// reaches the adapter from the latest setupList call. The query is lowercased
					// with the device locale.
					adapter.filter(searchField.getText().toString().toLowerCase(Locale.getDefault()));
				}
			};
			searchField.addTextChangedListener(searchWatcher);

		} catch (Exception e) {
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().recordException(e);
			e.printStackTrace();
		}
	}

	/**
	 * Picks a validator from the id of the watched view. The boolean result is discarded: the
	 * visible effects are the text colour and, on failure, focus with the keyboard shown.
	 */
	public class DateTextWatcher implements TextWatcher {

		public View view;

		public DateTextWatcher(View view) {
			this.view = view;
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) { }

		public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

		public void afterTextChanged(Editable s) {
			try {
				switch (view.getId()) {
					case R.id.inputDate1:
						isFromDateValid();
						break;

					case R.id.inputDate2:
						isToDateValid();
						break;
				}
			} catch (Exception e) {
				ErrorLogger.getInstance().log(TAG);
				ErrorLogger.getInstance().recordException(e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * When offline, nothing is posted and an alert is shown instead. When online, every parameter
	 * is put into one map and posted to AppConstants.ACTION_HISTORY. The reply goes to
	 * responseListener, which is this activity's onResponse.
	 */
	public final void fetchHistory(String kind, String action, String fromDate, String toDate, String number, String status, boolean showLoading) {
		try {
			// With no network no reply will come, so the refresh animation is stopped in the else
			// branch.
			if (AppUtils.NetworkChecker.isConnected(getApplicationContext())) { //Check Network Availability

				if (showLoading) {
					progressDialog.setMessage(AppConstants.MSG_LOADING);
					// Setting the message before calling showProgress means a dialog that is
					// already open also shows the loading text.
					showProgress();
				}

				// "ALL" is sent as an empty status filter
				status = status.equals("ALL") ? "" : status;

				Map<String, String> parameters = new HashMap<>();
				// The user id comes from the field SessionManager, the one built on the
				// application context.
				parameters.put(AppConstants.KEY_USER_ID, sessionManager.getUserId());
				parameters.put(AppConstants.KEY_KIND, kind);
				parameters.put(AppConstants.KEY_ACTION, action);
				parameters.put(AppConstants.KEY_FROM_DATE, fromDate);
				parameters.put(AppConstants.KEY_TO_DATE, toDate);
				parameters.put(AppConstants.KEY_NUMBER, number);
				parameters.put(AppConstants.KEY_STATUS, status);
				parameters.put(AppConstants.KEY_SOURCE, AppConstants.VALUE_SOURCE);
				ApiRequester.getInstance(this).postRequest(responseListener, AppConstants.ACTION_HISTORY, parameters);

			} else {
				swipeRefresh.setRefreshing(false);
				new AlertDialogBuilder(this, 3)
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
	 * A from-date that is empty after trimming, or rejected by DateValidator, turns red and takes
	 * focus with the keyboard. A valid date turns the text back to black and returns true.
	 */
	private boolean isFromDateValid() {

		if (inputDate1.getText().toString().trim().length() < 1) {
			inputDate1.setTextColor(Color.RED);
			focusAndShowKeyboard(inputDate1);
			return false;
		} else if (!AppUtils.DateValidator.isValid(inputDate1.getText().toString().trim())) {
			inputDate1.setTextColor(Color.RED);
			focusAndShowKeyboard(inputDate1);
			return false;
		} else {
			inputDate1.setTextColor(Color.BLACK);
			return true;
		}
	}

	/**
	 * Applies the same two checks and the same colour and focus handling as isFromDateValid, to
	 * the end date.
	 */
	private boolean isToDateValid() {

		if (inputDate2.getText().toString().trim().length() < 1) {
			inputDate2.setTextColor(Color.RED);
			focusAndShowKeyboard(inputDate2);
			return false;
		} else if (!AppUtils.DateValidator.isValid(inputDate2.getText().toString().trim())) {
			inputDate2.setTextColor(Color.RED);
			focusAndShowKeyboard(inputDate2);
			return false;
		} else {
			inputDate2.setTextColor(Color.BLACK);
			return true;
		}
	}

	/**
	 * The keyboard mode changes only when the view actually accepts focus.
	 */
	private void focusAndShowKeyboard(View view) {
		if (view.requestFocus())
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * The isShowing check keeps repeated requests from calling show on a dialog that is already
	 * open.
	 */
	private void showProgress() {
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	/**
	 * onResponse runs this for every reply, including replies to requests that showed no dialog,
	 * so the check avoids dismissing a dialog that is not showing.
	 */
	private void dismissProgress() {
		if (progressDialog.isShowing())
			progressDialog.dismiss();
	}
}
