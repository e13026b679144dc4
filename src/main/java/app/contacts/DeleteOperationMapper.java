package app.contacts;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import models.AddressEntity;
import operations.OperationFactory;

/**
 * Maps an address to a delete of its data row. The row id comes from the metadata through
 * newDelete, with "address" passed as the entity name.
 */
public final class DeleteOperationMapper extends FunctionReferenceImpl implements Function1 {

    public static final DeleteOperationMapper INSTANCE = new DeleteOperationMapper(1, AddressEntity.class, "toDeleteOperation", "toDeleteOperation()Landroid/content/ContentProviderOperation;", 0);

    @Override
    public final Object invoke(Object obj) {
        AddressEntity address = (AddressEntity) obj;
        Intrinsics.checkNotNullParameter(address, "p0");
        return OperationFactory.build(OperationFactory.newDelete("address", address.metadata));
    }

    public DeleteOperationMapper(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
