/*
 * Holds one instant messaging account of a contact and converts it between a provider row, a
 * LinkedHashMap of plain values and an insert of an im Data row. The protocol is kept as a label
 * looked up in PROTOCOLS, whose index is the provider's protocol value plus one. fromRow therefore
 * adds one when reading, and toInsertOperation takes one away when writing. The protocol goes in
 * data5 and the custom protocol name in data6, rather than in the data2 and data3 columns that
 * other kinds use.
 */
package models;

import android.content.ContentProviderOperation;

import mappers.AccountKey;
import operations.OperationFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An instant messaging row: user name and protocol (the label).
 */
public final class SocialMediaEntity {
    /** Protocol names by Im PROTOCOL value + 1 (custom is -1). */
    private static final String[] PROTOCOLS = {"custom", "aim", "msn", "yahoo", "skype", "qq", "googleTalk", "icq",
            "jabber", "netMeeting"};

    public final String userName;
    public final AccountKey accountKey;
    public final DataId metadata;

    public SocialMediaEntity(String userName, AccountKey accountKey, DataId metadata) {
        this.userName = userName;
        this.accountKey = accountKey;
        this.metadata = metadata;
    }

    /**
     * The label for a row's protocol (data5) and custom protocol (data6); a null or unknown protocol
     * gives "custom".
     */
    public static AccountKey fromRow(Integer protocol, String customProtocol) {
        // Shifting by one lines the provider value up with PROTOCOLS: data5 = 3 (Skype) becomes 4,
        // "skype", and the custom value -1 becomes 0, "custom". A null protocol stays null and so
        // falls to the default.
        return AccountKey.fromRow(PROTOCOLS, protocol != null ? Integer.valueOf(protocol.intValue() + 1) : null, customProtocol, "custom");
    }

    public final LinkedHashMap toMap() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("userName", this.userName);
        AccountKey.toMap(this.accountKey, map);
        map.put("metadata", DataId.toMap(this.metadata));
        return map;
    }

    public static SocialMediaEntity fromMap(Map map) {
        return new SocialMediaEntity((String) map.get("userName"), AccountKey.fromMap(map, "custom"),
                DataId.fromMap((Map) map.get("metadata")));
    }

    public final ContentProviderOperation toInsertOperation(Long rawContactId, int backReference, boolean newRawContact) {
        // The label is converted back against the same PROTOCOLS table, so the numeric value is on
        // the shifted scale.
        O2.c_2 protocol = AccountKey.toTypeAndLabel(PROTOCOLS, this.accountKey.type, this.accountKey.label);
        return OperationFactory.newInsert("vnd.android.cursor.item/im", rawContactId, backReference, newRawContact)
                .withValue("data1", this.userName)
                .withValue("data5", Integer.valueOf(((Integer) protocol.g_2).intValue() - 1))
                .withValue("data6", protocol.h)
                .build();
    }

    public static ContentProviderOperation copy(SocialMediaEntity e, Long rawContactId, int backReference, boolean newRawContact, int defaults) {
        return e.toInsertOperation(rawContactId, backReference, newRawContact);
    }
}
