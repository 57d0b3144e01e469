/*
 * Checks the Login activity, built from the intent that the first load of Logo starts, against an
 * account created in FirebaseAuth beforehand. One test signs in with the right password and
 * expects Home next; the other walks through empty fields, a wrong password and the sign-up link.
 */
package com.valvozo.statuskatta;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    Login login;

    @Before
    public void setUp() throws Exception {
        // State is reset and every node seeded before the first load, so Login starts exactly as
        // it would after that load.
        Seed.reset();
        Seed.all();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("asha@mail.com", "secret1");
        login = (Login) Robolectric.buildActivity(Login.class, shadowOf(Seed.firstLoad()).getNextStartedActivity()).setup().get();
    }

    /**
     * Fills both fields, clicks login and idles the main looper so the sign-in callback has run
     * before any assertion.
     */
    void submit(String mail, String pass) {
        ((EditText) login.findViewById(R.id.input_email)).setText(mail);
        ((EditText) login.findViewById(R.id.input_password)).setText(pass);
        login.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginAfterFirstLoadOpensHome() {
        submit("asha@mail.com", "secret1");
        assertEquals(Home.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusalsWrongPasswordAndWayToSignUp() {
        // Each empty field is refused through its own TextInputLayout error, while the wrong
        // password shows the sign-in error text in a snackbar; no activity may start before the
        // sign-up link is tapped.
        submit("", "secret1");
        assertEquals("Please enter mail", ((TextInputLayout) login.findViewById(R.id.input_layout_login_email)).getError());
        submit("asha@mail.com", "");
        assertEquals("Please enter password", ((TextInputLayout) login.findViewById(R.id.input_layout_login_password)).getError());
        submit("asha@mail.com", "wrong");
        assertEquals("The password is invalid or the user does not have a password.",
                ((TextView) login.findViewById(R.id.snackbar_text)).getText().toString());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        login.findViewById(R.id.tv_signup).performClick();
        assertEquals(SignUp.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
