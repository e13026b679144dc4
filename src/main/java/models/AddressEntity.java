/*
 * Converts a postal address row between the caller's map form and a contacts-provider insert.
 * fromMap reads the string fields, the label with "home" as its default name and the optional row
 * id; toMap writes them back under the same keys, with the label flattened into "label" and
 * "customLabel". toInsertOperation turns the same fields into an insert of the postal-address
 * mimetype, and copy delegates to it.
 */
package models;

import android.content.ContentProviderOperation;

import mappers.AccountKey;
import operations.DataValueWriter;
import operations.OperationFactory;
import types.TypeLabelMapper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A postal address row: formatted address, its parts and label.
 */
public final class AddressEntity {
    public final String formattedAddress;
    public final String street;
    public final String poBox;
    public final String neighborhood;
    public final String city;
    public final String region;
    public final String postcode;
    public final String country;
    public final AccountKey type;
    public final DataId metadata;

    public AddressEntity(String formattedAddress, String street, String poBox, String neighborhood, String city,
            String region, String postcode, String country, AccountKey type, DataId metadata) {
        this.formattedAddress = formattedAddress;
        this.street = street;
        this.poBox = poBox;
        this.neighborhood = neighborhood;
        this.city = city;
        this.region = region;
        this.postcode = postcode;
        this.country = country;
        this.type = type;
        this.metadata = metadata;
    }

    public final LinkedHashMap toMap() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("formattedAddress", this.formattedAddress);
        map.put("street", this.street);
        map.put("poBox", this.poBox);
        map.put("neighborhood", this.neighborhood);
        map.put("city", this.city);
        map.put("region", this.region);
        map.put("postcode", this.postcode);
        map.put("country", this.country);
        // The label is merged into this map rather than nested, so it appears as top-level "label"
        // and "customLabel" keys; a null type writes both as null.
        AccountKey.toMap(this.type, map);
        map.put("metadata", DataId.toMap(this.metadata));
        return map;
    }

    /**
     * Missing keys give null fields; the label is never null here because AccountKey.fromMap
     * always builds one, so a map with no "label" gets the name "home".
     */
    public static AddressEntity fromMap(Map map) {
        return new AddressEntity((String) map.get("formattedAddress"), (String) map.get("street"),
                (String) map.get("poBox"), (String) map.get("neighborhood"), (String) map.get("city"),
                (String) map.get("region"), (String) map.get("postcode"), (String) map.get("country"),
                AccountKey.fromMap(map, "home"), DataId.fromMap((Map) map.get("metadata")));
    }

    public final ContentProviderOperation toInsertOperation(Long rawContactId, int backReference, boolean newRawContact) {
        // The values go to the ContactsContract StructuredPostal columns: data1 formatted address,
        // data4 street, data5 PO box, data6 neighborhood, data7 city, data8 region, data9
        // postcode, data10 country.
        ContentProviderOperation.Builder builder = OperationFactory.newInsert("vnd.android.cursor.item/postal-address_v2", rawContactId, backReference, newRawContact)
                .withValue("data1", this.formattedAddress)
                .withValue("data4", this.street)
                .withValue("data5", this.poBox)
                .withValue("data6", this.neighborhood)
                .withValue("data7", this.city)
                .withValue("data8", this.region)
                .withValue("data9", this.postcode)
                .withValue("data10", this.country);
        // type must be non-null here, since its name and label are read directly; an entity built
        // by fromMap always has one.
        DataValueWriter.putTypeAndLabel(builder, TypeLabelMapper.toTypeAndLabel(this.type.type, this.type.label));
        return builder.build();
    }

    public static ContentProviderOperation copy(AddressEntity e, Long rawContactId, int backReference, boolean newRawContact, int defaults) {
        return e.toInsertOperation(rawContactId, backReference, newRawContact);
    }
}
