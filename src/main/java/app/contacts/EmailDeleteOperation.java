/*
 * Turns an EmailEntity into a ContentProviderOperation that deletes its row. The conversion is
 * held in a stateless Kotlin Function1 singleton, so it can be passed wherever a one-argument
 * function is expected.
 */
package app.contacts;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import models.EmailEntity;
import operations.OperationFactory;

public final class EmailDeleteOperation extends FunctionReferenceImpl implements Function1 {
    public static final EmailDeleteOperation INSTANCE = new EmailDeleteOperation(1, EmailEntity.class, "toDeleteOperation",
            "toDeleteOperation()Landroid/content/ContentProviderOperation;", 0);

    public EmailDeleteOperation(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object receiver) {
        EmailEntity emailEntity = (EmailEntity) receiver;
        Intrinsics.checkNotNullParameter(emailEntity, "p0");
        // OperationFactory builds the delete from the "email" kind and the entity's metadata.
        return OperationFactory.build(OperationFactory.newDelete("email", emailEntity.metadata));
    }
}
