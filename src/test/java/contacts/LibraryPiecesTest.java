/*
 * Tests pieces of the app directly, without the plugin. These are: ObjectWrapper's lookup by
 * descriptor; ContactLookupTask, which records values into one shared MutablePreferences under two
 * string-set keys, a count key and a last-value key; and EntityAccessors, used to combine
 * coroutine contexts and fold them into text.
 */
package contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesFactory;

import app.contacts.ContactLookupTask;
import app.contacts.EntityAccessors;
import app.wrapper.ObjectWrapper;
import common.Utils;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.NonCancellable;
import prefs.PreferenceStore;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    private final MutablePreferences prefs = PreferencesFactory.createMutable();
    private final Preferences.Key a = Utils.stringSetKey("a");
    private final Preferences.Key b = Utils.stringSetKey("b");

    /**
     * Each call builds a fresh ContactLookupTask over a new PreferenceStore and applies it to the
     * shared prefs, so any state between calls lives only in prefs.
     */
    private void record(String value, Preferences.Key key) {
        new ContactLookupTask(new PreferenceStore(), value, key.getName(), key).invoke(prefs);
    }

    private String state() {
        // Set a is copied into a TreeSet so its order is stable in the compared string; b prints
        // as is, or as null when unset.
        return prefs.get(PreferenceStore.countKey) + " " + new TreeSet((Set) prefs.get(a)) + " " + prefs.get(b);
    }

    @Test
    public void objectWrapperIsFoundUnderItsDescriptor() {
        Object o = new Object();
        // Querying with the descriptor gives back an ObjectWrapper whose wrapped field is the very
        // object passed in.
        ObjectWrapper found = (ObjectWrapper) new ObjectWrapper(o).queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
        assertSame(o, found.wrapped);
    }

    @Test
    public void recordEvictsTheSmallestAtTheCap() {
        // Counting down from v39 to v10 records 30 values: the even ones go to a (15) and the odd
        // ones to b (15).
        for (int i = 39; i >= 10; i--) {
            record("v" + i, i % 2 == 0 ? a : b);
        }
        assertEquals(30L, prefs.get(PreferenceStore.countKey));
        assertEquals(15, ((Set) prefs.get(a)).size());
        // At a count of 30, adding v50 keeps the count at 30 by removing v10, the smallest string
        // stored, from a, which drops to 14.
        record("v50", b);
        assertEquals(30L, prefs.get(PreferenceStore.countKey));
        Set left = (Set) prefs.get(a);
        assertEquals(14, left.size());
        assertEquals(false, left.contains("v10"));
        assertEquals(true, ((Set) prefs.get(b)).contains("v50"));
        assertEquals("v50", prefs.get(PreferenceStore.lastKey));
    }

    @Test
    public void recordRepeatedLastValueKeepsCountOrMovesKey() {
        record("x", a);
        record("y", a);
        // Recording y again right after y leaves the count at 2; recording y under b moves it out
        // of a, and the count stays 2.
        record("y", a);
        assertEquals("2 [x, y] null", state());
        record("y", b);
        assertEquals("2 [x] [y]", state());
    }

    @Test
    public void contextFoldKeepsInterceptorOutermost() {
        // EntityAccessors(10) takes a context and an element and returns the combined context;
        // EntityAccessors(9) folds it into comma-separated text.
        EntityAccessors plus = new EntityAccessors(10);
        CoroutineContext c = (CoroutineContext) plus.invoke(Dispatchers.getUnconfined(), new CoroutineName("a"));
        c = (CoroutineContext) plus.invoke(c, NonCancellable.INSTANCE);
        assertEquals("CoroutineName(a), NonCancellable, Dispatchers.Unconfined", c.fold("", new EntityAccessors(9)));
        c = (CoroutineContext) plus.invoke(c, new CoroutineName("b"));
        // After each addition the dispatcher stays last; a second CoroutineName replaces the first
        // and moves after NonCancellable.
        assertEquals("NonCancellable, CoroutineName(b), Dispatchers.Unconfined", c.fold("", new EntityAccessors(9)));
    }
}
