/*
 * Turns a PhoneEntity into a ContentProviderOperation that updates its existing
 * ContactsContract.Data row, found by the numeric id in the entity's metadata. PhoneMapper first
 * maps the account key's type and label. Through DataValueWriter, the builder then receives the
 * number in data1, the mapped value and the primary flag. A missing or non-numeric id ends in
 * IllegalStateException.
 */
package app.contacts;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import mappers.AccountKey;
import mappers.PhoneMapper;
import models.DataId;
import models.PhoneEntity;
import operations.DataValueWriter;

public final class PhoneUpdateOperation extends FunctionReferenceImpl implements Function1 {
    public static final PhoneUpdateOperation INSTANCE = new PhoneUpdateOperation(1, PhoneEntity.class, "toUpdateOperation",
            "toUpdateOperation()Landroid/content/ContentProviderOperation;", 0);

    public PhoneUpdateOperation(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object receiver) {
        PhoneEntity phoneEntity = (PhoneEntity) receiver;
        Intrinsics.checkNotNullParameter(phoneEntity, "p0");
        Object mapper = PhoneMapper.INSTANCE;
        AccountKey accountKey = phoneEntity.accountKey;
        // Mapping happens before the id checks, and a null accountKey fails here ahead of them.
        O2.c_2 typeAndLabel = PhoneMapper.map(accountKey.type, accountKey.label);
        DataId metadata = phoneEntity.metadata;
        if (metadata != null) {
            String dataId = metadata.id;
            if (dataId != null) {
                // An id of "0042" parses to 42 and is selected as "42". An empty or non-numeric id
                // yields null and goes to the throw.
                Long parsedId = StringsKt.toLongOrNull(dataId);
                if (parsedId != null) {
                    String selectionId = String.valueOf(parsedId.longValue());
                    if (selectionId != null) {
                        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                                .withSelection("_id = ?", new String[]{selectionId});
                        builder.withValue("data1", phoneEntity.number);
                        DataValueWriter.putTypeAndLabel(builder, typeAndLabel);
                        // putPrimary adds the entity's primary flag to the same builder, so one
                        // update carries the number, the mapped type and label, and the primary
                        // flag together.
                        DataValueWriter.putPrimary(builder, phoneEntity.primary);
                        return builder.build();
                    }
                }
            }
        }
        throw new IllegalStateException("Cannot update phone without dataId in metadata");
    }
}
