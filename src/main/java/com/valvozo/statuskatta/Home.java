package com.valvozo.statuskatta;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valvozo.statuskatta.caramel.CaramelIntegration;

/**
 * Main activity: hosts the screens in R.id.content_frame, starting with Welcome. Back goes to the
 * previous screen through StaticMethodAndVariable.fragmentStack and leaves from Welcome.
 */
public class Home extends AppCompatActivity {

    /**
     * This holds the application context, so keeping it in a static field does not keep the
     * activity. copyToClipboard needs onCreate to have run first.
     */
    static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = getApplicationContext();
        CaramelIntegration.init(this);

        // The stack is static and outlives the activity. It is cleared so a recreated Home does
        // not go back to screens of an earlier one.
        StaticMethodAndVariable.fragmentStack.clear();
        Welcome welcome = new Welcome();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, welcome);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_my_profile) {
            MyProfile myfragment = new MyProfile();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // The transaction is not added to the fragment back stack. Back is handled only
            // through fragmentStack.
            fragmentTransaction.replace(R.id.content_frame, myfragment);
            fragmentTransaction.commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Each screen pushes itself when its view is made (VideoStatus does not), so the one shown
        // is on top and the previous one under it; that one pushes itself again when it is shown.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The peek compares identity, so the shown screen is popped only when it is itself on top.
        if (!StaticMethodAndVariable.fragmentStack.isEmpty() && StaticMethodAndVariable.fragmentStack.peek() == current)
            StaticMethodAndVariable.fragmentStack.pop();
        // Welcome always leaves the app, even when screens remain on the stack.
        if (current instanceof Welcome || StaticMethodAndVariable.fragmentStack.isEmpty()) {
            finish();
        } else {
            Fragment previous = StaticMethodAndVariable.fragmentStack.pop();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, previous);
            fragmentTransaction.commit();
        }
    }

    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Text Status", text));
    }
}
