/*
 * Holds an organization row's work details and converts them between the caller's map and an
 * insert of the organization mimetype. fromMap and toMap use one key per field plus the nested
 * "metadata" row id; toInsertOperation writes each field to its column, and copy delegates to it.
 * shouldWrite gives the test for whether a single value counts as set.
 */
package models;

import android.content.ContentProviderOperation;

import operations.OperationFactory;
import text.TextChecks;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An organization row: company, title, department and the other work details.
 */
public final class OrganizationEntity {
    public final String company;
    public final String title;
    public final String department;
    public final String jobDescription;
    public final String symbol;
    public final String phoneticName;
    public final String officeLocation;
    public final DataId metadata;

    public OrganizationEntity(String company, String title, String department, String jobDescription, String symbol,
            String phoneticName, String officeLocation, DataId metadata) {
        this.company = company;
        this.title = title;
        this.department = department;
        this.jobDescription = jobDescription;
        this.symbol = symbol;
        this.phoneticName = phoneticName;
        this.officeLocation = officeLocation;
        this.metadata = metadata;
    }

    /** Whether a field value is written on update (not null and not blank). */
    public static boolean shouldWrite(String value) {
        return TextChecks.isSet(value);
    }

    public final LinkedHashMap toMap() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("company", this.company);
        map.put("title", this.title);
        map.put("department", this.department);
        map.put("jobDescription", this.jobDescription);
        map.put("symbol", this.symbol);
        map.put("phoneticName", this.phoneticName);
        map.put("officeLocation", this.officeLocation);
        map.put("metadata", DataId.toMap(this.metadata));
        return map;
    }

    public static OrganizationEntity fromMap(Map map) {
        // Every field is cast straight to String, so a missing key gives null and a non-string
        // value throws ClassCastException.
        return new OrganizationEntity((String) map.get("company"), (String) map.get("title"),
                (String) map.get("department"), (String) map.get("jobDescription"), (String) map.get("symbol"),
                (String) map.get("phoneticName"), (String) map.get("officeLocation"),
                DataId.fromMap((Map) map.get("metadata")));
    }

    public final ContentProviderOperation toInsertOperation(Long rawContactId, int backReference, boolean newRawContact) {
        // Columns follow ContactsContract Organization: data1 company, data4 title, data5
        // department, data6 job description, data7 symbol, data8 phonetic name, data9 office
        // location; data2 and data3, the TYPE and LABEL columns, are left unset, and null fields
        // are written as null values.
        return OperationFactory.newInsert("vnd.android.cursor.item/organization", rawContactId, backReference, newRawContact)
                .withValue("data1", this.company)
                .withValue("data4", this.title)
                .withValue("data5", this.department)
                .withValue("data6", this.jobDescription)
                .withValue("data7", this.symbol)
                .withValue("data8", this.phoneticName)
                .withValue("data9", this.officeLocation)
                .build();
    }

    public static ContentProviderOperation copy(OrganizationEntity e, Long rawContactId, int backReference, boolean newRawContact, int defaults) {
        // Produces the same insert as toInsertOperation for the given target.
        return e.toInsertOperation(rawContactId, backReference, newRawContact);
    }
}
