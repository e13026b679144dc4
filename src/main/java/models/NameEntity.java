/*
 * Holds a contact's structured name plus nickname and phonetic parts, converting between the
 * caller's map and provider inserts. The name fields go into one structured-name row whose display
 * name is built from the non-blank parts, while the nickname goes into its own nickname row
 * through a separate call; toInsertOperation and copy write only the name row. fromMap and toMap
 * use the same keys for every field, with the row id nested under "metadata".
 */
package models;

import android.content.ContentProviderOperation;

import operations.OperationFactory;
import text.TextChecks;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A contact's structured name, with its nickname and phonetic parts.
 */
public final class NameEntity {
    public final String first;
    public final String middle;
    public final String last;
    public final String prefix;
    public final String suffix;
    public final String nickname;
    public final String firstPhonetic;
    public final String middlePhonetic;
    public final String lastPhonetic;
    public final DataId metadata;

    public NameEntity(String first, String middle, String last, String prefix, String suffix, String nickname,
            String firstPhonetic, String middlePhonetic, String lastPhonetic, DataId metadata) {
        this.first = first;
        this.middle = middle;
        this.last = last;
        this.prefix = prefix;
        this.suffix = suffix;
        this.nickname = nickname;
        this.firstPhonetic = firstPhonetic;
        this.middlePhonetic = middlePhonetic;
        this.lastPhonetic = lastPhonetic;
        this.metadata = metadata;
    }

    /** The nickname, or null when it is null or blank. */
    public static String nicknameOrNull(String nickname) {
        return TextChecks.isSet(nickname) ? nickname : null;
    }

    /** The non-blank parts prefix, first, middle, last and suffix joined by " ". */
    private String displayName() {
        // Example: prefix "Dr", first "Ann", middle null, last "Lee", suffix null gives "Dr Ann
        // Lee"; a space is added only between kept parts, so there is no leading or trailing
        // space, and no kept parts give "".
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{this.prefix, this.first, this.middle, this.last, this.suffix}) {
            if (TextChecks.isSet(part)) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    public final LinkedHashMap toMap() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("first", this.first);
        map.put("middle", this.middle);
        map.put("last", this.last);
        map.put("prefix", this.prefix);
        map.put("suffix", this.suffix);
        map.put("nickname", this.nickname);
        map.put("firstPhonetic", this.firstPhonetic);
        map.put("middlePhonetic", this.middlePhonetic);
        map.put("lastPhonetic", this.lastPhonetic);
        map.put("metadata", DataId.toMap(this.metadata));
        return map;
    }

    public static NameEntity fromMap(Map map) {
        return new NameEntity((String) map.get("first"), (String) map.get("middle"), (String) map.get("last"),
                (String) map.get("prefix"), (String) map.get("suffix"), (String) map.get("nickname"),
                (String) map.get("firstPhonetic"), (String) map.get("middlePhonetic"), (String) map.get("lastPhonetic"),
                DataId.fromMap((Map) map.get("metadata")));
    }

    public final ContentProviderOperation toInsertOperation(Long rawContactId, int backReference, boolean newRawContact) {
        // Columns follow ContactsContract StructuredName: data1 display name, data2 given, data3
        // family, data4 prefix, data5 middle, data6 suffix, data7 to data9 the phonetic given,
        // middle and family names; the middle name goes to data5, after the prefix.
        return OperationFactory.newInsert("vnd.android.cursor.item/name", rawContactId, backReference, newRawContact)
                .withValue("data1", displayName())
                .withValue("data2", this.first)
                .withValue("data3", this.last)
                .withValue("data4", this.prefix)
                .withValue("data5", this.middle)
                .withValue("data6", this.suffix)
                .withValue("data7", this.firstPhonetic)
                .withValue("data8", this.middlePhonetic)
                .withValue("data9", this.lastPhonetic)
                .build();
    }

    /** An insert of the nickname row: data1 = nickname. */
    public final ContentProviderOperation toNicknameInsertOperation(Long rawContactId, int backReference, boolean newRawContact) {
        // No blank check is made here, so a null nickname yields a row with a null data1.
        return OperationFactory.newInsert("vnd.android.cursor.item/nickname", rawContactId, backReference, newRawContact)
                .withValue("data1", this.nickname)
                .build();
    }

    /**
     * Emits only the structured-name row, so copying a name with a nickname needs
     * toNicknameInsertOperation as well.
     */
    public static ContentProviderOperation copy(NameEntity e, Long rawContactId, int backReference, boolean newRawContact, int defaults) {
        return e.toInsertOperation(rawContactId, backReference, newRawContact);
    }
}
