package com.startapp.sdk.f.a;

import java.util.Map;

/** EventParser's result for type 3: the action and its extras as strings. */
public class b extends e {

    public final String action;
    /**
     * Both values are stored as given and are not copied; null is kept.
     */
    public final Map<String, String> extras;

    public b(String action, Map<String, String> extras) {
        this.action = action;
        this.extras = extras;
    }
}
