package com.valvozo.statuskatta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its Android host here: launches the launcher activity Logo
 * as Android would and prints what its screen shows. Run it with the command in README.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Activity logo = Robolectric.buildActivity(Logo.class).setup().get();
        // Idling runs posted work, so the screen printed is the one after it.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + logo.getClass().getSimpleName() + " ==");
        print(logo.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Invisible or gone views are skipped with their whole subtree. Views are visited depth
        // first, and only non-empty TextView text is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
