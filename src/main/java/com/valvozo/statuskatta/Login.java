/*
 * Signs a user in with e-mail and password through Firebase Authentication. onCreate binds the
 * views, prefills the e-mail with the device's first Google account and prepares a progress
 * dialog; onClick either checks the fields and starts the sign-in, or moves to SignUp. The dialog
 * is shown before the sign-in call and dismissed in its completion callback, so it covers the
 * screen while the request is pending. On success the screen closes and Home opens; on failure the
 * error text appears in a Snackbar.
 */
package com.valvozo.statuskatta;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * One onClick serves both btn_login and tv_signup, told apart by view id.
 */
public class Login extends AppCompatActivity implements View.OnClickListener {

    private Button btn_login;
    private EditText et_mail, et_pass;
    private TextInputLayout tl_mail, tl_pass;
    private TextView tv_signup;
    View parentLayout;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        parentLayout = findViewById(R.id.login_content);
        btn_login = findViewById(R.id.btn_login);
        et_mail = findViewById(R.id.input_email);
        et_pass = findViewById(R.id.input_password);
        tl_mail = findViewById(R.id.input_layout_login_email);
        tl_pass = findViewById(R.id.input_layout_login_password);
        tv_signup = findViewById(R.id.tv_signup);
        // getEmail returns null when the device has no Google account.
        et_mail.setText(StaticMethodAndVariable.getEmail(this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so Back can't close it while the sign-in runs; only the completion
        // callback dismisses it.
        progressDialog.setCancelable(false);

        btn_login.setOnClickListener(this);
        tv_signup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Both fields are trimmed, so a password with leading or trailing spaces is sent
                // without them.
                String mail = et_mail.getText().toString().trim();
                String password = et_pass.getText().toString().trim();
                // Only the first empty field gets an error; the password is not checked until the
                // e-mail is filled.
                if (TextUtils.isEmpty(mail)) {
                    tl_mail.setError("Please enter mail");
                } else if (TextUtils.isEmpty(password)) {
                    tl_pass.setError("Please enter password");
                } else {
                    progressDialog.show();
                    FirebaseAuth.getInstance().signInWithEmailAndPassword(mail, password)
                            .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(@NonNull Task<AuthResult> task) {
                                    // Dismissed before the outcome is checked, so the dialog
                                    // closes on success and on failure alike.
                                    progressDialog.dismiss();
                                    if (task.isSuccessful()) {
                                        // finish() removes Login, so Back from Home does not
                                        // return to this screen.
                                        finish();
                                        startActivity(new Intent(Login.this, Home.class));
                                    } else {
                                        // The empty-string prefix turns a null message into the
                                        // text "null" instead of passing null to the Snackbar.
                                        Snackbar.make(parentLayout, "" + task.getException().getMessage(), Snackbar.LENGTH_LONG).show();
                                    }
                                }
                            });
                }
                break;
            case R.id.tv_signup:
                // Login is closed before SignUp opens, as after a successful sign-in.
                finish();
                startActivity(new Intent(Login.this, SignUp.class));
                break;
        }
    }
}
