/*
 * Registers a new account. onCreate loads every user record once into the users list. The sign
 * button checks the form, compares this device's id and the typed referral code against that list,
 * creates an email/password account and writes the new User record under its uid. The referrer
 * gets 50 points only when Ok is pressed on the result dialog, and only if a code matched, the
 * device was not already listed and sign-up did not fail. Flag fields plus key and KeyUser carry
 * the scan results into those callbacks, and Ok then opens Home, or SignUp again after an error.
 */
package com.valvozo.statuskatta;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class SignUp extends AppCompatActivity implements View.OnClickListener{

    private Button btn_sign;
    private EditText et_name, et_mail, et_pass, et_ref;
    private TextInputLayout tl_name, tl_mail, tl_pass;
    private DatabaseReference mDatabase;
    /**
     * The cached copy of every user record; the sign button scans it, and it stays empty until the
     * first read finishes.
     */
    private List<User> users;
    boolean isRegisterd = false, isRefFound = false, isError = false;
    String key = null;
    User KeyUser = null;
    View parentLayout;
    ProgressDialog progressDialog;
    ValueEventListener mDBListener;
    CheckBox cb_privacy;
    TextView tv_su_privacy_policy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        parentLayout = findViewById(R.id.signup_content);
        btn_sign = findViewById(R.id.btn_sign);

        et_name = findViewById(R.id.input_name);
        et_mail = findViewById(R.id.input_su_email);
        et_pass = findViewById(R.id.input_su_password);
        et_ref = findViewById(R.id.input_referral);
        tl_name = findViewById(R.id.input_layout_name);
        tl_mail = findViewById(R.id.input_layout_email);
        tl_pass = findViewById(R.id.input_layout_password);
        cb_privacy = findViewById(R.id.cb_su_privacy_policy);
        tv_su_privacy_policy = findViewById(R.id.tv_su_privacy_policy);
        et_mail.setText(StaticMethodAndVariable.getEmail(this));
        try {
            users = new ArrayList<>();
            mDatabase = FirebaseDatabase.getInstance().getReference().child(getResources().getString(R.string.User));
            // keepSynced(true) keeps the User node in the local cache even when no listener is
            // attached.
            mDatabase.keepSynced(true);
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            // The dialog cannot be cancelled, so the form stays blocked until the user list has
            // loaded or the read is cancelled.
            progressDialog.show();
            progressDialog.setCancelable(false);
            try {
                mDBListener = mDatabase.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // One read: later changes would add every user to the list again.
                        mDatabase.removeEventListener(mDBListener);
                        for (DataSnapshot d : dataSnapshot.getChildren()) {
                            // Each child is deserialized into a User, in the order the database
                            // returns them.
                            users.add(d.getValue(User.class));
                        }
                        progressDialog.dismiss();
                        Snackbar.make(parentLayout, "Sync Finished", Snackbar.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        progressDialog.dismiss();
                    }
                });

                // Both click handlers are attached only if attaching the database listener did not
                // throw.
                btn_sign.setOnClickListener(this);
                tv_su_privacy_policy.setOnClickListener(this);
            } catch (Exception ex) {
                ex.printStackTrace();
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // If any permission is missing, all of them are requested on start; the sign button asks
        // again later if they are still missing.
        if (!StaticMethodAndVariable.hasPermissions(this, StaticMethodAndVariable.PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, StaticMethodAndVariable.PERMISSIONS, StaticMethodAndVariable.PERMISSION_ALL);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case StaticMethodAndVariable.PERMISSION_ALL: {
                if (grantResults.length < 8) break;
                int adminReadPermission_Storage = grantResults[0];
                int adminWritePermission_Storage = grantResults[1];
                int adminCoarse_Loaction = grantResults[2];
                int adminFine_Loaction = grantResults[3];
                int phoneState = grantResults[4];
                int backgroundLocation = grantResults[5];
                int internetGlobal = grantResults[6];
                int networkState = grantResults[7];
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Two switches run one after the other: the first opens the privacy policy page, and the
        // second handles only btn_sign, with a catch-all around sign-up.
        switch (v.getId()){
            case R.id.tv_su_privacy_policy:
                Uri uri = Uri.parse("https://docs.google.com/document/d/PRIVACY_POLICY_DOCUMENT_ID/edit");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
                break;
        }

        try {
            switch (v.getId()) {
                case R.id.btn_sign:
                    // Without every permission the tap only asks again, and the form is read on
                    // the next tap.
                    if (!StaticMethodAndVariable.hasPermissions(this, StaticMethodAndVariable.PERMISSIONS)) {
                        ActivityCompat.requestPermissions(this, StaticMethodAndVariable.PERMISSIONS, StaticMethodAndVariable.PERMISSION_ALL);
                    } else {

                        final String name = et_name.getText().toString().trim();
                        final String mail = et_mail.getText().toString().trim();
                        final String password = et_pass.getText().toString().trim();
                        String reference = et_ref.getText().toString().trim();

                        // The checks stop at the first failure and mark only that field; the
                        // inputs were trimmed first, so a field holding only spaces counts as
                        // empty.
                        if (TextUtils.isEmpty(name)) {
                            tl_name.setError("Please enter name");
                        } else if (TextUtils.isEmpty(mail)) {
                            tl_mail.setError("Please enter mail");
                        } else if (TextUtils.isEmpty(password)) {
                            tl_pass.setError("Please enter password");
                        } else if (!cb_privacy.isChecked()) {
                            cb_privacy.setError("Please accept the privacy policy");
                        } else if (!TextUtils.isEmpty(name) ||
                                !TextUtils.isEmpty(mail) || !TextUtils.isEmpty(password)) {

                            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                            // Without READ_PHONE_STATE the tap ends silently, before the progress
                            // dialog is shown.
                            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                                return;
                            }
                            String imeiCode = null;
                            try {
                                imeiCode = telephonyManager.getDeviceId();
                            } catch (SecurityException e) {
                                // Android 10 and later keep the device id from ordinary apps.
                                e.printStackTrace();
                            }

                            // A linear scan of the cached list: a device id match marks this
                            // device as registered, and a case-insensitive referral code match
                            // records the referrer. If several users share a code, the last one in
                            // the list sets key and KeyUser. A null device id skips the device
                            // check.
                            for (int i = 0; i < users.size(); i++) {
                                User user = users.get(i);
                                if (imeiCode != null && TextUtils.equals(imeiCode, user.getIMEI())) {
                                    isRegisterd = true;
                                }
                                if (TextUtils.equals(user.getReferralCode().toLowerCase(), reference.toLowerCase())) {
                                    isRefFound = true;
                                    key = user.getKey();
                                    KeyUser = user;
                                }
                            }

                            final User newUser = new User();
                            newUser.setName(name);
                            newUser.setReferredThrough(reference);
                            newUser.setEmail(mail);
                            newUser.setPhone("");
                            newUser.setGender("");
                            newUser.setIMEI(imeiCode);
                            newUser.setReferralCode(mail.split("@")[0]);
                            newUser.setTotalEarnings(0L);
                            FirebaseAuth mAuth = FirebaseAuth.getInstance();

                            // The dialog stays up until the account-creation callback dismisses
                            // it.
                            progressDialog.show();
                            mAuth.createUserWithEmailAndPassword(mail, password)
                                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                                        @Override
                                        public void onComplete(@NonNull Task<AuthResult> task) {
                                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(SignUp.this);
                                            if (task.isSuccessful()) {
                                                mDatabase = FirebaseDatabase.getInstance().getReference().child(getResources().getString(R.string.User));
                                                if (mDatabase != null) {
                                                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

                                                    // The record key equals the auth uid, which is also
                                                    // the child name it is written under.
                                                    newUser.setKey(user.getUid());
                                                    // A known device starts with 0 points and its
                                                    // referredThrough is cleared, so it is not counted
                                                    // for any referrer. Otherwise a matched code starts
                                                    // the account at 50 points, and no match starts it
                                                    // at 0.
                                                    if (isRegisterd) {
                                                        newUser.setTotalShares(Long.parseLong("0"));
                                                        newUser.setReferredThrough("");
                                                        alertDialog.setTitle("Warning");
                                                        alertDialog.setMessage("This device is already registered!!. you will not benefited." + "Registration successfully");
                                                    } else {
                                                        if (isRefFound) {
                                                            newUser.setTotalShares(Long.parseLong("50"));
                                                            alertDialog.setTitle("Thank you");
                                                            alertDialog.setMessage("Registration successful." + "50 points added to your account.");
                                                        } else {
                                                            newUser.setTotalShares(Long.parseLong("0"));
                                                            alertDialog.setTitle("Thank you");
                                                            alertDialog.setMessage("Registration successful.");
                                                        }
                                                    }
                                                    // setValue replaces the whole node at User/uid with
                                                    // the new record.
                                                    mDatabase.child(user.getUid()).setValue(newUser);
                                                    progressDialog.dismiss();
                                                }
                                            } else {

                                                alertDialog.setTitle("Error");
                                                // The dialog shows the auth error text, and isError
                                                // makes Ok reopen this form.
                                                alertDialog.setMessage("" + task.getException().getMessage());
                                                isError = true;
                                                progressDialog.dismiss();
                                            }

                                            alertDialog.setCancelable(false);
                                            alertDialog.setPositiveButton("Ok", new AlertDialog.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The referrer is credited only here, on Ok; the
                                                    // local KeyUser copy is updated too, and the stored
                                                    // counter is raised on the server by 50.
                                                    if (isRefFound && !isRegisterd && !isError) {
                                                        mDatabase = FirebaseDatabase.getInstance().getReference().child(getResources().getString(R.string.User)).child(key);
                                                        long temp = KeyUser.getTotalShares();
                                                        KeyUser.setTotalShares(temp + 50);
                                                        mDatabase.child("totalShares").setValue(ServerValue.increment(50));
                                                    }
                                                    // Both paths call finish, so this screen leaves the
                                                    // back stack: after an error a fresh SignUp opens,
                                                    // otherwise Home opens.
                                                    if (isError) {
                                                        finish();
                                                        startActivity(new Intent(SignUp.this, SignUp.class));
                                                    } else {
                                                        finish();
                                                        startActivity(new Intent(SignUp.this, Home.class));
                                                    }
                                                }
                                            });
                                            alertDialog.show();
                                        }
                                    });
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // Back closes this screen and opens Login instead of returning to whatever screen came
        // before.
        super.onBackPressed();
        finish();
        startActivity(new Intent(this, Login.class));
    }
}
