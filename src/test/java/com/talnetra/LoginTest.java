package com.talnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.talnetra.activity.CustomActivity;
import com.talnetra.activity.LoginActivity;

import org.junit.Test;

public class LoginTest extends AppTest {
    @Test
    public void rightPasswordOpensTheMainScreenWithNameAndMobile() {
        CustomActivity main = signIn("AG1001");
        assertEquals("Ravi Kumar", ((TextView) main.findViewById(R.id.name)).getText().toString());
        assertEquals("9876543210", ((TextView) main.findViewById(R.id.no)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        LoginActivity login = submitLogin("AG1001", "wrong");
        assertEquals("Invalid user id or password", alertMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anEmptyFieldSendsNothing() {
        LoginActivity login = submitLogin("AG1001", "");
        assertNotNull(login.password.getError());
        assertEquals(true, login.findViewById(R.id.login).isEnabled());
        login = submitLogin("", "ravi@123");
        assertNotNull(login.userId.getError());
        assertEquals(true, login.findViewById(R.id.login).isEnabled());
    }
}
