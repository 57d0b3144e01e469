// Stands in for android.support.v4.app.FragmentActivity of the old support library (not served).
// Glide 3.7.0 refers to it (and its bytecode needs it to be an Activity); the app's activities are
// AndroidX ones, so it adds nothing.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
