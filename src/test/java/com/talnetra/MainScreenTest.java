package com.talnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnetra.activity.CustomActivity;
import com.talnetra.secure.ForgotMpinActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import session.SessionManager;

public class MainScreenTest extends AppTest {
    private static PopupWindow balanceCard(CustomActivity main) {
        main.findViewById(R.id.check).performClick();
        assertTrue(main.progress.isShowing());
        waitFor(() -> !main.progress.isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void roleLineShowsTheParentNames() {
        CustomActivity main = signIn("AG1001");
        waitFor(() -> text(main.getWindow().getDecorView(), R.id.role).length() > 0);
        assertEquals("Mohan Distributors Anand Master Agency", text(main.getWindow().getDecorView(), R.id.role));

        // the next agent's one parent name replaces both stored names
        CustomActivity next = signIn("AG1003");
        waitFor(() -> text(next.getWindow().getDecorView(), R.id.role).length() > 0);
        assertEquals("Anand Master Agency ", text(next.getWindow().getDecorView(), R.id.role));
    }

    @Test
    public void checkBalanceShowsTheBalanceCard() {
        View card = balanceCard(signIn("AG1001")).getContentView();
        assertEquals("\u20B9 15250.5", text(card, R.id.bal_current));
        assertEquals("\u20B9 4200.0", text(card, R.id.dmr_current));
        assertEquals(View.VISIBLE, card.findViewById(R.id.dmrtext).getVisibility());

        // money transfer disabled: no second row, and the main line is the account balance
        card = balanceCard(signIn("AG1002")).getContentView();
        assertEquals("\u20B9 500.0", text(card, R.id.bal_current));
        assertEquals(View.GONE, card.findViewById(R.id.dmrtext).getVisibility());
        assertEquals("Account balance", text(card, R.id.main_text));
    }

    @Test
    public void aBalanceThatIsNoNumberShowsNoCard() {
        assertNull(balanceCard(signIn("AG1003")));
    }

    @Test
    public void offersAndCreatePinFollowTheFlags() {
        CustomActivity main = signIn("AG1002");
        Dialog offers = ShadowDialog.getLatestDialog();
        assertTrue(offers.isShowing());
        assertEquals("Welcome offer", text(offers.getWindow().getDecorView(), R.id.title));
        assertEquals(ForgotMpinActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // the session flag alone opens no PIN screen, and no offers dialog without its flag
        ShadowDialog.reset();
        main = signIn("AG1003");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void fabReloadsTheDashboard() {
        CustomActivity main = signIn("AG1001");
        SessionManager session = new SessionManager(main);
        waitFor(() -> session.getSaleTarget().equals("50000"));
        session.store(new org.json.JSONObject(java.util.Map.of("saletarget", "0")));
        main.findViewById(R.id.fab).performClick();
        waitFor(() -> session.getSaleTarget().equals("50000"));
    }

    @Test
    public void aPendingTransactionsLiveStatusIsStored() {
        CustomActivity main = signIn("AG1001");
        SessionManager session = new SessionManager(main);
        waitFor(() -> session.getPendingId().isEmpty());
        assertEquals("FAILED", session.getLastStatus());
        assertEquals("9855566677", session.getLastNumber());
        assertFalse(session.getLastTime().isEmpty());
    }
}
