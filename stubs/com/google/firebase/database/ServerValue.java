// Stand-in for Firebase Realtime Database's ServerValue: increment(delta), a value that a write
// adds to the number stored at its path (nothing stored counts as 0), in one step.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {

    public static final Object increment(long delta) {
        return Collections.singletonMap(".sv", Collections.singletonMap("increment", delta));
    }

    /** What a write of value (already a tree) leaves at a node that holds current. */
    static Object resolve(Object current, Object value) {
        if (!(value instanceof Map) || !(((Map<?, ?>) value).get(".sv") instanceof Map)) {
            return value;
        }
        long delta = ((Number) ((Map<?, ?>) ((Map<?, ?>) value).get(".sv")).get("increment")).longValue();
        // A stored Double is truncated here, while Firebase adds to it as a double.
        return (current instanceof Number ? ((Number) current).longValue() : 0L) + delta;
    }
}
