/*
 * Works as a Kotlin function over one list of contact ids. It queries the raw contacts of those
 * contacts that are not marked deleted. Each raw contact's _id is added, as a Long, to the list
 * under its contact id in the shared map, and the list is created on first use. Contacts with no
 * such raw contact get no entry.
 */
package app.contacts;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import core.ContactsCursors;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import lambdas.ContactLambda;

/** For a chunk of contact ids, appends each one's raw contact ids (Longs) to its list in the map. */
public final class RawContactLoader implements Function1 {
    public final ContentResolver resolver;
    public final Map rawIdsByContact;
    public final int kind;

    public RawContactLoader(ContentResolver resolver, Map rawIdsByContact, int kind) {
        this.resolver = resolver;
        this.rawIdsByContact = rawIdsByContact;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        List contactIds = (List) obj;
        String selection = "contact_id IN (" + CollectionsKt.joinToString(contactIds, ",", "", "", -1, "...", new ContactLambda(0)) + ") AND deleted = 0";
        // The ids also serve as selection arguments, so each element must be a String or toArray
        // throws ArrayStoreException.
        try (Cursor cursor = this.resolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{"_id", "contact_id"}, selection,
                (String[]) contactIds.toArray(new String[0]), null)) {
            while (cursor != null && cursor.moveToNext()) {
                String contactId = ContactsCursors.getString(cursor, "contact_id");
                ((List) this.rawIdsByContact.computeIfAbsent(contactId, key -> new ArrayList())).add(ContactsCursors.getLong(cursor, "_id"));
            }
        }
        // The result is the map filled in place; Unit only satisfies the function type.
        return Unit.INSTANCE;
    }
}
