/*
 * Converts an email row between the caller's map form and a contacts-provider insert carrying the
 * address, its TYPE and custom label, and the primary flag.
 */
package models;

import android.content.ContentProviderOperation;

import mappers.AccountKey;
import mappers.EmailMapper;
import operations.DataValueWriter;
import operations.OperationFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An email row: address, label and primary flag.
 */
public final class EmailEntity {
    public final String address;
    public final AccountKey accountKey;
    public final boolean primary;
    public final DataId metadata;

    public EmailEntity(String address, AccountKey accountKey, boolean primary, DataId metadata) {
        this.address = address;
        this.accountKey = accountKey;
        this.primary = primary;
        this.metadata = metadata;
    }

    public final LinkedHashMap toMap() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("address", this.address);
        AccountKey.toMap(this.accountKey, map);
        map.put("isPrimary", Boolean.valueOf(this.primary));
        map.put("metadata", DataId.toMap(this.metadata));
        return map;
    }

    /**
     * Only an actual Boolean.TRUE under "isPrimary" sets primary, so a missing or null value reads
     * as false; a missing label becomes "home".
     */
    public static EmailEntity fromMap(Map map) {
        return new EmailEntity((String) map.get("address"), AccountKey.fromMap(map, "home"),
                Boolean.TRUE.equals(map.get("isPrimary")), DataId.fromMap((Map) map.get("metadata")));
    }

    /**
     * accountKey must be non-null, as its fields are read directly.
     */
    public final ContentProviderOperation toInsertOperation(Long rawContactId, int backReference, boolean newRawContact) {
        ContentProviderOperation.Builder builder = OperationFactory.newInsert("vnd.android.cursor.item/email_v2", rawContactId, backReference, newRawContact)
                .withValue("data1", this.address);
        // With the names custom, home, work, other, mobile, ("work", null) gives TYPE 2 and no
        // label, ("custom", "Gym") gives 0 with "Gym", and an unknown "school" gives 0 with
        // "school" as the label.
        DataValueWriter.putTypeAndLabel(builder, EmailMapper.map(this.accountKey.type, this.accountKey.label));
        DataValueWriter.putPrimary(builder, this.primary);
        return builder.build();
    }

    public static ContentProviderOperation copy(EmailEntity e, Long rawContactId, int backReference, boolean newRawContact, int defaults) {
        return e.toInsertOperation(rawContactId, backReference, newRawContact);
    }
}
