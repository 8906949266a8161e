/*
 * Identifies a cached game list by category and a flag, and serves as the key of GameCache's
 * Hashtable.
 */
package unnamed;

import java.io.Serializable;

final class CacheKey implements Serializable {
    int category;
    boolean refresh;
    private int slot;
    private boolean dirty;
    private String label;
    private String key;

    @Override
    public final boolean equals(Object obj) {
        boolean flag = false;
        if (obj != null && (obj instanceof CacheKey)) {
            CacheKey other = (CacheKey) obj;
            // Only category and refresh are compared, and the result is true only while this key's
            // slot is negative, which the constructor sets to -1.
            if (slot < 0 && category == other.category && refresh == other.refresh)
                flag = true;
        }
        return flag;
    }

    @Override
    public final int hashCode() {
        return key.hashCode();
    }

    public CacheKey(int cat, boolean flag) {
        category = cat;
        refresh = flag;
        slot = -1;
        dirty = false;
        label = null;
        // hashCode uses this string, built from the same fields, so keys that compare equal also
        // hash alike. For example, category 3 with true gives "3true-1falsenull".
        key = String.format("%d%s%d%s%s", category, Boolean.toString(flag), slot, Boolean.toString(dirty), label);
    }
}
