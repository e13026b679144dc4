/*
 * Turns an EventEntity into a ContentProviderOperation that updates its existing
 * ContactsContract.Data row, selected by the numeric id stored in its metadata. EventMapper first
 * maps the account key's type and label. The builder then gets the date string in data1 and the
 * mapped value, with no primary flag. A missing or non-numeric id raises IllegalStateException.
 */
package app.contacts;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import mappers.AccountKey;
import mappers.EventMapper;
import models.DataId;
import models.EventEntity;
import operations.DataValueWriter;

public final class EventUpdateOperation extends FunctionReferenceImpl implements Function1 {
    public static final EventUpdateOperation INSTANCE = new EventUpdateOperation(1, EventEntity.class, "toUpdateOperation",
            "toUpdateOperation()Landroid/content/ContentProviderOperation;", 0);

    public EventUpdateOperation(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object receiver) {
        EventEntity eventEntity = (EventEntity) receiver;
        Intrinsics.checkNotNullParameter(eventEntity, "p0");
        Object mapper = EventMapper.INSTANCE;
        AccountKey accountKey = eventEntity.accountKey;
        // A null accountKey fails here, before any id check runs.
        O2.c_2 typeAndLabel = EventMapper.map(accountKey.type, accountKey.label);
        DataId metadata = eventEntity.metadata;
        if (metadata != null) {
            String dataId = metadata.id;
            if (dataId != null) {
                // For id "15" the selection becomes "_id = ?" with the argument "15". Text that is
                // not a whole long yields null and skips to the throw.
                Long parsedId = StringsKt.toLongOrNull(dataId);
                if (parsedId != null) {
                    String selectionId = String.valueOf(parsedId.longValue());
                    if (selectionId != null) {
                        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                                .withSelection("_id = ?", new String[]{selectionId});
                        // The stored value comes from dateString(), not from a raw field.
                        builder.withValue("data1", eventEntity.dateString());
                        DataValueWriter.putTypeAndLabel(builder, typeAndLabel);
                        return builder.build();
                    }
                }
            }
        }
        throw new IllegalStateException("Cannot update event without dataId in metadata");
    }
}
