/*
 * Shows a list of history records fetched from a server for a date range, an optional number and a
 * status, with a local text filter over the loaded list. onCreate wires the views, and the date
 * spinner, the search icon, pull-to-refresh and the onResult callback all lead to requestHistory.
 * requestHistory posts the session id and filters, and the reply comes back to onResponse because
 * this activity is the listener. onResponse either rebuilds the list from BannerCache.historyList
 * through loadHistoryList or shows the empty-state image. The from/to day, month and year fields
 * are shared by the date spinner and the two date pickers, so each picker opens on the last chosen
 * date.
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

import base.BaseActivity;

import cache.BannerCache;

import com.talnetra.R;
import com.talnetra.model.HistoryBean;

import common.AppConstants;
import common.AppUtils;

import adapter.HistoryAdapter;

import dialog.AlertDialogBuilder;

import listener.ApiResponseListener;
import listener.RecyclerItemClickListener;
import listener.ResultListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import logging.ErrorLogger;

import session.SessionManager;

public class DMRHistoryActivity extends BaseActivity implements View.OnClickListener, ApiResponseListener, ResultListener {

    public static final String logTag = DMRHistoryActivity.class.getSimpleName();

    /**
     * Set to this activity in onCreate; used wherever a Context is needed inside the anonymous
     * listeners.
     */
    public Context context;
    public CoordinatorLayout coordinatorLayout;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Holds this activity, so the ApiRequester reply is delivered to onResponse.
     */
    public ApiResponseListener responseCallback;
    /**
     * Holds this activity and is passed to each HistoryAdapter, so the adapter's result callback
     * reaches onResult.
     */
    public ResultListener itemListener;
    public Toolbar toolbar;
    public ProgressDialog progressDialog;
    public EditText fromDateInput, toDateInput, numberInput, searchField;
    public HistoryAdapter adapter;
    /**
     * Kept so that loadHistoryList can remove the previous touch listener before adding a new one.
     */
    public RecyclerItemClickListener listTouchListener;
    /**
     * Kept so that loadHistoryList can detach the previous filter watcher; the watcher reads the
     * adapter field when it fires, so it always filters the newest adapter.
     */
    public TextWatcher searchWatcher;
    public Spinner dateSpinner, statusSpinner;
    public Calendar calendar;
    public LinearLayout searchBar;
    /**
     * Holds the status spinner's label. requestHistory sends "ALL" as an empty string, but only
     * its local parameter is changed, so this field keeps "ALL".
     */
    public String status = "ALL";
    public DatePickerDialog fromDatePicker, toDatePicker;
    /**
     * Month values are zero-based, as Calendar and DatePickerDialog use them. onCreate overwrites
     * these defaults with today before any picker can open.
     */
    public int fromDay = 1, fromMonth = 1, fromYear = 2018, toDay = 1, toMonth = 1, toYear = 2018;
    public AppCompatImageView searchAnim;
    public SessionManager sessionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with the keyboard hidden so the date boxes do not pop it up when the screen
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_history);

        // A separate SessionManager is created just to style the window; the one kept in the field
        // uses the application context and supplies the session id for requests.
        new SessionManager(this).setupWindow(getWindow(), getWindow().getDecorView());

        context = this;
        responseCallback = this;
        itemListener = this;
        sessionManager = new SessionManager(getApplicationContext());

        coordinatorLayout = findViewById(R.id.coordinator);
        swipeRefresh = findViewById(R.id.swirefersh);
        swipeRefresh.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.dmr_history));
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

        fromDateInput = findViewById(R.id.inputDate1);
        toDateInput = findViewById(R.id.inputDate2);
        numberInput = findViewById(R.id.inputnumber);

        statusSpinner = findViewById(R.id.status);
        ArrayAdapter<String> dataAdapter_status = new ArrayAdapter<String>(this, R.layout.spinner_item_small, getResources().getStringArray(R.array.status));
        dataAdapter_status.setDropDownViewResource(R.layout.spinner_item_small);
        statusSpinner.setAdapter(dataAdapter_status);
        // Seeds status from the spinner's first entry, so a request sent before any selection
        // still carries a status.
        status = statusSpinner.getSelectedItem().toString();

        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    status = statusSpinner.getSelectedItem().toString();
                } catch (Exception e) {
                    ErrorLogger.getInstance().log(logTag);
                    ErrorLogger.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Both ends of the range start on today, with the month zero-based, to match the text set
        // in the date boxes below.
        calendar = Calendar.getInstance();
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);

        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);

        /** Setting the current system date on the TextView */
        fromDateInput.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(new Date(System.currentTimeMillis())));

        toDateInput.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(new Date(System.currentTimeMillis())));

        // Each watcher revalidates its own box on every edit, including the programmatic setText
        // calls made by the spinner and the pickers, which can turn the text red and request
        // focus.
        fromDateInput.addTextChangedListener(new DateTextWatcher(fromDateInput));
        toDateInput.addTextChangedListener(new DateTextWatcher(toDateInput));

        findViewById(R.id.date_icon1).setOnClickListener(this);
        findViewById(R.id.date_icon2).setOnClickListener(this);
        findViewById(R.id.icon_search).setOnClickListener(this);

        searchAnim = findViewById(R.id.search_anim);

        dateSpinner = findViewById(R.id.date);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item_small, getResources().getStringArray(R.array.date10));
        adapter.setDropDownViewResource(R.layout.spinner_item_small);
        dateSpinner.setAdapter(adapter);

        // Selecting a preset range rewrites both date boxes, syncs the picker fields and fetches
        // at once, without a number filter.
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                try {
                    String name = dateSpinner.getSelectedItem().toString();

                    Calendar from = Calendar.getInstance();
                    Calendar to = Calendar.getInstance();

                    // Worked example: if today is the 10th, "Yesterday" sets both ends to the 9th,
                    // and "Last 7 days" sets from to the 3rd and leaves to on the 10th. Any other
                    // label leaves both ends on today.
                    if (name.equals("Yesterday")) {
                        from.add(Calendar.DATE, -1);
                        to.add(Calendar.DATE, -1);
                    } else if (name.equals("Last 7 days")) {
                        from.add(Calendar.DATE, -7);
                    }
                    fromDateInput.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT, Locale.ENGLISH).format(from.getTime()));
                    toDateInput.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT, Locale.ENGLISH).format(to.getTime()));

                    // Copies the computed range into the shared fields, so the pickers open on the
                    // preset's dates rather than on earlier picks.
                    fromDay = from.get(Calendar.DAY_OF_MONTH);
                    fromMonth = from.get(Calendar.MONTH);
                    fromYear = from.get(Calendar.YEAR);

                    toDay = to.get(Calendar.DAY_OF_MONTH);
                    toMonth = to.get(Calendar.MONTH);
                    toYear = to.get(Calendar.YEAR);

                    // Forces the progress dialog for this fetch; loadHistoryList also sets the
                    // flag to true after each successful list.
                    AppConstants.showHistoryProgress = true;
                    requestHistory(AppConstants.HISTORY_SERVICE, AppConstants.HISTORY_TYPE, fromDateInput.getText().toString().trim(), toDateInput.getText().toString().trim(), "", status, AppConstants.showHistoryProgress);
                } catch (Exception e) {
                    ErrorLogger.getInstance().log(logTag);
                    ErrorLogger.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        try {
            // A refresh only goes out when both dates pass validation. Otherwise the spinner is
            // stopped here, because no response will arrive to stop it.
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The && short-circuits: when the from date fails, the to date is not checked
                    // or recoloured.
                    if (validateFromDate() && validateToDate()) {
                        requestHistory(AppConstants.HISTORY_SERVICE, AppConstants.HISTORY_TYPE, fromDateInput.getText().toString().trim(), toDateInput.getText().toString().trim(), "", status, AppConstants.showHistoryProgress);
                    } else {
                        swipeRefresh.setRefreshing(false);
                    }

                }
            });
        } catch (Exception e) {
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {

        try {
            switch (v.getId()) {
                // Only reveals the search bar; filtering is driven by the watcher that
                // loadHistoryList attaches to searchField.
                case R.id.search_btn:
                    try {
                        searchBar.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        ErrorLogger.getInstance().log(logTag);
                        ErrorLogger.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                    break;

                // Hides the bar and the keyboard, then clears the query. Once a list has been
                // loaded, clearing it fires the watcher, which filters with an empty string.
                case R.id.search_x:
                    try {
                        searchBar.setVisibility(View.GONE);
                        try {
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                        } catch (Exception e) {
                        }
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        searchField.setText("");
                    } catch (Exception e) {
                        ErrorLogger.getInstance().log(logTag);
                        ErrorLogger.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                    break;

                case R.id.date_icon1:
                    try {
                        showFromDatePicker();
                    } catch (Exception e) {
                        ErrorLogger.getInstance().log(logTag);
                        ErrorLogger.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                    break;

                case R.id.date_icon2:
                    try {
                        showToDatePicker();
                    } catch (Exception e) {
                        ErrorLogger.getInstance().log(logTag);
                        ErrorLogger.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                    break;

                // The only path that sends the number box to the server; every other fetch sends
                // an empty number.
                case R.id.icon_search:
                    try {
                        try {
                            if (validateFromDate() && validateToDate()) {
                                requestHistory(AppConstants.HISTORY_SERVICE, AppConstants.HISTORY_TYPE, fromDateInput.getText().toString().trim(), toDateInput.getText().toString().trim(), numberInput.getText().toString().trim(), status, AppConstants.showHistoryProgress);
                            }
                            try {
                                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMethodManager.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                            } catch (Exception e) {
                            }
                        } catch (Exception e) {
                        }
                        // This runs after validation, so it replaces the ALWAYS_VISIBLE mode that
                        // focusWithSoftInput sets when a date is invalid.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        ErrorLogger.getInstance().log(logTag);
                        ErrorLogger.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Both the progress dialog and the refresh spinner are stopped before the flag is checked, so
     * they clear even if a later step throws. "HISTORY" rebuilds the list and shows the empty
     * image only when the cache is empty. "ELSE" shows the empty image. "ERROR" shows the server's
     * message, and any other flag shows a generic server message.
     */
    @Override
    public void onResponse(String flag, String msg) {

        /**
         * Method to handle response from server.
         */
        try {
            hideProgress();
            swipeRefresh.setRefreshing(false);

            // A null flag throws here; the exception is caught and logged below, after the
            // progress UI has already been cleared.
            if (flag.equals("HISTORY")) {
                loadHistoryList();
                showEmptyState(BannerCache.historyList.size() == 0);
            } else if (flag.equals("ELSE")) {
                showEmptyState(true);
            } else if (flag.equals("ERROR")) {

                new AlertDialogBuilder(this, 3)
                        .setTitle(getString(R.string.oops))
                        .setMessage(msg)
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
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(HistoryBean bean) {
        requestHistory(AppConstants.HISTORY_SERVICE, AppConstants.HISTORY_TYPE, fromDateInput.getText().toString().trim(), toDateInput.getText().toString().trim(), "", status, AppConstants.showHistoryProgress);

    }

    /**
     * The isShowing checks make repeated show and hide calls harmless, for example when several
     * fetches overlap.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Fails on an empty box or on text that AppUtils.DateValidator rejects. On failure the text
     * turns red and the box takes focus with the keyboard; on success the text is reset to black.
     */
    private boolean validateFromDate() {
        if (fromDateInput.getText().toString().trim().length() < 1) {
            fromDateInput.setTextColor(Color.RED);
            focusWithSoftInput(fromDateInput);
            return false;

        } else if (!AppUtils.DateValidator.isValid(fromDateInput.getText().toString().trim())) {
            fromDateInput.setTextColor(Color.RED);
            focusWithSoftInput(fromDateInput);
            return false;
        } else {
            fromDateInput.setTextColor(Color.BLACK);
        }

        return true;
    }

    /**
     * Same checks as validateFromDate, applied to the to-date box.
     */
    private boolean validateToDate() {
        if (toDateInput.getText().toString().trim().length() < 1) {
            toDateInput.setTextColor(Color.RED);
            focusWithSoftInput(toDateInput);
            return false;

        } else if (!AppUtils.DateValidator.isValid(toDateInput.getText().toString().trim())) {
            toDateInput.setTextColor(Color.RED);
            focusWithSoftInput(toDateInput);
            return false;
        } else {
            toDateInput.setTextColor(Color.BLACK);
        }
        return true;
    }

    /**
     * Opens on fromYear/fromMonth/fromDay, which hold the last picked or preset date or today.
     */
    private void showFromDatePicker() {

        try {
            fromDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    /**
                     * put the data received in a string, adding 1 to the zero-based month
                     */
                    Date date = new Date((month + 1) + "/" + dayOfMonth + "/" + year);

                    fromDateInput.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(date));
                    // Moves the cursor to the end of the new text.
                    fromDateInput.setSelection(fromDateInput.getText().length());
                    // The zero-based month from the picker is stored unchanged, so the next picker
                    // opens on the same day.
                    fromYear = year;
                    fromMonth = month;
                    fromDay = dayOfMonth;

                }
            }, fromYear, fromMonth, fromDay);

            fromDatePicker.show();
        } catch (Exception e) {
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    private void showToDatePicker() {

        try {

            // Mirrors showFromDatePicker for the end of the range, using and updating the to*
            // fields.
            toDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    /**
                     * put the data received in a string, adding 1 to the zero-based month
                     */
                    Date date = new Date((month + 1) + "/" + dayOfMonth + "/" + year);

                    toDateInput.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(date));
                    toDateInput.setSelection(toDateInput.getText().length());
                    toYear = year;
                    toMonth = month;
                    toDay = dayOfMonth;
                }
            }, toYear, toMonth, toDay);

            toDatePicker.show();

        } catch (Exception e) {
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The keyboard mode is changed only when the view actually takes focus.
     */
    private void focusWithSoftInput(View v) {
        if (v.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Without a network connection, nothing is sent: the refresh spinner stops and a dialog
     * explains why. Otherwise, the progress dialog is shown when showLoading is true, and the form
     * map goes to URL_DMR_HISTORY with responseCallback as the listener, which means onResponse.
     */
    public final void requestHistory(final String service, String type, final String fromDate, final String toDate, final String number, String status, boolean showLoading) {

        try {
            if (AppUtils.NetworkChecker.isConnected(getApplicationContext())) {

                if (showLoading) {
                    progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                    showProgress();
                }

                // "ALL" is sent as an empty status, so the server is not filtered by status.
                if (status.equals("ALL")) {
                    status = "";
                }

                Map<String, String> params = new HashMap<String, String>();
                // The session id comes from the SessionManager kept in the field.
                params.put(AppConstants.KEY_SESSION_ID, sessionManager.getSessionId());
                params.put(AppConstants.KEY_SERVICE, service);
                params.put(AppConstants.KEY_TYPE, type);
                params.put(AppConstants.KEY_FROM_DATE, fromDate);
                params.put(AppConstants.KEY_TO_DATE, toDate);
                params.put(AppConstants.KEY_NUMBER, number);
                params.put(AppConstants.KEY_STATUS, status);
                params.put(AppConstants.KEY_CLIENT, AppConstants.CLIENT_VALUE);

                ApiRequester.getInstance(DMRHistoryActivity.this).postRequest(responseCallback, AppConstants.URL_DMR_HISTORY, params);

            } else {
                swipeRefresh.setRefreshing(false);
                new AlertDialogBuilder(this, 3)
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter over the shared BannerCache.historyList on each successful response. It
     * also passes the current filter inputs, so the adapter sees the same range and status as the
     * request.
     */
    public void loadHistoryList() {
        try {
            AppConstants.showHistoryProgress = true;
            RecyclerView rv = findViewById(R.id.activity_listview);

            adapter = new HistoryAdapter(this, BannerCache.historyList, itemListener, fromDateInput.getText().toString().trim(), toDateInput.getText().toString().trim(), numberInput.getText().toString().trim(), status);
            // The layout manager and animator are also recreated on each call, together with the
            // adapter.
            rv.setHasFixedSize(true);
            rv.setLayoutManager(new LinearLayoutManager(context));
            rv.setItemAnimator(new DefaultItemAnimator());
            rv.setAdapter(adapter);

            // The list and the search field keep one listener each: the previous call's is removed.
            rv.removeOnItemTouchListener(listTouchListener);
            listTouchListener = new RecyclerItemClickListener(context, rv, new RecyclerItemClickListener.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {

                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            });
            rv.addOnItemTouchListener(listTouchListener);

            searchField.removeTextChangedListener(searchWatcher);
            searchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Lowercases the query with the default locale before handing it to the
                    // adapter, on each edit.
                    adapter.filter(searchField.getText().toString().toLowerCase(Locale.getDefault()));
                }
            };
            searchField.addTextChangedListener(searchWatcher);
        } catch (Exception e) {
            ErrorLogger.getInstance().log(logTag);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * When true, the list is hidden and the no-results image is shown. When false, the list is
     * shown and the image is hidden; the image is still set to the searching picture.
     */
    public final void showEmptyState(boolean show) {
        findViewById(R.id.activity_listview).setVisibility(show ? View.GONE : View.VISIBLE);

        searchAnim.setVisibility(show ? View.VISIBLE : View.GONE);
        searchAnim.setImageResource(show ? R.drawable.no_search_found : R.drawable.searching_data);
    }

    /**
     * Decides which date box to revalidate by the watched view's id, so one class serves both
     * inputs.
     */
    public class DateTextWatcher implements TextWatcher {

        public View watchedView;

        public DateTextWatcher(View view) {
            this.watchedView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // A view with any other id is ignored.
                switch (watchedView.getId()) {
                    case R.id.inputDate1:
                        validateFromDate();
                        break;

                    case R.id.inputDate2:
                        validateToDate();
                        break;
                }
            } catch (Exception e) {
                ErrorLogger.getInstance().log(logTag);
                ErrorLogger.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }
}
