/*
 * Shows the signed-in user's referral code, points and earnings, lists the people who signed up
 * with that code, and lets the user share the code or claim a reward. onCreateView does all the
 * wiring. A persistent listener on the user's own node fills the labels, sets refCode and
 * currentuserInfo, and enables the claim button from 100 points up; the click handlers then read
 * those fields. A claim writes a transaction record and moves 100 points into earnings with
 * server-side increments. With no signed-in user the fragment only starts Login, and onDestroyView
 * removes the profile listener.
 */
package com.valvozo.statuskatta;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.util.Calendar;

public class ShareAndEarn extends Fragment {
    private TextView tv_sae_people,tv_wc_shareText;
    private TextView tv_sae_sharecode, tv_sae_points, tv_sae_earnings;
    private Button btn_sae_claim, btn_sae_share;
    /**
     * Starts at the user's own node, but the people and claim handlers later point it at other
     * paths.
     */
    private DatabaseReference mdbref;
    private ValueEventListener mDBListener;
    /**
     * The people-list loop reuses userInfo as a scratch record for every user it reads, so the
     * claim handler reads currentuserInfo, which only the profile listener sets.
     */
    private User userInfo, currentuserInfo;
    private View view;
    private Button btn_sae_watch_video, btn_sae_check;
    FirebaseUser user;
    /**
     * Numbers the entries of the people list; it is reset to 1 on every read.
     */
    int count = 1;
    /**
     * Stays null until the first profile callback sets it; the share text and the people filter
     * both read it.
     */
    String refCode = null;

    public ShareAndEarn() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.shareandearn, container, false);

        // Pushes this fragment onto StaticMethodAndVariable.fragmentStack each time its view is
        // created.
        StaticMethodAndVariable.fragmentStack.push(this);
        tv_sae_sharecode = view.findViewById(R.id.tv_sae_sharecode);
        tv_sae_points = view.findViewById(R.id.tv_sae_points);
        tv_sae_people = view.findViewById(R.id.tv_sae_people);
        tv_sae_earnings = view.findViewById(R.id.tv_sae_earnings);
        btn_sae_claim = view.findViewById(R.id.btn_sae_claim);
        btn_sae_share = view.findViewById(R.id.btn_sae_share);
        tv_wc_shareText = view.findViewById(R.id.tv_wc_shareText);
        btn_sae_watch_video = view.findViewById(R.id.btn_sae_watch_video);
        btn_sae_check = view.findViewById(R.id.btn_sae_check);

        user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            // The dialog cannot be cancelled, so the screen stays blocked until the first profile
            // callback or a cancelled read dismisses it.
            final ProgressDialog progressDialog=new ProgressDialog(view.getContext());
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            // Path is the User string resource followed by the signed-in uid.
            mdbref = FirebaseDatabase.getInstance().getReference().child(view.getResources().getString(R.string.User)).child(user.getUid());
            // addValueEventListener fires again on every change to this node, so the labels and
            // the claim button follow later updates; the returned listener is kept so that
            // onDestroyView can remove it.
            mDBListener = mdbref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    userInfo = dataSnapshot.getValue(User.class);
                    currentuserInfo = userInfo;
                    // getValue returns null when the node does not exist: nothing to claim.
                    if (userInfo == null) {
                        btn_sae_claim.setEnabled(false);
                        progressDialog.dismiss();
                        return;
                    }
                    // Points are the totalShares counter, which the claim below reduces by 100.
                    tv_sae_points.setText("My Points : " + userInfo.getTotalShares());
                    tv_sae_sharecode.setText(userInfo.getReferralCode() + "");
                    tv_sae_earnings.setText("My Total Earnings : " + userInfo.getTotalEarnings());
                    refCode = userInfo.getReferralCode();
                    // A claim needs at least 100 points: 99 disables the button, while 120 enables
                    // it.
                    if (userInfo.getTotalShares() <= 99)
                        btn_sae_claim.setEnabled(false);
                    else
                        btn_sae_claim.setEnabled(true);
                    progressDialog.dismiss();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    progressDialog.dismiss();
                }
            });

            // Opens a fixed profile page in whatever app handles the link; if no app can handle
            // it, the exception is only logged.
            btn_sae_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uri = Uri.parse("https://social.example/app-profile/");
                    Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(likeIng);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Tapping the people label replaces its own text with the users whose referredThrough
            // equals this user's refCode.
            tv_sae_people.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the whole User node, every user record, and filters the records on the
                    // client.
                    mdbref = FirebaseDatabase.getInstance().getReference().child(view.getResources().getString(R.string.User));
                    mdbref.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // One read per tap.
                            FirebaseDatabase.getInstance().getReference().child(view.getResources().getString(R.string.User)).removeEventListener(this);
                            String builder = "";
                            count = 1;
                            for (DataSnapshot d : dataSnapshot.getChildren()) {
                                userInfo = d.getValue(User.class);
                                // TextUtils.equals is null-safe and case-sensitive; while refCode
                                // is still null it matches only records whose referredThrough is
                                // also null.
                                if (TextUtils.equals(userInfo.getReferredThrough(), refCode)) {
                                    // Each match adds two lines, for example "1) name" followed by
                                    // the email, and then count moves to 2.
                                    builder += count + ") " + userInfo.getName() + "\n" + userInfo.getEmail() + "\n";
                                    count++;
                                }
                            }
                            // With no match the string stays empty and the label is cleared.
                            tv_sae_people.setText(builder);
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });
                }
            });

            btn_sae_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The message is made of the app name, the app link, the referral code and a
                    // feature list, and it is sent as plain text.
                    String msg = "#-> " + getResources().getString(R.string.app_name) + " <-#\n\n";
                    msg += getResources().getString(R.string.app_link) + " \n\n";
                    msg += "#Download and sign up using my referral code \" " + refCode + " \" and Earn 50 pts and daily winning.\n\n";
                    msg += "Features:\n**SMART STATUS SEARCH AVAILABLE**\n1)	Daily new status\n" +
                            "2)	Photo status with different categories like love, sad, couple, motivational, etc.\n" +
                            "3)	Text and WhatsApp status with different categories like Good morning, love, sad, etc.\n" +
                            "4)	Status is available in Hindi and Marathi\n" +
                            "5)	You can Share the app and Earn Paytm cash.(Just share your referral code.) \n" +
                            "6)	Easy download, like, add to favourite options available.\n" +
                            "7)	You can edit your profile also (optional)\n" +
                            "8)	Easy access to your favourite photo status and text status.\n" +
                            "9)	You can also access text status offline.\n" +
                            "10)	Video status available.\n";
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Share and Earn");
                    intent.putExtra(Intent.EXTRA_TEXT, msg);
                    // createChooser shows the share picker every time instead of going to a
                    // default target.
                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_name) + " :Share and Earn"));
                }
            });

            btn_sae_claim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The claim goes ahead only when the stored phone has exactly 10 characters;
                    // otherwise a snackbar sends the user to the profile.
                    if (currentuserInfo.getPhone().length() == 10) {
                        // The record is built before the dialog opens, dated at tap time, marked
                        // unpaid and set to an amount of 100.
                        final Transaction transaction = new Transaction();
                        transaction.setDate(Calendar.getInstance().getTime());
                        transaction.setUserId(user.getUid());
                        transaction.setUserName(currentuserInfo.getName());
                        transaction.setPaytmNumber(currentuserInfo.getPhone());
                        transaction.setIsPaid("No");
                        transaction.setAppName(getResources().getString(R.string.app_name));
                        transaction.setAmount(100);

                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                        builder.setTitle("Confirm");
                        builder.setMessage("Your current paytm number is " + currentuserInfo.getPhone() + "\nIf you want to change go to my profile.");
                        builder.setPositiveButton("claim", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Points are checked again: an earlier dialog may have claimed them.
                                if (currentuserInfo.getTotalShares() <= 99) return;
                                mdbref = FirebaseDatabase.getInstance().getReference().child(view.getResources().getString(R.string.Transaction));
                                // push() makes a new unique child key, so each claim becomes its
                                // own transaction record.
                                String key = mdbref.push().getKey();
                                mdbref.child(key).setValue(transaction);

                                // The counters are written under the FirebaseUsers node at the key
                                // stored in the user record.
                                mdbref = FirebaseDatabase.getInstance().getReference().child(view.getResources().getString(R.string.FirebaseUsers)).child(currentuserInfo.getKey());
                                // The local counters change at once so that the re-check above
                                // stops a second dialog: 150 points become 50, and a later claim
                                // returns early.
                                currentuserInfo.setTotalShares(currentuserInfo.getTotalShares()-100);
                                currentuserInfo.setTotalEarnings(currentuserInfo.getTotalEarnings()+100);
                                // ServerValue.increment applies the change on the server, so
                                // simultaneous writes to the same counter add up instead of
                                // overwriting each other.
                                mdbref.child("totalShares").setValue(ServerValue.increment(-100));
                                mdbref.child("totalEarnings").setValue(ServerValue.increment(100));

                                Snackbar.make(view,"Claim successfully.", Snackbar.LENGTH_LONG).show();
                                // A Handler built without arguments uses this thread's looper, the
                                // main thread here, and runs the follow-up message and rate prompt
                                // 3000 ms later.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Snackbar.make(view, "Money will be credited in 24hrs if you won." + "Thank you", Snackbar.LENGTH_LONG).show();
                                        final AlertDialog.Builder Rdialog = new AlertDialog.Builder(view.getContext());
                                        Rdialog.setTitle("Rate Us");
                                        Rdialog.setMessage("If you liked it then rate us on google.\n" + "(Tip: Give 5 star ratings to us. May you get won due to it.)");
                                        Rdialog.setPositiveButton("Rate us", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                // The store page comes from the market_link
                                                // resource; if no app can open it, the exception is
                                                // only logged.
                                                Uri uri = Uri.parse(getResources().getString(R.string.market_link));
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                try {
                                                    startActivity(intent);
                                                } catch (ActivityNotFoundException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        Rdialog.setCancelable(true);
                                        Rdialog.show();
                                    }
                                }, 3000);
                            }
                        });
                        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        // Nothing is written until the user presses claim; cancel only closes the
                        // dialog.
                        builder.show();
                    } else {
                        Snackbar.make(view, "Enter paytm number in my profile", Snackbar.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            // Without a signed-in user, Login is started and the view is returned with no data and
            // no click handlers.
            try {
                startActivity(new Intent(getActivity(), Login.class));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity title is set once the view exists, each time this fragment is shown.
        getActivity().setTitle("Share & Earn");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mdbref may point elsewhere by now, so the listener is removed from a freshly built
        // User/uid reference instead.
        if (mDBListener != null)
            FirebaseDatabase.getInstance().getReference().child(getResources().getString(R.string.User)).child(user.getUid()).removeEventListener(mDBListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
