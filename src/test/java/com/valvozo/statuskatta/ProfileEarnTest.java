/*
 * Covers MyProfile, opened from Home's menu, and ShareAndEarn, opened from Welcome's tile, with a
 * FirebaseAuth account created before each signed-in test. signIn writes the user's node under
 * Users/uid, with the points in totalShares, plus a second user referred through "asha". The tests
 * then read fields back from the same database through value, following claims into the
 * Transaction node and the user's totalShares and totalEarnings. Other tests cover being signed
 * out, a user without a node, a profile that was left, and two claim dialogs confirmed in turn.
 */
package com.valvozo.statuskatta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** MyProfile (from Home's menu) and ShareAndEarn (from Welcome's tile), signed in or not. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEarnTest extends HomeRun {

    String uid;

    /** Signs in an account whose user node holds the given points and phone. */
    void signIn(long points, String phone) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("asha@mail.com", "secret1");
        // Creating the account also signs it in, so getCurrentUser gives its uid at once.
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        User u = new User();
        u.setKey(uid);
        u.setName("Asha");
        u.setEmail("asha@mail.com");
        u.setPhone(phone);
        u.setGender("Female");
        u.setReferralCode("asha");
        u.setReferredThrough("");
        u.setTotalShares(points);
        Seed.put("Users/" + uid, u);
        // Ravi's referredThrough matches Asha's referral code, which makes him the one person
        // ShareAndEarn lists.
        User r = new User();
        r.setName("Ravi");
        r.setEmail("ravi@mail.com");
        r.setReferredThrough("asha");
        Seed.put("Users/r1", r);
    }

    void profile() {
        shadowOf(home).clickMenuItem(R.id.action_my_profile);
        idle();
    }

    /**
     * Fills name and phone, picks Male and presses update; the tests vary only the phone, to hit
     * its length check.
     */
    void update(String phone) {
        ((EditText) home.findViewById(R.id.input_mp_name)).setText("Asha K");
        ((EditText) home.findViewById(R.id.input_mp_phone)).setText(phone);
        ((RadioButton) home.findViewById(R.id.rb_male)).setChecked(true);
        click(R.id.btn_update);
    }

    @Test
    public void myProfileLoadsAndUpdatesTheUser() {
        signIn(0, "");
        open();
        profile();
        assertEquals("My profile", home.getTitle());
        assertEquals("Asha", text(R.id.input_mp_name));
        assertEquals("asha@mail.com", text(R.id.input_mp_email));
        assertTrue(((RadioButton) home.findViewById(R.id.rb_female)).isChecked());
        update("9876543210");
        assertEquals("Updated", text(R.id.snackbar_text));
        assertEquals("Asha K", value("Users/" + uid + "/name"));
        assertEquals("9876543210", value("Users/" + uid + "/phone"));
        assertEquals("Male", value("Users/" + uid + "/gender"));
    }

    @Test
    public void myProfileRefusesShortPhoneAndSendsSignedOutToLogin() {
        // Signed out, opening the profile finishes Home and starts Login; once signed in, a
        // five-digit phone is refused and neither name nor phone is written.
        open();
        profile();
        assertTrue(home.isFinishing());
        assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        signIn(0, "");
        home();
        profile();
        update("98765");
        assertEquals("Please enter correct paytm number", text(R.id.snackbar_text));
        assertEquals("Asha", value("Users/" + uid + "/name"));
        assertEquals("", value("Users/" + uid + "/phone"));
    }

    @Test
    public void shareAndEarnShowsPointsPeopleSharesAndClaims() {
        signIn(150, "9876543210");
        open(R.id.rtv_earn);
        assertEquals("My Points : 150", text(R.id.tv_sae_points));
        assertEquals("asha", text(R.id.tv_sae_sharecode));
        assertEquals("My Total Earnings : 0", text(R.id.tv_sae_earnings));
        click(R.id.tv_sae_people);
        assertEquals("1) Ravi\nravi@mail.com\n", text(R.id.tv_sae_people));
        click(R.id.btn_sae_share);
        Intent share = shadowOf(home).getNextStartedActivity();
        // The share text carries the referral code between a quote and a space on each side.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("\" asha \""));

        assertTrue(home.findViewById(R.id.btn_sae_claim).isEnabled());
        // With 150 points, confirming writes one Transaction of 100 with the phone, leaves 50
        // points and 100 earned, and disables the button now that fewer than 100 points remain.
        click(R.id.btn_sae_claim);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Map<?, ?> transactions = (Map<?, ?>) value("Transaction");
        assertEquals(1, transactions.size());
        Map<?, ?> t = (Map<?, ?>) transactions.values().iterator().next();
        assertEquals(100L, t.get("amount"));
        assertEquals("9876543210", t.get("paytmNumber"));
        assertEquals(50L, value("Users/" + uid + "/totalShares"));
        assertEquals(100L, value("Users/" + uid + "/totalEarnings"));
        assertEquals("My Total Earnings : 100", text(R.id.tv_sae_earnings));
        assertFalse(home.findViewById(R.id.btn_sae_claim).isEnabled());
    }

    @Test
    public void claimRefusedBelow100PointsOrWithoutPhone() {
        // At 99 points claim is disabled; raising it to 150 remotely enables it without reopening,
        // but the five-digit phone refuses the claim and nothing is written.
        signIn(99, "9876543210");
        open(R.id.rtv_earn);
        assertFalse(home.findViewById(R.id.btn_sae_claim).isEnabled());

        Seed.put("Users/" + uid + "/totalShares", 150);
        Seed.put("Users/" + uid + "/phone", "98765");
        idle();
        assertTrue(home.findViewById(R.id.btn_sae_claim).isEnabled());
        click(R.id.btn_sae_claim);
        assertEquals("Enter paytm number in my profile", text(R.id.snackbar_text));
        assertNull(value("Transaction"));
        assertEquals(150L, value("Users/" + uid + "/totalShares"));
    }

    @Test
    public void withoutUserNodeProfileWritesNothingAndClaimIsOff() {
        // The account has no Users node: the profile shows the sign-in email, an update writes
        // nothing, and claim stays disabled.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("asha@mail.com", "secret1");
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        open();
        profile();
        assertEquals("asha@mail.com", text(R.id.input_mp_email));
        update("9876543210");
        assertNull(value("Users/" + uid));
        home.onBackPressed();
        idle();
        click(R.id.rtv_earn);
        assertFalse(home.findViewById(R.id.btn_sae_claim).isEnabled());
    }

    @Test
    public void myProfileLeftStopsFollowingTheUser() {
        signIn(0, "");
        open();
        profile();
        MyProfile left = (MyProfile) shown();
        home.onBackPressed();
        idle();
        // A name changed after the profile was left does not reach its userInfo, which keeps
        // "Asha".
        Seed.put("Users/" + uid + "/name", "Ravi K");
        idle();
        assertEquals("Asha", left.userInfo.getName());
    }

    @Test
    public void backFromShareAndEarnKeepsHome() {
        signIn(0, "");
        open(R.id.rtv_earn);
        home.onBackPressed();
        idle();
        // Going back from ShareAndEarn shows Welcome and does not finish Home.
        assertTrue(shown() instanceof Welcome);
        assertFalse(home.isFinishing());
    }

    @Test
    public void twoClaimDialogsPayOnce() {
        signIn(150, "9876543210");
        open(R.id.rtv_earn);
        // Two dialogs are opened before either is confirmed; confirming both still gives one
        // transaction and 50 points left.
        click(R.id.btn_sae_claim);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        click(R.id.btn_sae_claim);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, ((Map<?, ?>) value("Transaction")).size());
        assertEquals(50L, value("Users/" + uid + "/totalShares"));
    }
}
