/*
 * Turns an OrganizationEntity into a ContentProviderOperation that deletes its row. The conversion
 * is held in a stateless Kotlin Function1 singleton that can be used wherever a one-argument
 * function is expected.
 */
package app.contacts;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import models.OrganizationEntity;
import operations.OperationFactory;

public final class OrganizationDeleteOperation extends FunctionReferenceImpl implements Function1 {
    public static final OrganizationDeleteOperation INSTANCE = new OrganizationDeleteOperation(1, OrganizationEntity.class, "toDeleteOperation",
            "toDeleteOperation()Landroid/content/ContentProviderOperation;", 0);

    public OrganizationDeleteOperation(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object receiver) {
        // Any receiver that is not an OrganizationEntity fails at this cast.
        OrganizationEntity organizationEntity = (OrganizationEntity) receiver;
        Intrinsics.checkNotNullParameter(organizationEntity, "p0");
        // OperationFactory builds the delete from the "organization" kind and the entity's
        // metadata.
        return OperationFactory.build(OperationFactory.newDelete("organization", organizationEntity.metadata));
    }
}
