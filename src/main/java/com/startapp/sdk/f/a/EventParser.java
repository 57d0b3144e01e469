/*
 * Builds one result object from a loosely typed map by switching on its numeric "type" entry and
 * reading the matching "params" entry in the shape that type expects. Any input whose shape does
 * not match, including a non-map argument, falls back to a new e.
 */
package com.startapp.sdk.f.a;

import com.startapp.sdk.adsbase.infoevents.InfoEventCategory;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class EventParser {

    public String name;
    public int type;

    /**
     * Type 1 needs a number, type 2 a list of category names and type 3 a map with a string
     * "action". Every failed check breaks out of the switch to the shared fallback at the end.
     */
    public static e parse(Object obj) {
        if (!(obj instanceof Map)) {
            return new e();
        }
        Map map = (Map) obj;
        Object typeValue = map.get("type");
        Object params = map.get("params");
        if (typeValue instanceof Number) {
            // intValue truncates fractional numbers, so a type of 2.9 selects case 2 and 3.0
            // selects case 3.
            switch (((Number) typeValue).intValue()) {
                case 1:
                    if (params instanceof Number) {
                        // The number is truncated the same way, so params 7.8 becomes 7.
                        return new a_2(((Number) params).intValue());
                    }
                    break;
                case 2:
                    if (params instanceof List) {
                        List<InfoEventCategory> categories = new LinkedList<>();
                        // Entries that are not strings, or whose name InfoEventCategory.a maps to
                        // null, are skipped without failing the whole list.
                        for (Object next : (List) params) {
                            if (next instanceof String) {
                                InfoEventCategory category = InfoEventCategory.a((String) next);
                                if (category != null) {
                                    categories.add(category);
                                }
                            }
                        }
                        // A list with no recognised category, such as ["x", 5], falls through to
                        // the fallback rather than producing an empty c.
                        if (categories.size() > 0) {
                            return new c(categories);
                        }
                    }
                    break;
                case 3:
                    if (params instanceof Map) {
                        Object action = ((Map) params).get("action");
                        if (action instanceof String) {
                            Map hashMap = new HashMap<>();
                            Object extras = ((Map) params).get("extras");
                            if (extras instanceof Map) {
                                // Keys that are not strings are dropped. Values go through
                                // String.valueOf, so 5 becomes "5" and a null value becomes
                                // "null".
                                for (Map.Entry entry : ((Map<Object, Object>) extras).entrySet()) {
                                    Object key = entry.getKey();
                                    if (key instanceof String) {
                                        hashMap.put(key, String.valueOf(entry.getValue()));
                                    }
                                }
                            }
                            // A missing or non-map "extras" still produces a b, with an empty map.
                            return new b((String) action, hashMap);
                        }
                    }
                    break;
            }
        }
        return new e();
    }
}
