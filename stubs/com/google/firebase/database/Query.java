// Stand-in for Firebase Realtime Database's Query: a location, optionally limited to its last n
// children (limitToLast), that value listeners attach to.
package com.google.firebase.database;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Snapshots come straight from the in-process tree, and onCancelled is never called, unlike
 * Firebase on a denied read.
 */
public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    final int limitLast;

    Query(FirebaseDatabase database, List<String> path, int limitLast) {
        this.database = database;
        this.path = path;
        this.limitLast = limitLast;
    }

    /**
     * A limit of zero or less means no limit here, where Firebase throws IllegalArgumentException.
     */
    public Query limitToLast(int limit) {
        return new Query(database, path, limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.register(new Registration(this, listener));
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unregister(this, listener);
    }

    boolean sameAs(Query other) {
        return path.equals(other.path) && limitLast == other.limitLast;
    }

    @SuppressWarnings("unchecked")
    DataSnapshot snapshot() {
        Object node = database.read(path);
        if (limitLast > 0 && node instanceof TreeMap) {
            TreeMap<String, Object> all = (TreeMap<String, Object>) node;
            TreeMap<String, Object> last = new TreeMap<>(DataSnapshot.KEY_ORDER);
            int skip = all.size() - limitLast;
            for (Map.Entry<String, Object> e : all.entrySet()) {
                if (skip-- <= 0) {
                    last.put(e.getKey(), e.getValue());
                }
            }
            node = last;
        }
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), node);
    }

    static class Registration {
        final Query query;
        final ValueEventListener listener;
        volatile boolean active = true;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
