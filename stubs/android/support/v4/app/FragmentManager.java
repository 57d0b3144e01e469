// Stands in for android.support.v4.app.FragmentManager of the old support library (not served).
// Glide 3.7.0's RequestManagerRetriever refers to it; the app never hands Glide one, so it is empty.
package android.support.v4.app;

public class FragmentManager {
}
