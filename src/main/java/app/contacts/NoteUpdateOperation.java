/*
 * Turns a NoteEntity into a ContentProviderOperation that rewrites the data1 column of one
 * existing ContactsContract.Data row with the note's text. The row is chosen by the numeric id in
 * the entity's metadata. No type, label or primary values are written. A missing or unparsable id
 * raises IllegalStateException.
 */
package app.contacts;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import models.DataId;
import models.NoteEntity;

public final class NoteUpdateOperation extends FunctionReferenceImpl implements Function1 {
    public static final NoteUpdateOperation INSTANCE = new NoteUpdateOperation(1, NoteEntity.class, "toUpdateOperation",
            "toUpdateOperation()Landroid/content/ContentProviderOperation;", 0);

    public NoteUpdateOperation(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object receiver) {
        NoteEntity noteEntity = (NoteEntity) receiver;
        Intrinsics.checkNotNullParameter(noteEntity, "p0");
        DataId metadata = noteEntity.metadata;
        if (metadata != null) {
            String dataId = metadata.id;
            if (dataId != null) {
                // Because the id passes through a long, "0012" selects "_id = ?" with "12". An id
                // like "12a" parses to null and leads to the throw.
                Long parsedId = StringsKt.toLongOrNull(dataId);
                if (parsedId != null) {
                    String selectionId = String.valueOf(parsedId.longValue());
                    if (selectionId != null) {
                        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                                .withSelection("_id = ?", new String[]{selectionId});
                        // Only data1 changes; every other column of the row keeps its value.
                        builder.withValue("data1", noteEntity.text);
                        return builder.build();
                    }
                }
            }
        }
        throw new IllegalStateException("Cannot update note without dataId in metadata");
    }
}
