/*
 * Checks the Home tab after a real sign-in: the news marquee, sales targets, last recharge,
 * banners, the tile grid and what each tile opens. It also covers the Add Money mode dialog, the
 * Call Me key request, the refresh button, a stale login key and the report button. The three stub
 * agents differ in their flags and data, so each check runs for AG1001 and then for AG1002 or
 * AG1003 to reach the other branch. tap builds a fresh item view through the adapter, so no layout
 * pass is needed, and nextStarted then waits for the intent the click fires.
 */
package com.talnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnetra.activity.CustomActivity;
import com.talnetra.activity.DMRHistoryActivity;
import com.talnetra.activity.HistoryActivity;
import com.talnetra.activity.LoginActivity;
import com.talnetra.activity.OperatorsActivity;
import com.talnetra.activity.ReportServicesActivity;
import com.talnetra.usingupi.activity.UsingMobRobUPIActivity;
import com.talnetra.usingupi.activity.UsingTazUPIActivity;
import com.talnetra.usingupi.activity.UsingUPIYesBankActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.List;

import app.home.HomeFragment;
import bannerslider.views.BannerSlider;
import common.AppConstants;
import session.SessionManager;

public class HomeTabTest extends AppTest {
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tap(GridView grid, int position) {
        // The item id passed is the position itself, so any handler keyed on id or position sees
        // the same number.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void homeShowsNewsTargetsLastRechargeAndBanners() throws Exception {
        HomeFragment home = home(signIn("AG1001"));
        View root = home.rootView;
        assertTrue(text(root, R.id.marqueetext).startsWith("Diwali offer:"));
        assertEquals("50000", text(root, R.id.saletarget));
        assertEquals("12500", text(root, R.id.remainingtarget));
        assertEquals("BSNL", text(root, R.id.recharge_provider));
        assertEquals("\u20B9 99", text(root, R.id.recharge_amount));
        // The expected time is formatted with the same patterns in the default locale: the stub's
        // 08:45:10 today becomes a weekday, day, month name, year and 08:45 AM.
        assertEquals(new SimpleDateFormat("EE dd MMMM yyyy hh:mm aa").format(
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(LocalDate.now() + "T08:45:10")), text(root, R.id.recharge_time));
        assertEquals(Color.RED, home.rechargeStatus.getCurrentTextColor());
        BannerSlider slider = root.findViewById(R.id.banner_slider1);
        // Banners reach the slider after the reply arrives, so the test waits for the adapter to
        // hold AG1001's two pages.
        waitFor(() -> slider.getAdapter() != null && slider.getAdapter().getCount() == 2);

        home = home(signIn("AG1002"));
        // AG1002 has no news, so the marquee is gone, and its successful last recharge is shown in
        // green, #259b24.
        assertEquals(View.GONE, home.marqueeText.getVisibility());
        assertEquals("SUCCESS", home.rechargeStatus.getText().toString());
        assertEquals(Color.parseColor("#259b24"), home.rechargeStatus.getCurrentTextColor());
        BannerSlider logoOnly = home.bannerSlider;
        // With no banners in the reply the slider still holds one page, the logo.
        waitFor(() -> logoOnly.getAdapter() != null && logoOnly.getAdapter().getCount() == 1);
    }

    @Test
    public void tilesFollowTheFlagsAndOpenTheirScreens() {
        CustomActivity main = signIn("AG1001");
        GridView grid = home(main).tabGrid;
        // AG1001's flags enable seven tiles; positions 1 to 4 open OperatorsActivity with the
        // title and service type given in expected.
        assertEquals(7, grid.getAdapter().getCount());
        String[][] expected = {{"Mobile Recharge", AppConstants.MOBILE}, {"DTH Recharge", AppConstants.DTH},
                {"Postpaid Bill", AppConstants.POSTPAID}, {"Electricity Bill", AppConstants.ELECTRICITY}};
        for (int i = 0; i < expected.length; i++) {
            tap(grid, i + 1);
            Intent opened = nextStarted(main);
            assertEquals(OperatorsActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(expected[i][0], opened.getStringExtra(AppConstants.INTENT_TITLE));
            assertEquals(expected[i][1], opened.getStringExtra(AppConstants.INTENT_TYPE));
            // Building the screen from the fired intent shows that the title it displays comes
            // from INTENT_TITLE.
            assertEquals(expected[i][0], Robolectric.buildActivity(OperatorsActivity.class, opened).setup().get().getTitle());
        }
        // Position 6 opens a chat link whose text names the signed-in agent.
        tap(grid, 6);
        Intent chat = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertTrue(chat.getDataString().endsWith("text=Hello, I am agent AG1001"));

        // AG1002's flags leave three tiles.
        assertEquals(3, home(signIn("AG1002")).tabGrid.getAdapter().getCount());
    }

    @Test
    public void addMoneyListsTheUpiModesAndOpensEach() {
        CustomActivity main = signIn("AG1001");
        List<Class<?>> screens = List.of(UsingTazUPIActivity.class, UsingMobRobUPIActivity.class, UsingUPIYesBankActivity.class);
        for (int i = 0; i < screens.size(); i++) {
            // Position 0 opens the Add Money dialog; the dialog is reopened on each pass because
            // choosing a mode i must start screens[i] and dismiss it.
            tap(home(main).tabGrid, 0);
            Dialog dialog = ShadowDialog.getLatestDialog();
            GridView modes = dialog.findViewById(R.id.gridview);
            assertEquals(3, modes.getAdapter().getCount());
            tap(modes, i);
            assertEquals(screens.get(i).getName(), nextStarted(main).getComponent().getClassName());
            assertTrue(!dialog.isShowing());
        }
        main = signIn("AG1003");
        tap(home(main).tabGrid, 0);
        // AG1003 is offered one mode.
        assertEquals(1, ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void callMeStoresTheKeyToastsAStatusOrAlerts() {
        HomeFragment home = home(signIn("AG1001"));
        // In AG1001's grid Call Me is at position 5; the progress dialog must be showing at once
        // and be closed once the key arrives.
        tap(home.tabGrid, 5);
        assertTrue(home.progressDialog.isShowing());
        waitFor(() -> !home.secretKey.isEmpty());
        assertEquals("dk-4f1c9a7e21", home.developerKey);
        assertEquals("Talnetra", home.partnerName);
        assertTrue(!home.progressDialog.isShowing());

        HomeFragment inactive = home(signIn("AG1002"));
        // AG1002 has fewer tiles, so Call Me sits at position 1; its inactive key gives a toast
        // and leaves secretKey empty.
        tap(inactive.tabGrid, 1);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Your Call Me key is inactive. Please contact support.", ShadowToast.getTextOfLatestToast());
        assertEquals("", inactive.secretKey);

        tap(home(signIn("AG1003")).tabGrid, 1);
        // For AG1003 the service is off, and this is reported in an alert.
        assertEquals("The Call Me service is not enabled for your account", alertMessage());
    }

    @Test
    public void refreshUpdatesTheLastRechargeAndTheMainHeader() {
        CustomActivity main = signIn("AG1001");
        HomeFragment home = home(main);
        // Both texts are blanked first so the wait can only pass once the refresh has written them
        // again.
        main.nameTxt.setText("");
        home.rechargeProvider.setText("");
        home.rootView.findViewById(R.id.refresh_fab).performClick();
        waitFor(() -> home.rechargeProvider.getText().length() > 0);
        assertEquals("BSNL", home.rechargeProvider.getText().toString());
        assertEquals("Ravi Kumar", main.nameTxt.getText().toString());
    }

    @Test
    public void aStaleLoginKeyLogsOut() {
        CustomActivity main = signIn("AG1001");
        SessionManager session = new SessionManager(main);
        // The session keeps its id but gets a login key of stale, so the refresh sends a key that
        // no longer matches.
        session.setSession(true, session.getSessionId(), "stale");
        home(main).rootView.findViewById(R.id.refresh_fab).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logging out must start the login screen, finish the main one, clear the session id and
        // tell the agent with a toast.
        assertEquals("", session.getSessionId());
        assertEquals("Your session has expired. Please log in again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportButtonOpensTheReportsAndEachItsHistory() {
        CustomActivity main = signIn("AG1001");
        home(main).rootView.findViewById(R.id.fab_report).performClick();
        Intent reports = nextStarted(main);
        assertEquals(ReportServicesActivity.class.getName(), reports.getComponent().getClassName());
        ReportServicesActivity list = Robolectric.buildActivity(ReportServicesActivity.class, reports).setup().get();
        // The report list is the first child of the content view; item 0 must open the recharge
        // history and item 1 the money-transfer history.
        ListView view = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        view.performItemClick(view.getAdapter().getView(0, null, view), 0, 0);
        assertEquals(HistoryActivity.class.getName(), nextStarted(list).getComponent().getClassName());
        view.performItemClick(view.getAdapter().getView(1, null, view), 1, 1);
        assertEquals(DMRHistoryActivity.class.getName(), nextStarted(list).getComponent().getClassName());
    }
}
