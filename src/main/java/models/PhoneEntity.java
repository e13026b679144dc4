/*
 * Holds one phone number of a contact and moves it between three forms: the provider row
 * (readDataRow in ContactsRepository uses the five-argument constructor), a LinkedHashMap of plain
 * values through toMap and fromMap, and a ContentProviderOperation that inserts a phone_v2 Data
 * row. toInsertOperation puts the number in data1 and the normalized number in data4. It then
 * hands the type and label to PhoneMapper and DataValueWriter. When a map has no label, "mobile"
 * is the fallback.
 */
package models;

import android.content.ContentProviderOperation;

import mappers.AccountKey;
import mappers.PhoneMapper;
import operations.DataValueWriter;
import operations.OperationFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A phone number row: number, normalized number, label and primary flag.
 */
public final class PhoneEntity {
    public final String number;
    public final String normalizedNumber;
    public final AccountKey accountKey;
    public final boolean primary;
    public final DataId metadata;

    public PhoneEntity(String number, String normalizedNumber, AccountKey accountKey, boolean primary, DataId metadata) {
        this.number = number;
        this.normalizedNumber = normalizedNumber;
        this.accountKey = accountKey;
        this.primary = primary;
        this.metadata = metadata;
    }

    /** A non-primary phone without metadata; a null label means "mobile". */
    public PhoneEntity(String number, String normalizedNumber, AccountKey label, int defaults) {
        // A null label is replaced before delegating, so accountKey is never null on this path;
        // primary is false and metadata is null.
        this(number, normalizedNumber, label != null ? label : new AccountKey("mobile"), false, null);
    }

    public final LinkedHashMap toMap() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("number", this.number);
        map.put("normalizedNumber", this.normalizedNumber);
        // The label entries are written by AccountKey.toMap into this same map, and fromMap reads
        // them back from the top level through AccountKey.fromMap.
        AccountKey.toMap(this.accountKey, map);
        map.put("isPrimary", Boolean.valueOf(this.primary));
        map.put("metadata", DataId.toMap(this.metadata));
        return map;
    }

    public static PhoneEntity fromMap(Map map) {
        return new PhoneEntity((String) map.get("number"), (String) map.get("normalizedNumber"),
                AccountKey.fromMap(map, "mobile"), Boolean.TRUE.equals(map.get("isPrimary")),
                DataId.fromMap((Map) map.get("metadata")));
    }

    public final ContentProviderOperation toInsertOperation(Long rawContactId, int backReference, boolean newRawContact) {
        ContentProviderOperation.Builder builder = OperationFactory.newInsert("vnd.android.cursor.item/phone_v2", rawContactId, backReference, newRawContact)
                .withValue("data1", this.number)
                .withValue("data4", this.normalizedNumber);
        // PhoneMapper turns the label into the pair that putTypeAndLabel writes to data2 and
        // data3.
        DataValueWriter.putTypeAndLabel(builder, PhoneMapper.map(this.accountKey.type, this.accountKey.label));
        DataValueWriter.putPrimary(builder, this.primary);
        return builder.build();
    }

    public static ContentProviderOperation copy(PhoneEntity e, Long rawContactId, int backReference, boolean newRawContact, int defaults) {
        // Produces the same insert that toInsertOperation builds for the given raw contact.
        return e.toInsertOperation(rawContactId, backReference, newRawContact);
    }
}
