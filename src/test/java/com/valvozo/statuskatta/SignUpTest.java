/*
 * Robolectric tests of SignUp's registration against a database that holds one existing user.
 * setUp stores that user with referral code owner, device IMEI 111 and 10 points, then builds the
 * activity and sets this device's ID. Each test fills the form through fill, which clicks sign up
 * and idles. It then reads the dialog message, the User node read back through user, and the
 * activity that okAndNext starts. Points are checked on both sides, since a referral is expected
 * to give 50 to the new user and 50 more to the owner.
 */
package com.valvozo.statuskatta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Built in setUp; one test rebuilds it after seeding more data.
     */
    SignUp signUp;

    @Before
    public void setUp() throws Exception {
        Seed.reset();
        User owner = new User();
        owner.setKey("ownerUid");
        owner.setName("Owner");
        owner.setEmail("owner@mail.com");
        owner.setReferralCode("owner");
        owner.setIMEI("111");
        owner.setTotalShares(10);
        Seed.put("Users/ownerUid", owner);
        signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        // Set after setup and before the idle, so the ID is in place before any form is sent.
        device("358240051111110");
        idle();
    }

    void device(String imei) {
        // Changes the ID the telephony shadow reports; null models a device without one.
        shadowOf((TelephonyManager) signUp.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills all four fields and the privacy box, clicks sign up, and idles the looper so the
     * dialog or field errors exist when this returns.
     */
    void fill(String name, String mail, String pass, String ref, boolean privacy) {
        ((EditText) signUp.findViewById(R.id.input_name)).setText(name);
        ((EditText) signUp.findViewById(R.id.input_su_email)).setText(mail);
        ((EditText) signUp.findViewById(R.id.input_su_password)).setText(pass);
        ((EditText) signUp.findViewById(R.id.input_referral)).setText(ref);
        ((CheckBox) signUp.findViewById(R.id.cb_su_privacy_policy)).setChecked(privacy);
        signUp.findViewById(R.id.btn_sign).performClick();
        idle();
    }

    static User user(String uid) {
        // A one-element array lets the anonymous listener hand back the value. Idling runs the
        // callback, and out[0] stays null if no data arrived.
        final User[] out = new User[1];
        FirebaseDatabase.getInstance().getReference("Users/" + uid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot.getValue(User.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return out[0];
    }

    String okAndNext() {
        // Presses OK on the latest dialog and returns the class of the activity it starts, which
        // tells success (Home) from a restart (SignUp).
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return shadowOf(signUp).getNextStartedActivity().getComponent().getClassName();
    }

    static String message() {
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void signUpWithReferralCodeGivesFiftyToBothAndOpensHome() {
        // The referral code is typed in capitals against the stored owner, so matching is expected
        // to ignore case. The new user's own code is the mail's part before the @, and the owner
        // goes from 10 to 60 points.
        fill("Asha", "asha.k@mail.com", "secret1", "OWNER", true);
        assertEquals("Registration successful.50 points added to your account.", message());
        User stored = user(FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("asha.k", stored.getReferralCode());
        assertEquals("OWNER", stored.getReferredThrough());
        assertEquals("358240051111110", stored.getIMEI());
        assertEquals(50, stored.getTotalShares());
        assertEquals(Home.class.getName(), okAndNext());
        assertEquals(60, user("ownerUid").getTotalShares());
    }

    @Test
    public void deviceAlreadyRegisteredGetsNoBonus() {
        // This ID equals the owner's IMEI, so the device counts as registered. The new user keeps
        // 0 points and the owner stays at 10, even with a valid referral code.
        device("111");
        fill("Asha", "asha@mail.com", "secret1", "owner", true);
        assertEquals("This device is already registered!!. you will not benefited.Registration successfully", message());
        User stored = user(FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals(0, stored.getTotalShares());
        assertEquals(Home.class.getName(), okAndNext());
        assertEquals(10, user("ownerUid").getTotalShares());
    }

    @Test
    public void deviceWithoutIdSignsUp() {
        // With no device ID and no referral code, the plain success message is expected.
        device(null);
        fill("Asha", "asha@mail.com", "secret1", "", true);
        assertEquals("Registration successful.", message());
        assertEquals(Home.class.getName(), okAndNext());
    }

    @Test
    public void authFailureIsShownAndSignUpRestarts() {
        // An account with the same mail is made first, so the sign-up's own create fails and its
        // error text is shown; OK then starts SignUp again.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("asha@mail.com", "other");
        fill("Asha", "asha@mail.com", "secret1", "", true);
        assertEquals("The email address is already in use by another account.", message());
        assertEquals(SignUp.class.getName(), okAndNext());
    }

    @Test
    public void eachMissingFieldIsRefused() {
        // Each fill leaves out one input, the last one the privacy box, and each attempt must be
        // refused by an error on that input; after all four attempts no account exists.
        fill("", "a@mail.com", "secret1", "", true);
        assertEquals("Please enter name", ((TextInputLayout) signUp.findViewById(R.id.input_layout_name)).getError());
        fill("Asha", "", "secret1", "", true);
        assertEquals("Please enter mail", ((TextInputLayout) signUp.findViewById(R.id.input_layout_email)).getError());
        fill("Asha", "a@mail.com", "", "", true);
        assertEquals("Please enter password", ((TextInputLayout) signUp.findViewById(R.id.input_layout_password)).getError());
        fill("Asha", "a@mail.com", "secret1", "", false);
        assertEquals("Please accept the privacy policy", ((CheckBox) signUp.findViewById(R.id.cb_su_privacy_policy)).getError());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void passwordIsNotStoredInTheUserNode() {
        fill("Asha", "asha@mail.com", "secret1", "", true);
        // The stored User must have no password, even though one was typed.
        assertNull(user(FirebaseAuth.getInstance().getCurrentUser().getUid()).getPassword());
    }

    @Test
    public void deviceIdRefusedStillSignsUpAndGetsReferral() {
        // A user with a referral code but no IMEI is seeded, and the activity is rebuilt after it
        // so the added node exists when SignUp starts.
        User noId = new User();
        noId.setKey("oldUid");
        noId.setReferralCode("old");
        Seed.put("Users/oldUid", noId);
        signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        idle();
        // Reading the phone state is refused, so no ID can be read. The referral bonus must still
        // be given, and the stored IMEI stays null.
        shadowOf((TelephonyManager) signUp.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        fill("Asha", "asha@mail.com", "secret1", "owner", true);
        assertEquals("Registration successful.50 points added to your account.", message());
        assertNull(user(FirebaseAuth.getInstance().getCurrentUser().getUid()).getIMEI());
    }

    @Test
    public void interruptedPermissionRequestIsIgnored() {
        // Empty arrays are what an interrupted permission request returns; the activity must stay
        // open.
        signUp.onRequestPermissionsResult(StaticMethodAndVariable.PERMISSION_ALL, new String[0], new int[0]);
        assertFalse(signUp.isFinishing());
    }
}
