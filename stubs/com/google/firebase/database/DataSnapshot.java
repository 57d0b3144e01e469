// Stand-in for Firebase Realtime Database's DataSnapshot: an unchanging view of one node of the
// in-process tree. Also holds the object <-> tree mapping used by setValue and getValue(Class):
// a bean becomes a node with one child per public getter (getX/isX -> "x", an all-capitals name
// such as getIMEI -> "IMEI"), read back through the matching setters; whole numbers read as Long.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Beans are mapped only through their public getters and setters, whereas Firebase's own mapper
 * also reads and writes public fields.
 */
public class DataSnapshot {

    /** Keys that are 32-bit integers come first in numeric order, then the others as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a), ib = asInt(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null) {
                return -1;
            }
            if (ib != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    /**
     * Takes any path, whereas Firebase throws a DatabaseException for paths holding any of . # $ [
     * or ].
     */
    public DataSnapshot child(String path) {
        Object n = node;
        String last = key;
        for (String part : path.split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            n = n instanceof TreeMap ? ((TreeMap<?, ?>) n).get(part) : null;
            last = part;
        }
        return new DataSnapshot(last, n);
    }

    public long getChildrenCount() {
        return node instanceof TreeMap ? ((TreeMap<?, ?>) node).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof TreeMap) {
            for (Map.Entry<?, ?> e : ((TreeMap<?, ?>) node).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    /** String, Long, Double, Boolean, a Map of those for a node, or null when absent. */
    public Object getValue() {
        return plain(node);
    }

    public <T> T getValue(Class<T> valueType) {
        return fromTree(node, valueType);
    }

    private static Object plain(Object n) {
        if (n instanceof TreeMap) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((TreeMap<?, ?>) n).entrySet()) {
                map.put((String) e.getKey(), plain(e.getValue()));
            }
            return map;
        }
        return n;
    }

    private static Integer asInt(String s) {
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Keeps a leading run of capitals as it is (getIMEI gives IMEI), whereas Firebase lower-cases
     * that run and gives imei, so such keys differ from a real database.
     */
    static String propertyName(String accessor) {
        String name = accessor.substring(accessor.startsWith("is") ? 2 : 3);
        if (name.length() > 1 && Character.isUpperCase(name.charAt(1))) {
            return name;
        }
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (value instanceof Double || value instanceof Float) {
                return d == Math.rint(d) && !Double.isInfinite(d) ? (Object) (long) d : (Object) d;
            }
            return ((Number) value).longValue();
        }
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = toTree(e.getValue());
                if (child != null) {
                    map.put(String.valueOf(e.getKey()), child);
                }
            }
        } else {
            for (Method m : value.getClass().getMethods()) {
                String n = m.getName();
                boolean getter = (n.startsWith("get") && n.length() > 3)
                        || (n.startsWith("is") && n.length() > 2 && m.getReturnType() == boolean.class);
                if (!getter || m.getParameterTypes().length != 0 || Modifier.isStatic(m.getModifiers())
                        || m.getDeclaringClass() == Object.class || m.isAnnotationPresent(Exclude.class)) {
                    continue;
                }
                try {
                    Object child = toTree(m.invoke(value));
                    if (child != null) {
                        map.put(propertyName(n), child);
                    }
                } catch (Exception e) {
                    throw new RuntimeException("Failed to read " + n + " of " + value.getClass().getName(), e);
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    @SuppressWarnings("unchecked")
    static <T> T fromTree(Object n, Class<T> type) {
        if (n == null) {
            return null;
        }
        if (type == Object.class) {
            return (T) plain(n);
        }
        if (type == String.class) {
            if (n instanceof String) {
                return (T) n;
            }
        } else if (n instanceof Number) {
            Number num = (Number) n;
            if (type == Long.class || type == long.class) return (T) Long.valueOf(num.longValue());
            if (type == Integer.class || type == int.class) return (T) Integer.valueOf(num.intValue());
            if (type == Double.class || type == double.class) return (T) Double.valueOf(num.doubleValue());
            if (type == Float.class || type == float.class) return (T) Float.valueOf(num.floatValue());
        } else if (n instanceof Boolean) {
            if (type == Boolean.class || type == boolean.class) return (T) n;
        } else if (n instanceof TreeMap) {
            if (Map.class.isAssignableFrom(type)) {
                return (T) plain(n);
            }
            return toBean((TreeMap<String, Object>) n, type);
        }
        throw new RuntimeException("Failed to convert value of type " + n.getClass().getName()
                + " to " + type.getName());
    }

    private static <T> T toBean(TreeMap<String, Object> map, Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T bean = constructor.newInstance();
            for (Method m : type.getMethods()) {
                String n = m.getName();
                if (n.startsWith("set") && n.length() > 3 && m.getParameterTypes().length == 1
                        && !Modifier.isStatic(m.getModifiers())) {
                    // A stored child with no matching setter is skipped silently, whereas Firebase
                    // logs a warning for it.
                    Object child = map.get(propertyName(n));
                    if (child != null) {
                        m.invoke(bean, fromTree(child, m.getParameterTypes()[0]));
                    }
                }
            }
            return bean;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("Failed to map a node to " + type.getName(), e);
        }
    }
}
