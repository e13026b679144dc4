/*
 * Declares two preference keys and two helpers that treat every set-valued preference as a bucket
 * that may hold a given string. findKeyContaining scans a read-only Preferences for a bucket
 * holding the string. removeFromAll edits MutablePreferences so that no bucket holds it any more.
 */
package prefs;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Preference keys and helpers for the values kept in set-valued preferences.
 */
public final class PreferenceStore {
    public static final Preferences.Key countKey = PreferencesKeys.longKey("count");
    public static final Preferences.Key lastKey = PreferencesKeys.stringKey("last");

    /** The key of the first set-valued preference that contains value, or null. */
    public static Preferences.Key findKeyContaining(Preferences prefs, String value) {
        // The scan follows the map's iteration order and returns the first match, so when several
        // sets hold value only one key comes back; values that are not sets are ignored.
        for (Object item : prefs.asMap().entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            if (entry.getValue() instanceof Set && ((Set) entry.getValue()).contains(value)) {
                return (Preferences.Key) entry.getKey();
            }
        }
        return null;
    }

    /** Removes value from every set-valued preference. */
    public static void removeFromAll(MutablePreferences prefs, String value) {
        // The loop walks a copy of the entries, so storing new sets inside it does not touch the
        // collection being iterated.
        for (Object item : new ArrayList(prefs.asMap().entrySet())) {
            Map.Entry entry = (Map.Entry) item;
            if (entry.getValue() instanceof Set && ((Set) entry.getValue()).contains(value)) {
                // A new set is stored instead of editing the current value in place; when value
                // was the only element, the key keeps an empty set rather than being removed.
                HashSet remaining = new HashSet((Set) entry.getValue());
                remaining.remove(value);
                prefs.set((Preferences.Key) entry.getKey(), remaining);
            }
        }
    }
}
