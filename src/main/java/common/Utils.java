/*
 * Reads group memberships for given contacts from the Data table, keyed by contact id, and wraps
 * two DataStore preference calls. The result is a new HashMap, so contact order is not kept.
 */
package common;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

import core.ContactsCursors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import lambdas.ContactLambda;

/**
 * Group memberships by contact, and small preference helpers.
 */
public final class Utils {
    private Utils() {
    }

    /** Contact id -> the ids of the groups it belongs to (each once), for contactIds. */
    public static Map loadListsByContact(ContentResolver resolver, List contactIds) {
        HashMap lists = new HashMap();
        // No ids means no query; an empty map is returned.
        if (contactIds.isEmpty()) {
            return lists;
        }
        ArrayList args = new ArrayList();
        args.add("vnd.android.cursor.item/group_membership");
        // The mimetype comes first in the arguments and the ids follow in list order, matching the
        // selection; each id must be a String for toArray.
        args.addAll(contactIds);
        String selection = "mimetype = ? AND contact_id IN (" + CollectionsKt.joinToString(contactIds, ",", "", "", -1, "...", new ContactLambda(0)) + ")";
        try (Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{"contact_id", "data1"}, selection,
                (String[]) args.toArray(new String[0]), null)) {
            while (cursor != null && cursor.moveToNext()) {
                String contactId = ContactsCursors.getString(cursor, "contact_id");
                String groupId = ContactsCursors.getString(cursor, "data1");
                // A contact gets a list even if its group id is null; contains keeps each id once,
                // so rows (7,"g1"), (7,"g1"), (7,"g2") give 7 -> [g1, g2].
                List groups = (List) lists.computeIfAbsent(contactId, key -> new ArrayList());
                if (groupId != null && !groups.contains(groupId)) {
                    groups.add(groupId);
                }
            }
        }
        return lists;
    }

    /** The value of key in prefs, or def when it is not set. */
    public static Object getOrDefault(Preferences prefs, Preferences.Key key, Object def) {
        Object value = prefs.get(key);
        return value != null ? value : def;
    }

    public static Preferences.Key stringSetKey(String name) {
        return PreferencesKeys.stringSetKey(name);
    }
}
