/*
 * Shows and edits the signed-in user's profile, stored in Firebase Realtime Database under the
 * node named by R.string.User and the user's uid. When a user is signed in, onCreateView shows a
 * blocking progress dialog and attaches a live listener that fills the form and stores the loaded
 * User in userInfo. It also wires the update button, which edits that same object and writes it
 * back whole. Without a signed-in user the activity is finished and the login screen is started.
 * onDestroyView detaches the listener, so it runs only while the view exists.
 */
package com.valvozo.statuskatta;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class MyProfile extends Fragment {

    View view;
    private Button btn_update;
    private EditText et_name, et_pass, et_phone, et_email;
    private RadioButton rbMale, rbFemale;
    private DatabaseReference mdbref;
    private ValueEventListener mDBListener;
    /**
     * Set by the listener; it stays null until a record arrives, and the update button writes
     * nothing while it is null.
     */
    public User userInfo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.myprofile, container, false);

        StaticMethodAndVariable.fragmentStack.push(MyProfile.this);

        et_name = view.findViewById(R.id.input_mp_name);
        et_email = view.findViewById(R.id.input_mp_email);
        et_phone = view.findViewById(R.id.input_mp_phone);
        btn_update = view.findViewById(R.id.btn_update);
        rbFemale = view.findViewById(R.id.rb_female);
        rbMale = view.findViewById(R.id.rb_male);

        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {

            final ProgressDialog progressDialog = new ProgressDialog(view.getContext());

            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            // The user cannot dismiss the dialog; only the listener's data or cancel callback
            // closes it.
            progressDialog.setCancelable(false);

            mdbref = FirebaseDatabase.getInstance().getReference().child(
                    view.getResources().getString(R.string.User)).child(user.getUid());
            // addValueEventListener fires on every change to this user's node while the view
            // lasts. Each change refills the fields and overwrites unsaved edits.
            mDBListener = mdbref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    userInfo = snapshot.getValue(User.class);
                    // The email comes from the auth account, not from the stored record, and is
                    // set even when no record exists.
                    et_email.setText(user.getEmail());
                    if (userInfo == null) {
                        progressDialog.dismiss();
                        return;
                    }
                    et_name.setText(userInfo.getName());
                    et_phone.setText(userInfo.getPhone());
                    et_email.setTextColor(view.getResources().getColor(R.color.black));

                    // A radio button is checked only for the exact strings Male or Female; any
                    // other value leaves both buttons as they were.
                    if (TextUtils.equals(userInfo.getGender(), "Male")){
                        rbMale.setChecked(true);
                    } else if (TextUtils.equals(userInfo.getGender(), "Female")) {
                        rbFemale.setChecked(true);
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                    progressDialog.dismiss();
                }
            });

            btn_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String name = et_name.getText().toString().trim();
                    String phone = et_phone.getText().toString().trim();

                    // Length is counted after trimming. Example: " 0123456789 " trims to 10
                    // characters and passes, while "01234 56789" has 11 characters and shows the
                    // error.
                    if (phone.length() != 10){
                        Snackbar.make(view, "Please enter correct paytm number", Snackbar.LENGTH_LONG)
                                .show();
                    } else{
                        // The length check above means phone is 10 characters, so only a profile
                        // that was never loaded stops the update here.
                        if (userInfo != null && !(TextUtils.isEmpty(name) && TextUtils.isEmpty(phone)) && phone.length() == 10) {

                            userInfo.setName(name);
                            userInfo.setPhone(phone);
                            // If neither radio button is checked, the gender loaded from the
                            // database is kept.
                            if (rbMale.isChecked()){
                                userInfo.setGender("Male");
                            }else if (rbFemale.isChecked()){
                                userInfo.setGender("Female");
                            }
                            mdbref = FirebaseDatabase.getInstance().getReference().child(
                                    view.getResources().getString(R.string.User)).child(user.getUid());
                            // setValue replaces the whole node with userInfo, so fields not on
                            // this form are written back as they were loaded. The snackbar appears
                            // as soon as the write is requested; the code does not wait for its
                            // outcome.
                            mdbref.setValue(userInfo);
                            Snackbar.make(view, "Updated", Snackbar.LENGTH_LONG)
                                    .show();
                        }

                    }

                }
            });


        } else {
            // If the fragment has no activity, the resulting exception is caught and printed.
            try {
                getActivity().finish();
                Intent intent = new Intent(getActivity(), Login.class);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is registered only when a user was signed in, so mdbref is touched only
        // when it was set.
        if (mDBListener != null)
            mdbref.removeEventListener(mDBListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("My profile");
    }
}
