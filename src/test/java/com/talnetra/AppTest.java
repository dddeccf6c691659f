package com.talnetra;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.talnetra.activity.CustomActivity;
import com.talnetra.activity.LoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.BindException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.home.HomeFragment;
import stubs.StubServer;

/** Runs the stub server at the app's server address, and signs in through the login screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final Map<String, String> PASSWORDS = Map.of("AG1001", "ravi@123", "AG1002", "sita@123", "AG1003", "amit@123");

    @Before
    public void startServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        try {
            int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
            StubServer.start(port, Paths.get("stubs", "data"));
        } catch (BindException alreadyRunning) {
            // started by an earlier test of this run
        }
    }

    /** Runs the main looper until the condition holds, for at most 15 s. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The next activity the given one started, waiting for it. */
    static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The message of the alert shown next, progress dialogs aside. */
    static String alertMessage() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static LoginActivity submitLogin(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.userId.setText(user);
        login.password.setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    /** Signs in as the agent and opens the main screen that the login screen starts. */
    static CustomActivity signIn(String user) {
        Intent main = nextStarted(submitLogin(user, PASSWORDS.get(user)));
        return Robolectric.buildActivity(CustomActivity.class, main).setup().get();
    }

    static HomeFragment home(CustomActivity main) {
        return (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
    }
}
