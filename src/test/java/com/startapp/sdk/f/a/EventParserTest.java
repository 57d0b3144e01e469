/*
 * Tests EventParser.parse on maps with "type" and "params": type 1 takes a number, type 2 a list
 * of category names, and type 3 a map with an action and extras. Any input that does not fit gives
 * the fallback result, checked by its exact class. The type is accepted as an Integer or a Long,
 * not as a string.
 */
package com.startapp.sdk.f.a;

import static org.junit.Assert.*;

import com.startapp.sdk.adsbase.infoevents.InfoEventCategory;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EventParserTest {

    private static Map<String, Object> event(Object type, Object params) {
        Map<String, Object> m = new HashMap<>();
        m.put("type", type);
        m.put("params", params);
        return m;
    }

    private static void assertFallback(Object obj) {
        assertEquals(e.class, EventParser.parse(obj).getClass());
    }

    @Test
    public void type1GivesTheNumber() {
        // 7.9 gives 7 because the fraction is dropped; the string "7" is not taken as a number.
        assertEquals(7, ((a_2) EventParser.parse(event(1, 7.9))).value);
        assertFallback(event(1, "7"));
    }

    @Test
    public void type2KeepsKnownCategories() {
        // Unknown names and non-strings are skipped and the order of the known ones is kept; a
        // list with no known name falls back.
        c r = (c) EventParser.parse(event(2L, Arrays.asList("error", 5, "nope", "general")));
        assertEquals(Arrays.asList(InfoEventCategory.ERROR, InfoEventCategory.GENERAL), r.categories);
        assertFallback(event(2, Arrays.asList("nope", 3)));
        assertFallback(event(2, "error"));
    }

    @Test
    public void type3GivesActionAndStringExtras() {
        // A non-string key is dropped, values become strings, and a null value becomes "null".
        Map<Object, Object> extras = new HashMap<>();
        extras.put("n", 1);
        extras.put("z", null);
        extras.put(2, "dropped");
        Map<String, Object> params = new HashMap<>();
        params.put("action", "open");
        params.put("extras", extras);
        b r = (b) EventParser.parse(event(3, params));
        assertEquals("open", r.action);
        Map<String, String> want = new HashMap<>();
        want.put("n", "1");
        want.put("z", "null");
        assertEquals(want, r.extras);

        // A map with no extras gives an empty map, while a non-string action falls back.
        assertEquals(Collections.emptyMap(),
                ((b) EventParser.parse(event(3, Collections.singletonMap("action", "go")))).extras);
        assertFallback(event(3, Collections.singletonMap("action", 4)));
        assertFallback(event(3, "open"));
    }

    @Test
    public void anythingElseFallsBack() {
        // null, a plain string, a missing or string type, and an unknown type 9 all fall back.
        assertFallback(null);
        assertFallback("type=1");
        assertFallback(event(null, 7));
        assertFallback(event("1", 7));
        assertFallback(event(9, 7));
    }
}
