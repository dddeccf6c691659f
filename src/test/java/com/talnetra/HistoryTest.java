/*
 * Drives both history screens through Robolectric after a real sign-in and checks them against the
 * stub server's rows. The checks cover the date fields, the range and status spinners, the date
 * pickers, date validation, the text filter and the offline path. Each test loops over SCREENS and
 * opens a screen with open, which waits until the first request's progress dialog is gone and the
 * screen has chosen between its list and its empty animation. rows and search then count what the
 * screen shows. Expected counts are those of agents AG1001 and AG1002 in the stub data.
 */
package com.talnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talnetra.activity.DMRHistoryActivity;
import com.talnetra.activity.HistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

/** Both history screens, recharges and money transfers, against the agent's rows. */
public class HistoryTest extends AppTest {
    /** screen, a number of today's rows, and a word of that row */
    private static final List<Object[]> SCREENS = List.of(
            new Object[]{HistoryActivity.class, "9855566677", "bsnl"},
            new Object[]{DMRHistoryActivity.class, "917020045678", "kiran"});

    /**
     * Formats a day relative to today in the dd-MM-yyyy form the date fields hold; day(7) is a
     * week ago, and day(-1) is tomorrow.
     */
    private static String day(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    @SuppressWarnings("unchecked")
    private static AppCompatActivity open(Object[] screen) {
        // SCREENS keeps the class as an Object, so this unchecked cast is what lets buildActivity
        // accept it.
        AppCompatActivity history = Robolectric.buildActivity((Class<AppCompatActivity>) screen[0]).setup().get();
        // The two visibilities differ only once the reply has decided between showing the list and
        // showing the empty animation.
        waitFor(() -> !loading() && history.findViewById(R.id.search_anim).getVisibility() != history.findViewById(R.id.activity_listview).getVisibility());
        return history;
    }

    private static int rows(AppCompatActivity history) {
        RecyclerView list = history.findViewById(R.id.activity_listview);
        // A hidden list reads as zero rows, so the empty state and an empty adapter give the same
        // count.
        return list.getVisibility() != View.VISIBLE ? 0 : list.getAdapter().getItemCount();
    }

    private static boolean loading() {
        // Only the latest dialog is checked, so a progress dialog that was shown and then
        // dismissed does not count as loading.
        return ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    private static EditText field(AppCompatActivity history, int id) {
        return history.findViewById(id);
    }

    private static int search(AppCompatActivity history) {
        history.findViewById(R.id.icon_search).performClick();
        // Asserting right after the click requires the screen to show its progress dialog before
        // the request leaves, not later on the looper.
        assertTrue(loading());
        waitFor(() -> !loading());
        return rows(history);
    }

    @Test
    public void opensWithTodaysDatesAndListsTheRows() {
        signIn("AG1001");
        for (Object[] screen : SCREENS) {
            AppCompatActivity history = open(screen);
            assertEquals(day(0), field(history, R.id.inputDate1).getText().toString());
            assertEquals(day(0), field(history, R.id.inputDate2).getText().toString());
            assertEquals(2, rows(history));
        }
    }

    @Test
    public void yesterdayAndLastSevenDaysChangeTheDatesAndRequest() {
        signIn("AG1001");
        // Expected rows per screen as {yesterday, last seven days}: 2 then 5 for recharges, 1 then
        // 4 for money transfers.
        int[][] counts = {{2, 5}, {1, 4}};
        for (int s = 0; s < 2; s++) {
            AppCompatActivity history = open(SCREENS.get(s));
            Spinner range = history.findViewById(R.id.date);
            // Selection 1 sets both dates to yesterday; the wait also needs the dialog closed,
            // since the change triggers a request.
            range.setSelection(1);
            waitFor(() -> field(history, R.id.inputDate1).getText().toString().equals(day(1)) && !loading());
            assertEquals(day(1), field(history, R.id.inputDate2).getText().toString());
            assertEquals(counts[s][0], rows(history));
            // Selection 2 sets the from date to seven days ago and the to date back to today.
            range.setSelection(2);
            waitFor(() -> field(history, R.id.inputDate1).getText().toString().equals(day(7)) && !loading());
            assertEquals(day(0), field(history, R.id.inputDate2).getText().toString());
            assertEquals(counts[s][1], rows(history));
        }
    }

    @Test
    public void datePickersSetTheDates() {
        signIn("AG1001");
        for (Object[] screen : SCREENS) {
            AppCompatActivity history = open(screen);
            int[] icons = {R.id.date_icon1, R.id.date_icon2}, inputs = {R.id.inputDate1, R.id.inputDate2};
            for (int i = 0; i < 2; i++) {
                history.findViewById(icons[i]).performClick();
                DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
                assertEquals(LocalDate.now().getDayOfMonth(), shadowOf(picker).getDayOfMonth());
                // Picker months count from zero, so month 0 is January; day 5 + i lands in the
                // field zero-padded as 05 or 06.
                shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), 2026, 0, 5 + i);
                assertEquals("0" + (5 + i) + "-01-2026", field(history, inputs[i]).getText().toString());
            }
            // The stub holds no rows in the picked range, so the search finishes with the list
            // hidden and rows reports 0.
            assertEquals(0, search(history));
        }
    }

    @Test
    public void anEmptyOrBadDateTurnsRedAndSendsNothing() {
        signIn("AG1001");
        for (Object[] screen : SCREENS) {
            AppCompatActivity history = open(screen);
            // An empty field, a day February lacks and a malformed year must each turn the text
            // red as it is typed, and the search tap must start no request.
            for (String bad : new String[]{"", "31-02-2026", "16-12-26x"}) {
                field(history, R.id.inputDate1).setText(bad);
                assertEquals(Color.RED, field(history, R.id.inputDate1).getCurrentTextColor());
                history.findViewById(R.id.icon_search).performClick();
                assertFalse(loading());
            }
            // A valid date has to restore black text, so the red is tied to the current value and
            // is not left over from earlier input.
            field(history, R.id.inputDate1).setText(day(0));
            assertEquals(Color.BLACK, field(history, R.id.inputDate1).getCurrentTextColor());
        }
    }

    @Test
    public void numberStatusTextFilterAndRowReload() {
        signIn("AG1001");
        for (Object[] screen : SCREENS) {
            AppCompatActivity history = open(screen);
            // screen[1] is the number on one of today's two rows, so filtering by it leaves 1.
            field(history, R.id.inputnumber).setText((String) screen[1]);
            assertEquals(1, search(history));
            field(history, R.id.inputnumber).setText("");
            ((Spinner) history.findViewById(R.id.status)).setSelection(3);
            // Idling the looper delivers the spinner's selection callback before the search reads
            // the status.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(1, search(history));
            ((Spinner) history.findViewById(R.id.status)).setSelection(0);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(2, search(history));

            // The text filter works on the loaded rows without a request, which is why the count
            // is read without waiting.
            field(history, R.id.search_field).setText((String) screen[2]);
            assertEquals(1, rows(history));
            RecyclerView list = history.findViewById(R.id.activity_listview);
            // Measuring and laying out the list makes the RecyclerView create its row views;
            // without this, getChildAt(0) has no child to click.
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            // The row's refresh button must start a request of its own, seen as a new progress
            // dialog.
            list.getChildAt(0).findViewById(R.id.row_refresh).performClick();
            assertTrue(loading());
            waitFor(() -> !loading());
        }
    }

    @Test
    public void noRowsErrorAndOffline() {
        signIn("AG1002");
        for (Object[] screen : SCREENS) {
            AppCompatActivity history = open(screen);
            // AG1002 has no rows today, so the empty animation shows and the list is gone.
            assertEquals(View.VISIBLE, history.findViewById(R.id.search_anim).getVisibility());
            assertEquals(View.GONE, history.findViewById(R.id.activity_listview).getVisibility());

            // A from date of tomorrow lies after today's to date and is rejected with an alert
            // instead of a request.
            field(history, R.id.inputDate1).setText(day(-1));
            history.findViewById(R.id.icon_search).performClick();
            assertEquals("The from date is after the to date", alertMessage());

            // Resetting clears the previous alert so that alertMessage waits for the new one.
            ShadowDialog.reset();
            ConnectivityManager connectivity = (ConnectivityManager) history.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            // Null network info stands for no connection; the screen must alert without showing a
            // progress dialog.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            history.findViewById(R.id.icon_search).performClick();
            assertFalse(loading());
            assertEquals(history.getString(R.string.network_conn), alertMessage());
            // The network is restored so the next screen in the loop can load.
            shadowOf(connectivity).setActiveNetworkInfo(network);
        }
    }
}
