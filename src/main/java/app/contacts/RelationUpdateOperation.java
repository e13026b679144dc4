/*
 * Turns a RelationEntity into a ContentProviderOperation that updates its existing
 * ContactsContract.Data row, chosen by the numeric id in its metadata. RelationMapper first maps
 * the account key's type and label. The builder then gets the relation's name in data1 and the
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
import mappers.RelationMapper;
import models.DataId;
import models.RelationEntity;
import operations.DataValueWriter;

public final class RelationUpdateOperation extends FunctionReferenceImpl implements Function1 {
    public static final RelationUpdateOperation INSTANCE = new RelationUpdateOperation(1, RelationEntity.class, "toUpdateOperation",
            "toUpdateOperation()Landroid/content/ContentProviderOperation;", 0);

    public RelationUpdateOperation(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object receiver) {
        RelationEntity relationEntity = (RelationEntity) receiver;
        Intrinsics.checkNotNullParameter(relationEntity, "p0");
        Object mapper = RelationMapper.INSTANCE;
        AccountKey accountKey = relationEntity.accountKey;
        // This mapping runs even if the id checks below then throw, and a null accountKey fails
        // here first.
        O2.c_2 typeAndLabel = RelationMapper.map(accountKey.type, accountKey.label);
        DataId metadata = relationEntity.metadata;
        if (metadata != null) {
            String dataId = metadata.id;
            if (dataId != null) {
                // For id "9" the selection is "_id = ?" with "9". The value "9.0" is not a whole
                // long, so it yields null and reaches the throw.
                Long parsedId = StringsKt.toLongOrNull(dataId);
                if (parsedId != null) {
                    String selectionId = String.valueOf(parsedId.longValue());
                    if (selectionId != null) {
                        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                                .withSelection("_id = ?", new String[]{selectionId});
                        builder.withValue("data1", relationEntity.name);
                        DataValueWriter.putTypeAndLabel(builder, typeAndLabel);
                        return builder.build();
                    }
                }
            }
        }
        throw new IllegalStateException("Cannot update relation without dataId in metadata");
    }
}
