/*
 * Robolectric tests of the login form. Each test fills the email and password fields and presses
 * the button. A malformed email is refused with an alert. A valid account is stored in preferences
 * and opens the hub. An expired tenant gets the expiry message and no screen is started.
 */
package com.valdelix.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.valdelix.Harness;
import com.valdelix.R;
import com.valdelix.bean.User;
import com.valdelix.utils.SharedPreferenceWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        Harness.server();
        // The login screen is built fresh for every test, after Harness.server() has been called.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private String logIn(String email, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        Harness.settle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Returns the latest alert's message only while that alert is showing, otherwise null; a
        // successful login therefore yields null.
        return alert == null || !alert.isShowing() ? null : shadowOf(alert).getMessage().toString();
    }

    @Test
    public void malformedEmailShowsItsAlert() {
        // An email with no @ and no domain gets the valid-email alert.
        assertEquals(login.getString(R.string.pls_enter_valid_email_msg), logIn("inspector", "secret"));
    }

    @Test
    public void successStoresTheUserAndOpensTheHub() throws Exception {
        assertEquals(null, logIn("inspector@valdelix.test", "secret"));

        SharedPreferenceWrapper prefs = new SharedPreferenceWrapper(login);
        User user = prefs.getCurrentUser();
        assertEquals("inspector@valdelix.test", prefs.getUserEmail());
        assertEquals("7", prefs.getCompanyId());
        assertEquals("Harbourside Realty", user.getCompanyName());
        assertEquals("42", user.getUserID());
        assertEquals(CompanyLogoActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredTenantShowsTheExpiryMessage() {
        assertEquals(login.getString(R.string.msg_tenant_expir), logIn("expired@valdelix.test", "secret"));
        // No started activity means the user stays on the login screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
