// Stand-in for Firebase Realtime Database's FirebaseDatabase: one in-process tree per process.
// Nodes are sorted maps (children ordered by key), leaves are String, Long, Double or Boolean.
// Writes replace the maps along their path (so snapshots never change), then every value
// listener at, above or below the written path gets the new value posted to the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /**
     * The tree lives only in this process and is lost when it ends, while Firebase syncs it with
     * its server.
     */
    private Object root;
    private final List<Query.Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof TreeMap)) {
                return null;
            }
            node = ((TreeMap<?, ?>) node).get(key);
        }
        return node;
    }

    void write(List<String> path, Object value) {
        List<Query.Registration> touched = new ArrayList<>();
        synchronized (this) {
            root = replace(root, path, 0, value);
            for (Query.Registration r : registrations) {
                if (startsWith(path, r.query.path) || startsWith(r.query.path, path)) {
                    touched.add(r);
                }
            }
        }
        for (Query.Registration r : touched) {
            deliver(r);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object replace(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return ServerValue.resolve(node, value);
        }
        TreeMap<String, Object> map = new TreeMap<>(DataSnapshot.KEY_ORDER);
        if (node instanceof TreeMap) {
            map.putAll((TreeMap<String, Object>) node);
        }
        String key = path.get(depth);
        Object child = replace(map.get(key), path, depth + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    private static boolean startsWith(List<String> path, List<String> prefix) {
        return path.size() >= prefix.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    void register(Query.Registration registration) {
        synchronized (this) {
            registrations.add(registration);
        }
        deliver(registration);
    }

    synchronized void unregister(Query query, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Query.Registration r = registrations.get(i);
            if (r.listener == listener && r.query.sameAs(query)) {
                r.active = false;
                registrations.remove(i);
            }
        }
    }

    /** Posts the value the query sees now; a listener removed before it runs is skipped. */
    private void deliver(final Query.Registration registration) {
        final DataSnapshot snapshot = registration.query.snapshot();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (registration.active) {
                    registration.listener.onDataChange(snapshot);
                }
            }
        });
    }
}
