package app.contacts;

import b3.g;

import entities.AddressEntity;
import ops.OperationFactory;

/**
 * Maps an address to a delete of its data row. The row id comes from the metadata through
 * dataIdOf, with "address" passed as the entity name.
 */
public final class DeleteOperationMapper extends b3.f_2 implements a3.l_2 {

    public static final DeleteOperationMapper INSTANCE = new DeleteOperationMapper(1, AddressEntity.class, "toDeleteOperation", "toDeleteOperation()Landroid/content/ContentProviderOperation;", 0);

    @Override
    public final Object f(Object obj) {
        AddressEntity address = (AddressEntity) obj;
        g.e(address, "p0");
        return OperationFactory.newDeleteOperation(OperationFactory.dataIdOf("address", address.metadata));
    }

    public DeleteOperationMapper(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
