package app.contacts;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import b3.g;

import entities.AddressEntity;
import entities.DataMetadata;
import ops.DataValueWriter;
import text.TextChecks;
import types.TypeLabelMapper;
import types.TypedLabel;

/**
 * Maps an address to an update of its existing data row, which is identified by the dataId in its
 * metadata.
 */
public final class UpdateOperationMapper extends b3.f_2 implements a3.l_2 {

    public static final UpdateOperationMapper INSTANCE = new UpdateOperationMapper(1, AddressEntity.class, "toUpdateOperation", "toUpdateOperation()Landroid/content/ContentProviderOperation;", 0);

    @Override
    public final Object f(Object obj) {
        AddressEntity address = (AddressEntity) obj;
        g.e(address, "p0");
        String country = address.country;
        String postcode = address.postcode;
        String region = address.region;
        String city = address.city;
        String neighborhood = address.neighborhood;
        String poBox = address.poBox;
        String street = address.street;
        String formattedAddress = address.formattedAddress;
        Object mapperInstance = TypeLabelMapper.INSTANCE;
        TypedLabel typedLabel = address.type;
        O2.c_2 typeAndLabel = TypeLabelMapper.toTypeAndLabel(typedLabel.type, typedLabel.label);
        DataMetadata metadata = address.metadata;
        String rawDataId = metadata != null ? metadata.dataId : null;
        Long parsedId;
        String idText;
        // The dataId must parse as a long, and the parsed value is written back as text, so a
        // non-numeric id fails.
        if (rawDataId != null && (parsedId = h3.j_2.q0(rawDataId)) != null && (idText = String.valueOf(parsedId.longValue())) != null) {
            ContentProviderOperation.Builder builderWithSelection = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection("_id = ?", new String[]{idText});
            g.d(builderWithSelection, "withSelection(...)");
            // Only fields for which isSet holds are written, so blank fields leave the stored
            // columns unchanged. Written values are passed through r0 first.
            if (TextChecks.isSet(formattedAddress)) {
                builderWithSelection.withValue("data1", formattedAddress != null ? h3.j_2.r0(formattedAddress).toString() : null);
            }
            if (TextChecks.isSet(street)) {
                builderWithSelection.withValue("data4", street != null ? h3.j_2.r0(street).toString() : null);
            }
            if (TextChecks.isSet(poBox)) {
                builderWithSelection.withValue("data5", poBox != null ? h3.j_2.r0(poBox).toString() : null);
            }
            if (TextChecks.isSet(neighborhood)) {
                builderWithSelection.withValue("data6", neighborhood != null ? h3.j_2.r0(neighborhood).toString() : null);
            }
            if (TextChecks.isSet(city)) {
                builderWithSelection.withValue("data7", city != null ? h3.j_2.r0(city).toString() : null);
            }
            if (TextChecks.isSet(region)) {
                builderWithSelection.withValue("data8", region != null ? h3.j_2.r0(region).toString() : null);
            }
            if (TextChecks.isSet(postcode)) {
                builderWithSelection.withValue("data9", postcode != null ? h3.j_2.r0(postcode).toString() : null);
            }
            if (TextChecks.isSet(country)) {
                builderWithSelection.withValue("data10", country != null ? h3.j_2.r0(country).toString() : null);
            }
            // Type and label are always written, even when no address field is set.
            DataValueWriter.putTypeAndLabel(builderWithSelection, typeAndLabel);
            ContentProviderOperation contentProviderOperationBuild = builderWithSelection.build();
            g.d(contentProviderOperationBuild, "build(...)");
            return contentProviderOperationBuild;
        }
        // Thrown when metadata is null or its dataId is missing or not numeric.
        throw new IllegalStateException("Cannot update address without dataId in metadata");
    }

    public UpdateOperationMapper(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
