/*
 * Carries one relation of a contact, the related person's name plus a relation label, between a
 * provider row, a LinkedHashMap of plain values and an insert operation for a relation Data row.
 * When no label is stored, fromMap falls back to "custom". toInsertOperation puts the name in
 * data1 and lets RelationMapper and DataValueWriter fill the type and label columns.
 */
package models;

import android.content.ContentProviderOperation;

import mappers.AccountKey;
import mappers.RelationMapper;
import operations.DataValueWriter;
import operations.OperationFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A relation row: the related person's name and the relation label.
 */
public final class RelationEntity {
    public final String name;
    public final AccountKey accountKey;
    public final DataId metadata;

    public RelationEntity(String name, AccountKey accountKey, DataId metadata) {
        this.name = name;
        this.accountKey = accountKey;
        this.metadata = metadata;
    }

    public final LinkedHashMap toMap() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("name", this.name);
        AccountKey.toMap(this.accountKey, map);
        map.put("metadata", DataId.toMap(this.metadata));
        return map;
    }

    public static RelationEntity fromMap(Map map) {
        // "custom" is the fallback handed to AccountKey.fromMap for a map without label entries.
        return new RelationEntity((String) map.get("name"), AccountKey.fromMap(map, "custom"),
                DataId.fromMap((Map) map.get("metadata")));
    }

    public final ContentProviderOperation toInsertOperation(Long rawContactId, int backReference, boolean newRawContact) {
        // With newRawContact the row points by back reference at an earlier operation in the same
        // batch; otherwise rawContactId is written directly.
        ContentProviderOperation.Builder builder = OperationFactory.newInsert("vnd.android.cursor.item/relation", rawContactId, backReference, newRawContact)
                .withValue("data1", this.name);
        // RelationMapper converts the label back to the pair written to data2 and data3.
        DataValueWriter.putTypeAndLabel(builder, RelationMapper.map(this.accountKey.type, this.accountKey.label));
        return builder.build();
    }

    public static ContentProviderOperation copy(RelationEntity e, Long rawContactId, int backReference, boolean newRawContact, int defaults) {
        return e.toInsertOperation(rawContactId, backReference, newRawContact);
    }
}
