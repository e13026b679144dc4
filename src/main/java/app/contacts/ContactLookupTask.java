/*
 * Three batch callbacks share one class, with the mode fixed by the constructor. Kinds 0 and 1
 * query ContactsContract.RawContacts for rows of one account whose contact_id is in the given
 * batch. They then add either the contact ids (kind 0, de-duplicated, into a set) or the raw
 * contact ids (kind 1, into a list) to the caller's collection, so repeated calls over batches
 * accumulate results. Kind 2 edits a preferences object. It records a string in a string-set
 * preference, keeps a running count and the last stored value, and evicts one stored string when
 * the count is full.
 */
package app.contacts;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import account.AccountInfo;
import common.Utils;
import core.ContactsCursors;
import prefs.PreferenceStore;
import strings.StringConcat;
import lambdas.ContactLambda;
import util.Closeables;

public final class ContactLookupTask implements Function1 {
    /**
     * 2 for the preference form; the other constructor takes its kind from the caller, where 0
     * reads contact ids and 1 reads raw contact ids.
     */
    public final int kind;
    /**
     * first, second and third are cast by invoke per kind: account, resolver and target collection
     * for kinds 0 and 1; value, key name and set key for kind 2.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public ContactLookupTask(PreferenceStore store, String first, String second, Preferences.Key third) {
        this.kind = 2;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        Collection empty = CollectionsKt.emptyList();
        switch (this.kind) {
            case 0: {
                AccountInfo accountInfo = (AccountInfo) this.first;
                ContentResolver contentResolver = (ContentResolver) this.second;
                Set linkedHashSet = (LinkedHashSet) this.third;
                List batch = (List) obj;
                Intrinsics.checkNotNullParameter(batch, "batch");
                ArrayList selection = P2.k_2.l0(new String[]{"account_type = ?", "account_name = ?",
                        StringConcat.concat("contact_id IN (", CollectionsKt.joinToString(batch, ",", "", "", -1, "...", new ContactLambda(2)), ")")});
                // Arguments start with the account type and name, matching the first two
                // placeholders, and the batch ids follow in batch order.
                ArrayList selectionArgs = P2.k_2.l0(new String[]{accountInfo.type, accountInfo.name});
                selectionArgs.addAll(batch);
                WeakHashMap weakHashMap = ContactsCursors.cache;
                Uri CONTENT_URI = ContactsContract.RawContacts.CONTENT_URI;
                Intrinsics.checkNotNullExpressionValue(CONTENT_URI, "CONTENT_URI");
                // The clauses are joined with AND, so a row must match the account type, the
                // account name and the id list together.
                Cursor cursorQuery = contentResolver.query(CONTENT_URI, new String[]{"contact_id"}, CollectionsKt.joinToString(selection, " AND ", "", "", -1, "...", null), (String[]) selectionArgs.toArray(new String[0]), null);
                List contactIds;
                if (cursorQuery != null) {
                    try {
                        Iterable iterable;
                        // An empty cursor gives an empty list; otherwise every row is read, nulls
                        // included, and the step below filters the nulls out.
                        if (!cursorQuery.moveToFirst()) {
                            iterable = empty;
                        } else {
                            List builder = CollectionsKt.createListBuilder();
                            do {
                                builder.add(ContactsCursors.getString(cursorQuery, "contact_id"));
                            } while (cursorQuery.moveToNext());
                            iterable = CollectionsKt.build(builder);
                        }
                        // Several raw contacts can belong to one contact, so ids are de-duplicated
                        // in first-seen order: rows "4", "4", "7" become ["4", "7"].
                        contactIds = CollectionsKt.toList(CollectionsKt.toSet(CollectionsKt.filterNotNull(iterable)));
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            Closeables.closeFinally(cursorQuery, e);
                        }
                    }
                    cursorQuery.close();
                } else {
                    // A null cursor from the resolver is treated as no rows, so nothing is added.
                    contactIds = null;
                }
                linkedHashSet.addAll(contactIds != null ? contactIds : empty);
                return unit;
            }
            case 1: {
                AccountInfo accountInfo = (AccountInfo) this.first;
                ContentResolver contentResolver = (ContentResolver) this.second;
                ArrayList arrayList = (ArrayList) this.third;
                List batch = (List) obj;
                Intrinsics.checkNotNullParameter(batch, "batch");
                ArrayList selection = P2.k_2.l0(new String[]{"account_type = ?", "account_name = ?",
                        StringConcat.concat("contact_id IN (", CollectionsKt.joinToString(batch, ",", "", "", -1, "...", new ContactLambda(0)), ")")});
                ArrayList selectionArgs = P2.k_2.l0(new String[]{accountInfo.type, accountInfo.name});
                selectionArgs.addAll(batch);
                WeakHashMap weakHashMap2 = ContactsCursors.cache;
                Uri CONTENT_URI2 = ContactsContract.RawContacts.CONTENT_URI;
                Intrinsics.checkNotNullExpressionValue(CONTENT_URI2, "CONTENT_URI");
                Cursor cursorQuery2 = contentResolver.query(CONTENT_URI2, new String[]{"_id"}, CollectionsKt.joinToString(selection, " AND ", "", "", -1, "...", null), (String[]) selectionArgs.toArray(new String[0]), null);
                List rawContactIds;
                if (cursorQuery2 != null) {
                    try {
                        Iterable iterable;
                        if (!cursorQuery2.moveToFirst()) {
                            iterable = empty;
                        } else {
                            List builder = CollectionsKt.createListBuilder();
                            do {
                                builder.add(ContactsCursors.getLong(cursorQuery2, "_id"));
                            } while (cursorQuery2.moveToNext());
                            iterable = CollectionsKt.build(builder);
                        }
                        // Raw contact ids are only null-filtered and keep row order; no
                        // de-duplication is done here.
                        rawContactIds = CollectionsKt.filterNotNull(iterable);
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            Closeables.closeFinally(cursorQuery2, e);
                        }
                    }
                    cursorQuery2.close();
                } else {
                    rawContactIds = null;
                }
                arrayList.addAll(rawContactIds != null ? rawContactIds : empty);
                return unit;
            }
            default: {
                // Stores the value as the latest one; once 30 values are kept, the smallest stored value is evicted.
                String value = (String) this.first;
                String keyName = (String) this.second;
                Preferences.Key setKey = (Preferences.Key) this.third;
                // The preferences object is edited in place, and the callback returns null.
                MutablePreferences preferences = (MutablePreferences) obj;
                Long zero = 0L;
                Preferences.Key countKey = PreferenceStore.countKey;
                Preferences.Key lastKey = PreferenceStore.lastKey;
                String oldestKeyName = "";
                // Storing the same value as the last one leaves the count unchanged; the value
                // only moves when it currently sits under a key whose name differs from keyName.
                if (((String) Utils.getOrDefault(preferences, lastKey, "")).equals(value)) {
                    Preferences.Key currentKey = PreferenceStore.findKeyContaining(preferences, value);
                    if (currentKey != null && !currentKey.getName().equals(keyName)) {
                        // The value is removed from every key first, so after the add below it
                        // exists under setKey alone.
                        PreferenceStore.removeFromAll(preferences, value);
                        // A copy is made because the stored set is replaced through set with a new
                        // set.
                        HashSet hashSet = new HashSet((Collection) Utils.getOrDefault(preferences, setKey, new HashSet()));
                        hashSet.add(value);
                        preferences.set(setKey, hashSet);
                    }
                } else {
                    long count = (Long) Utils.getOrDefault(preferences, countKey, zero);
                    // With a cap of 30, storing a 31st value first removes the smallest string
                    // among all set-valued preferences, so the count drops to 29 before the
                    // increment and ends at 30.
                    if (count + 1L == 31L) {
                        long storedCount = (Long) Utils.getOrDefault(preferences, countKey, zero);
                        Set oldestSet = new HashSet();
                        String oldest = null;
                        // Scans every Set-valued preference and keeps the lexicographically
                        // smallest string and the key it came from; with {"b", "d"} under x and
                        // {"a"} under y it picks "a" from y.
                        for (Map.Entry entry : (Set<Map.Entry>) ((Map) preferences.asMap()).entrySet()) {
                            if (entry.getValue() instanceof Set) {
                                Set set = (Set) entry.getValue();
                                for (String candidate : (Set<String>) set) {
                                    if (oldest == null || oldest.compareTo(candidate) > 0) {
                                        oldestKeyName = ((Preferences.Key) entry.getKey()).getName();
                                        oldestSet = set;
                                        oldest = candidate;
                                    }
                                }
                            }
                        }
                        HashSet reducedSet = new HashSet(oldestSet);
                        reducedSet.remove(oldest);
                        // The reduced set is written back under a string-set key rebuilt from the
                        // found key's name.
                        preferences.set(Utils.stringSetKey(oldestKeyName), reducedSet);
                        count = storedCount - 1L;
                        preferences.set(countKey, count);
                    }
                    // The value is added under setKey, the count is stored as count + 1, and the
                    // value is recorded as the last one, all within the same edit.
                    HashSet hashSet = new HashSet((Collection) Utils.getOrDefault(preferences, setKey, new HashSet()));
                    hashSet.add(value);
                    preferences.set(setKey, hashSet);
                    preferences.set(countKey, count + 1L);
                    preferences.set(lastKey, value);
                }
                return null;
            }
        }
    }

    /**
     * kind selects the branch in invoke; for kind 0 the collection must be a LinkedHashSet and for
     * kind 1 an ArrayList, since invoke casts it.
     */
    public ContactLookupTask(AccountInfo accountInfo, ContentResolver contentResolver, AbstractCollection collection, int kind) {
        this.kind = kind;
        this.first = accountInfo;
        this.second = contentResolver;
        this.third = collection;
    }
}
