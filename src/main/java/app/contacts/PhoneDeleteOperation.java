/*
 * Turns a PhoneEntity into a ContentProviderOperation that deletes its row. The conversion is held
 * in a stateless Kotlin Function1 singleton that can be used wherever a one-argument function is
 * expected.
 */
package app.contacts;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import models.PhoneEntity;
import operations.OperationFactory;

public final class PhoneDeleteOperation extends FunctionReferenceImpl implements Function1 {
    public static final PhoneDeleteOperation INSTANCE = new PhoneDeleteOperation(1, PhoneEntity.class, "toDeleteOperation",
            "toDeleteOperation()Landroid/content/ContentProviderOperation;", 0);

    public PhoneDeleteOperation(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object receiver) {
        // A receiver of any other type fails at this cast.
        PhoneEntity phoneEntity = (PhoneEntity) receiver;
        Intrinsics.checkNotNullParameter(phoneEntity, "p0");
        // OperationFactory builds the delete from the "phone" kind and the entity's metadata.
        return OperationFactory.build(OperationFactory.newDelete("phone", phoneEntity.metadata));
    }
}
