/*
 * Reads string and long columns by name from a cursor. A column the cursor lacks reads as null,
 * just like a SQL NULL.
 */
package core;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Reads cursor columns by name, caching each cursor's column indexes.
 */
public final class ContactsCursors {
    /**
     * Weak keys let an entry go once its cursor is no longer reachable.
     */
    public static final WeakHashMap cache = new WeakHashMap();

    private ContactsCursors() {
    }

    /** The index of col in cursor, or -1 when the cursor has no such column. */
    private static int indexOf(Cursor cursor, String col) {
        Map indexes;
        // Locked because WeakHashMap is not thread-safe; a built index map is never changed
        // afterwards, so it is read outside the lock.
        synchronized (cache) {
            indexes = (Map) cache.get(cursor);
            if (indexes == null) {
                indexes = new HashMap();
                String[] names = cursor.getColumnNames();
                for (int i = 0; i < names.length; i++) {
                    // A repeated column name keeps its last index; names {"_id","contact_id"} map
                    // contact_id to 1.
                    indexes.put(names[i], Integer.valueOf(i));
                }
                cache.put(cursor, indexes);
            }
        }
        Integer index = (Integer) indexes.get(col);
        return index != null ? index.intValue() : -1;
    }

    public static String getString(Cursor cursor, String col) {
        int index = indexOf(cursor, col);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    public static Long getLong(Cursor cursor, String col) {
        int index = indexOf(cursor, col);
        return index < 0 || cursor.isNull(index) ? null : Long.valueOf(cursor.getLong(index));
    }
}
