/*
 * Turns a RelationEntity into a ContentProviderOperation that deletes its row. The conversion is
 * held in a stateless Kotlin Function1 singleton that can be used wherever a one-argument function
 * is expected.
 */
package app.contacts;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import models.RelationEntity;
import operations.OperationFactory;

public final class RelationDeleteOperation extends FunctionReferenceImpl implements Function1 {
    public static final RelationDeleteOperation INSTANCE = new RelationDeleteOperation(1, RelationEntity.class, "toDeleteOperation",
            "toDeleteOperation()Landroid/content/ContentProviderOperation;", 0);

    public RelationDeleteOperation(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object receiver) {
        // A receiver of any other type fails at this cast.
        RelationEntity relationEntity = (RelationEntity) receiver;
        Intrinsics.checkNotNullParameter(relationEntity, "p0");
        // OperationFactory builds the delete from the "relation" kind and the entity's metadata.
        return OperationFactory.build(OperationFactory.newDelete("relation", relationEntity.metadata));
    }
}
