/*
 * Consent form that records the user's choice in ConsentStorage. Accept stores status 1, decline
 * stores 2, and each then closes the activity. Leaving any other way, such as with back, stores
 * nothing and keeps the earlier status. The network adapters read this status when they start
 * their SDKs.
 */
package com.caramelads.internal.consent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valvozo.statuskatta.R;

/**
 * Consent form opened in the EEA: accept stores status 1, decline stores 2.
 */
public class ConsentActivity extends Activity {

    /**
     * Button views from R.layout.activity_consent, found in onCreate after setContentView.
     */
    Button btn_accept, btn_decline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent);

        btn_accept = findViewById(R.id.btn_accept);
        btn_decline = findViewById(R.id.btn_decline);

        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 makes the InMobi and ironSource adapters report consent given the next
                // time they initialize.
                ConsentStorage.getInstance(ConsentActivity.this).setStatus(1);
                finish();
            }
        });

        btn_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 2 is the only value those adapters read as declined.
                ConsentStorage.getInstance(ConsentActivity.this).setStatus(2);
                finish();
            }
        });
    }
}
