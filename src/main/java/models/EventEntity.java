/*
 * Holds an event row's date and label and converts it between three forms: the caller's map with
 * numeric year, month and day, the provider's date string, and an insert operation. fromRow parses
 * the string read from a row, dateString produces it for inserts, and fromMap and toMap handle the
 * map side with "birthday" as the default label name. A null year means the date has no year and
 * uses the "--MM-dd" form.
 */
package models;

import android.content.ContentProviderOperation;

import kotlin.text.StringsKt;
import mappers.AccountKey;
import mappers.EventMapper;
import operations.DataValueWriter;
import operations.OperationFactory;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * An event row (birthday, anniversary, ...): date with optional year, and label.
 */
public final class EventEntity {
    public final Integer year;
    public final int month;
    public final int day;
    public final AccountKey accountKey;
    public final DataId metadata;

    public EventEntity(Integer year, int month, int day, AccountKey accountKey, DataId metadata) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.accountKey = accountKey;
        this.metadata = metadata;
    }

    /** "yyyy-MM-dd", or "--MM-dd" without a year. */
    public final String dateString() {
        // For example year 1990, month 3, day 7 gives "1990-03-07", and with no year "--03-07";
        // Locale.ROOT keeps the digits ASCII.
        return this.year != null
                ? String.format(Locale.ROOT, "%04d-%02d-%02d", this.year, this.month, this.day)
                : String.format(Locale.ROOT, "--%02d-%02d", this.month, this.day);
    }

    /** The event for a row's date ("yyyy-MM-dd" or "--MM-dd"); null when the date does not parse. */
    public static EventEntity fromRow(String date, AccountKey key, DataId metadata) {
        if (date == null) {
            return null;
        }
        boolean noYear = date.startsWith("--");
        // A limit of -1 keeps trailing empty parts, so "1990-03-" splits into three parts whose
        // empty day then fails to parse, instead of into two parts.
        String[] parts = (noYear ? date.substring(2) : date).split("-", -1);
        if (parts.length != (noYear ? 2 : 3)) {
            return null;
        }
        Integer year = noYear ? null : StringsKt.toIntOrNull(parts[0]);
        // Month and day are taken from the end so the same indexes work with or without a year:
        // "--03-07" gives parts ["03","07"] and "1990-03-07" gives ["1990","03","07"].
        Integer month = StringsKt.toIntOrNull(parts[parts.length - 2]);
        Integer day = StringsKt.toIntOrNull(parts[parts.length - 1]);
        if ((!noYear && year == null) || month == null || day == null) {
            return null;
        }
        return new EventEntity(year, month.intValue(), day.intValue(), key, metadata);
    }

    public final LinkedHashMap toMap() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("year", this.year);
        map.put("month", Integer.valueOf(this.month));
        map.put("day", Integer.valueOf(this.day));
        AccountKey.toMap(this.accountKey, map);
        map.put("metadata", DataId.toMap(this.metadata));
        return map;
    }

    public static EventEntity fromMap(Map map) {
        Number year = (Number) map.get("year");
        Number month = (Number) map.get("month");
        Number day = (Number) map.get("day");
        // A missing month or day becomes 0 rather than failing; Number.intValue accepts whichever
        // numeric type the map holds.
        return new EventEntity(year != null ? Integer.valueOf(year.intValue()) : null,
                month != null ? month.intValue() : 0, day != null ? day.intValue() : 0,
                AccountKey.fromMap(map, "birthday"), DataId.fromMap((Map) map.get("metadata")));
    }

    public final ContentProviderOperation toInsertOperation(Long rawContactId, int backReference, boolean newRawContact) {
        ContentProviderOperation.Builder builder = OperationFactory.newInsert("vnd.android.cursor.item/contact_event", rawContactId, backReference, newRawContact)
                .withValue("data1", dateString());
        DataValueWriter.putTypeAndLabel(builder, EventMapper.map(this.accountKey.type, this.accountKey.label));
        return builder.build();
    }

    public static ContentProviderOperation copy(EventEntity e, Long rawContactId, int backReference, boolean newRawContact, int defaults) {
        return e.toInsertOperation(rawContactId, backReference, newRawContact);
    }
}
