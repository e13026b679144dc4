/*
 * Holds one website of a contact and converts it between a provider row, a LinkedHashMap of plain
 * values and an insert of a website Data row. The label is resolved through TYPES, whose indexes
 * match the provider's TYPE values directly. The same table serves for reading in fromRow and for
 * writing in toInsertOperation. A map with no label falls back to "homepage".
 */
package models;

import android.content.ContentProviderOperation;

import mappers.AccountKey;
import operations.DataValueWriter;
import operations.OperationFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A website row: url and label.
 */
public final class WebsiteEntity {
    /** Label names by Website TYPE value. */
    private static final String[] TYPES = {"custom", "homepage", "blog", "profile", "home", "work", "ftp", "other"};

    public final String url;
    public final AccountKey accountKey;
    public final DataId metadata;

    public WebsiteEntity(String url, AccountKey accountKey, DataId metadata) {
        this.url = url;
        this.accountKey = accountKey;
        this.metadata = metadata;
    }

    /** The label for a row's TYPE and custom label; a null or unknown TYPE gives "homepage". */
    public static AccountKey fromRow(Integer type, String label) {
        // No shift is needed here, unlike instant messaging: TYPE 2 gives "blog", and TYPE 0 gives
        // "custom" together with the row's own label.
        return AccountKey.fromRow(TYPES, type, label, "homepage");
    }

    public final LinkedHashMap toMap() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("url", this.url);
        AccountKey.toMap(this.accountKey, map);
        map.put("metadata", DataId.toMap(this.metadata));
        return map;
    }

    public static WebsiteEntity fromMap(Map map) {
        // "homepage" is the fallback handed to AccountKey.fromMap when the map has no label
        // entries.
        return new WebsiteEntity((String) map.get("url"), AccountKey.fromMap(map, "homepage"),
                DataId.fromMap((Map) map.get("metadata")));
    }

    public final ContentProviderOperation toInsertOperation(Long rawContactId, int backReference, boolean newRawContact) {
        ContentProviderOperation.Builder builder = OperationFactory.newInsert("vnd.android.cursor.item/website", rawContactId, backReference, newRawContact)
                .withValue("data1", this.url);
        // The label is turned back into a TYPE through TYPES and written with its custom label to
        // data2 and data3.
        DataValueWriter.putTypeAndLabel(builder, AccountKey.toTypeAndLabel(TYPES, this.accountKey.type, this.accountKey.label));
        return builder.build();
    }

    public static ContentProviderOperation copy(WebsiteEntity e, Long rawContactId, int backReference, boolean newRawContact, int defaults) {
        return e.toInsertOperation(rawContactId, backReference, newRawContact);
    }
}
