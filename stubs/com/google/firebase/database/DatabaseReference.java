// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the in-process tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long lastPush;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, 0);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) {
                childPath.add(part);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** A child with a new unique key; keys of later pushes sort after earlier ones. */
    public DatabaseReference push() {
        long stamp;
        synchronized (DatabaseReference.class) {
            stamp = Math.max(System.currentTimeMillis() * 1000, lastPush + 1);
            lastPush = stamp;
        }
        // No random part here; Firebase's push keys are 8 time characters then 12 random ones.
        char[] key = new char[20];
        for (int i = key.length - 1; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (stamp % 64));
            stamp /= 64;
        }
        return child(new String(key));
    }

    /** Maps the value (bean, map, string, number, boolean or null to delete) into the tree. */
    public Task<Void> setValue(Object value) {
        database.write(path, DataSnapshot.toTree(value));
        return Tasks.forResult(null);
    }

    public void keepSynced(boolean keepSynced) {
        // The tree is in process, always current.
    }
}
