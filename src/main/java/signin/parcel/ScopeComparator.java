/*
 * Orders Scope objects by their scope URI strings, using String.compareTo, which is case-sensitive
 * and compares UTF-16 code units. An argument that is not a Scope causes a ClassCastException.
 */
package signin.parcel;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

/**
 * Simple {@link java.util.Comparator} implementation for {@link Scope} objects.
 */
public final class ScopeComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        Scope firstScope = (Scope) first;
        Scope secondScope = (Scope) second;
        return firstScope.getScopeUri().compareTo(secondScope.getScopeUri());
    }
}
