/*
 * Turns an EmailEntity into a ContentProviderOperation that updates an existing row in
 * ContactsContract.Data, found by the numeric id in the entity's metadata. EmailMapper first maps
 * the account key's type and label. The builder then receives the address in data1, the mapped
 * value and the primary flag. A missing or non-numeric id ends in an IllegalStateException instead
 * of an operation.
 */
package app.contacts;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import mappers.AccountKey;
import mappers.EmailMapper;
import models.DataId;
import models.EmailEntity;
import operations.DataValueWriter;

public final class EmailUpdateOperation extends FunctionReferenceImpl implements Function1 {
    public static final EmailUpdateOperation INSTANCE = new EmailUpdateOperation(1, EmailEntity.class, "toUpdateOperation",
            "toUpdateOperation()Landroid/content/ContentProviderOperation;", 0);

    public EmailUpdateOperation(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object receiver) {
        EmailEntity emailEntity = (EmailEntity) receiver;
        Intrinsics.checkNotNullParameter(emailEntity, "p0");
        Object mapper = EmailMapper.INSTANCE;
        AccountKey accountKey = emailEntity.accountKey;
        // Mapping runs before the id checks, so it happens even when the method later throws.
        O2.c_2 typeAndLabel = EmailMapper.map(accountKey.type, accountKey.label);
        DataId metadata = emailEntity.metadata;
        if (metadata != null) {
            String dataId = metadata.id;
            if (dataId != null) {
                // Parsing normalizes the id: "007" becomes 7 and is selected as "7". Values such
                // as "abc" or " 42" give null and fall through to the throw.
                Long parsedId = StringsKt.toLongOrNull(dataId);
                if (parsedId != null) {
                    String selectionId = String.valueOf(parsedId.longValue());
                    if (selectionId != null) {
                        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                                .withSelection("_id = ?", new String[]{selectionId});
                        builder.withValue("data1", emailEntity.address);
                        DataValueWriter.putTypeAndLabel(builder, typeAndLabel);
                        DataValueWriter.putPrimary(builder, emailEntity.primary);
                        return builder.build();
                    }
                }
            }
        }
        // Reached whenever the metadata, its id or a parsable long is missing.
        throw new IllegalStateException("Cannot update email without dataId in metadata");
    }
}
