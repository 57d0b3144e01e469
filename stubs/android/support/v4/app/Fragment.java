// Stands in for android.support.v4.app.Fragment of the old support library (not served). Glide
// 3.7.0 refers to it; the app never hands Glide one, so it is empty.
package android.support.v4.app;

public class Fragment {
}
