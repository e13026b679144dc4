/*
 * Queues a replacement of a contact's structured name and nickname on one raw contact by adding
 * delete and insert operations to a shared operations list.
 */
package app.contacts;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;

import models.NameEntity;
import model.Contact;

public final class NameDeleteAction implements Function0 {
    public final Contact contact;
    public final ArrayList operations;
    public final long rawContactId;

    public NameDeleteAction(Contact contact, ArrayList operations, long rawContactId) {
        this.contact = contact;
        this.operations = operations;
        this.rawContactId = rawContactId;
    }

    @Override
    public final Object invoke() {
        // A contact without a name adds nothing, leaving the existing name rows in place.
        NameEntity name = this.contact.name;
        if (name != null) {
            // Replaces the raw contact's name and nickname rows.
            ArrayList arrayList = new ArrayList();
            ContentProviderOperation contentProviderOperationBuild = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI).withSelection("raw_contact_id = ? AND (mimetype = ? OR mimetype = ?)", new String[]{String.valueOf(this.rawContactId), "vnd.android.cursor.item/name", "vnd.android.cursor.item/nickname"}).build();
            Intrinsics.checkNotNullExpressionValue(contentProviderOperationBuild, "build(...)");
            arrayList.add(contentProviderOperationBuild);
            ArrayList arrayList2 = new ArrayList();
            arrayList2.add(name.toInsertOperation(Long.valueOf(this.rawContactId), 0, false));
            // The nickname row is inserted only when nicknameOrNull yields a value, so without a
            // nickname the raw contact has no nickname row once the delete runs.
            if (NameEntity.nicknameOrNull(name.nickname) != null) {
                arrayList2.add(name.toNicknameInsertOperation(Long.valueOf(this.rawContactId), 0, false));
            }
            arrayList.addAll(arrayList2);
            // The delete comes before the inserts and all are appended as one block, so when the
            // list is applied in order the old rows are removed before the new ones are written.
            this.operations.addAll(arrayList);
        }
        return Unit.INSTANCE;
    }
}
