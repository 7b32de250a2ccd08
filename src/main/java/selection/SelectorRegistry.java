/*
 * Holds two static maps keyed by selector, one for observers and one for item providers. A lookup
 * returns the stored list itself, so callers add or remove entries directly and every caller for
 * the same selector sees one list. Keys match by equals and hashCode.
 */
package selection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The observers and item providers registered for each selector, in registration order.
 */
public final class SelectorRegistry {
    private static final Map<Object, List<Object>> observers = new HashMap<>();
    private static final Map<Object, List<Object>> itemProviders = new HashMap<>();

    public static List<Object> getObservers(Object selector) {
        return entries(observers, selector);
    }

    public static List<Object> getItemProviders(Object selector) {
        return entries(itemProviders, selector);
    }

    /**
     * An unknown selector gets a new empty list that is stored before it is returned. Two lookups
     * of a new key therefore return the same list, not two.
     */
    private static List<Object> entries(Map<Object, List<Object>> map, Object selector) {
        List<Object> list = map.get(selector);
        if (list == null) {
            list = new ArrayList<>();
            map.put(selector, list);
        }
        return list;
    }
}
