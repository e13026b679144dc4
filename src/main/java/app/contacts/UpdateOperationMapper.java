/*
 * Turns an address entity into a ContentProviderOperation that updates its existing row in
 * ContactsContract.Data. The row is chosen by the numeric data id stored in the entity's metadata.
 * Each address part is written, trimmed, to its postal column only when it is set, while type and
 * label are always written. An entity without a parsable id raises IllegalStateException instead
 * of producing an operation.
 */
package app.contacts;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.text.StringsKt;

import models.AddressEntity;
import models.DataId;
import operations.DataValueWriter;
import text.TextChecks;
import types.TypeLabelMapper;
import mappers.AccountKey;

public final class UpdateOperationMapper extends FunctionReferenceImpl implements Function1 {

    /**
     * Shared instance used as a function reference to the entity's toUpdateOperation.
     */
    public static final UpdateOperationMapper INSTANCE = new UpdateOperationMapper(1, AddressEntity.class, "toUpdateOperation", "toUpdateOperation()Landroid/content/ContentProviderOperation;", 0);

    @Override
    public final Object invoke(Object obj) {
        AddressEntity address = (AddressEntity) obj;
        Intrinsics.checkNotNullParameter(address, "p0");
        String country = address.country;
        String postcode = address.postcode;
        String region = address.region;
        String city = address.city;
        String neighborhood = address.neighborhood;
        String poBox = address.poBox;
        String street = address.street;
        String formattedAddress = address.formattedAddress;
        Object mapperInstance = TypeLabelMapper.INSTANCE;
        AccountKey typedLabel = address.type;
        // Type and label are converted before the id is checked, so this runs even for an address
        // that then throws.
        O2.c_2 typeAndLabel = TypeLabelMapper.toTypeAndLabel(typedLabel.type, typedLabel.label);
        DataId metadata = address.metadata;
        String rawDataId = metadata != null ? metadata.id : null;
        Long parsedId;
        String idText;
        // The id must parse as a long and is rendered again from the parsed number, so "007"
        // selects _id 7; null metadata, a null id or text such as "12a" leads to the exception
        // below.
        if (rawDataId != null && (parsedId = StringsKt.toLongOrNull(rawDataId)) != null && (idText = String.valueOf(parsedId.longValue())) != null) {
            ContentProviderOperation.Builder builderWithSelection = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection("_id = ?", new String[]{idText});
            Intrinsics.checkNotNullExpressionValue(builderWithSelection, "withSelection(...)");
            // Unset parts are not written, so their columns keep their current values; set values
            // are trimmed, so " Main St " is stored as "Main St".
            if (TextChecks.isSet(formattedAddress)) {
                builderWithSelection.withValue("data1", formattedAddress != null ? StringsKt.trim(formattedAddress).toString() : null);
            }
            if (TextChecks.isSet(street)) {
                builderWithSelection.withValue("data4", street != null ? StringsKt.trim(street).toString() : null);
            }
            if (TextChecks.isSet(poBox)) {
                builderWithSelection.withValue("data5", poBox != null ? StringsKt.trim(poBox).toString() : null);
            }
            if (TextChecks.isSet(neighborhood)) {
                builderWithSelection.withValue("data6", neighborhood != null ? StringsKt.trim(neighborhood).toString() : null);
            }
            if (TextChecks.isSet(city)) {
                builderWithSelection.withValue("data7", city != null ? StringsKt.trim(city).toString() : null);
            }
            if (TextChecks.isSet(region)) {
                builderWithSelection.withValue("data8", region != null ? StringsKt.trim(region).toString() : null);
            }
            if (TextChecks.isSet(postcode)) {
                builderWithSelection.withValue("data9", postcode != null ? StringsKt.trim(postcode).toString() : null);
            }
            if (TextChecks.isSet(country)) {
                builderWithSelection.withValue("data10", country != null ? StringsKt.trim(country).toString() : null);
            }
            // Type and label are added to every update, whichever address parts were set.
            DataValueWriter.putTypeAndLabel(builderWithSelection, typeAndLabel);
            ContentProviderOperation contentProviderOperationBuild = builderWithSelection.build();
            Intrinsics.checkNotNullExpressionValue(contentProviderOperationBuild, "build(...)");
            return contentProviderOperationBuild;
        }
        throw new IllegalStateException("Cannot update address without dataId in metadata");
    }

    public UpdateOperationMapper(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
