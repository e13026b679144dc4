/*
 * Tests the plugin's contact reads against raw contacts and data rows inserted straight into the
 * contacts provider. person makes a raw contact with a name row and a phone row, and cid and col
 * read the ids the plugin expects back. Each test checks which properties, accounts and raw
 * contacts a read is narrowed to.
 */
package contacts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ReadContactsTest extends PluginTest {
    static final byte[] PIC = {1, 2, 3};

    /**
     * Inserts a raw contact in account (type, name) at uri, so the same helper writes to the
     * profile table; returns the new row's id.
     */
    long raw(Uri uri, String type, String name) {
        ContentValues v = new ContentValues();
        v.put("account_type", type);
        v.put("account_name", name);
        return ContentUris.parseId(context.getContentResolver().insert(uri, v));
    }

    /**
     * mime is prefixed with vnd.android.cursor.item/; each value is put as a blob when it is a
     * byte array and as a string otherwise, and any other type fails the cast.
     */
    void row(long raw, String mime, Object... kv) {
        ContentValues v = new ContentValues();
        v.put("raw_contact_id", raw);
        v.put("mimetype", "vnd.android.cursor.item/" + mime);
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof byte[]) {
                v.put((String) kv[i], (byte[]) kv[i + 1]);
            } else {
                v.put((String) kv[i], (String) kv[i + 1]);
            }
        }
        context.getContentResolver().insert(Data.CONTENT_URI, v);
    }

    /**
     * A null acct leaves both the account type and name null; otherwise the type is always t. The
     * first name fills both data1 and data2 of the name row.
     */
    long person(String first, String phone, String acct) {
        long raw = raw(RawContacts.CONTENT_URI, acct == null ? null : "t", acct);
        row(raw, "name", "data1", first, "data2", first);
        row(raw, "phone_v2", "data1", phone);
        return raw;
    }

    /**
     * Reads one column of the first row; the cursor is closed by try-with-resources.
     */
    String col(Uri uri, String column) {
        try (Cursor c = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /**
     * Turns a raw contact id into the aggregate contact id through the raw contact's own uri.
     */
    String cid(long raw) {
        return col(ContentUris.withAppendedId(RawContacts.CONTENT_URI, raw), "contact_id");
    }

    static Map m(Object o) {
        return (Map) o;
    }

    static Object at(Object list, int i, String key) {
        return m(((List) list).get(i)).get(key);
    }

    static List nums(Map c) {
        List n = list();
        for (Object p : (List) c.get("phones")) {
            n.add(m(p).get("number"));
        }
        return n;
    }

    /**
     * Replaces each returned contact by its displayName in place, so tests compare only names and
     * order.
     */
    List names(Object... args) {
        List all = (List) ok("getAllContacts", args);
        for (int i = 0; i < all.size(); i++) {
            all.set(i, at(all, i, "displayName"));
        }
        return all;
    }

    @Test
    public void getAllContactsFillsOnlyAskedProperties() {
        // Ada comes first though inserted after Bob. With only phone asked, Bob's email is not
        // read: emails is an empty list, name, isFavorite and identifiers are null, and metadata
        // echoes the asked properties.
        row(person("Bob", "555", null), "email_v2", "data1", "b@x");
        person("Ada", "111", null);
        List all = (List) ok("getAllContacts", "properties", list("phone"));
        assertEquals(2, all.size());
        Map ada = m(all.get(0));
        assertEquals("Ada", ada.get("displayName"));
        assertEquals(list("111"), nums(ada));
        Map bob = m(all.get(1));
        assertEquals(list("555"), nums(bob));
        assertEquals(0, ((List) bob.get("emails")).size());
        assertNull(bob.get("name"));
        assertNull(bob.get("isFavorite"));
        assertNull(bob.get("identifiers"));
        assertEquals(list("phone"), m(bob.get("metadata")).get("properties"));
    }

    @Test
    public void getAllContactsNarrowsByLimitAccountAndIds() {
        person("Bob", "2", "b");
        person("Ada", "1", "a");
        long cy = person("Cy", "3", null);
        // limit 1 keeps the first contact by name, Ada. The account t/b matches only Bob. The ids
        // filter takes aggregate ids, so Cy's raw id goes through cid first.
        assertEquals(list("Ada"), names("limit", 1));
        assertEquals(list("Bob"), names("account", account("t", "b")));
        assertEquals(list("Ada", "Bob", "Cy"), names("account", account("t", "")));
        assertEquals(list("Cy"), names("filter", map("ids", list(cid(cy)))));
    }

    @Test
    public void getContactReturnsDataRowsAndPhoto() {
        // Creating the contact with a full-size photo alone gives both thumbnail and fullSize
        // bytes equal to PIC on reading back.
        Map contact = map("name", map("first", "Ada", "last", "L"), "phones", list(map("number", "111")),
                "emails", list(map("address", "a@x")), "addresses", list(map("street", "Main St")),
                "organizations", list(map("company", "Acme")), "notes", list(map("text", "hi")),
                "photo", map("fullSize", PIC));
        String id = (String) ok("createContact", "contact", contact);
        List props = list("name", "phone", "email", "address", "organization", "note", "photo");
        Map c = m(ok("getContact", "id", id, "properties", props));
        assertEquals(id, c.get("id"));
        assertEquals("Ada", m(c.get("name")).get("first"));
        assertEquals(list("111"), nums(c));
        assertEquals("a@x", at(c.get("emails"), 0, "address"));
        assertEquals("Main St", at(c.get("addresses"), 0, "street"));
        assertEquals("Acme", at(c.get("organizations"), 0, "company"));
        assertEquals("hi", at(c.get("notes"), 0, "text"));
        assertArrayEquals(PIC, (byte[]) m(c.get("photo")).get("thumbnail"));
        assertArrayEquals(PIC, (byte[]) m(c.get("photo")).get("fullSize"));
        assertEquals(props, m(c.get("metadata")).get("properties"));
    }

    @Test
    public void getContactByLookupKeyAndUnknownIds() {
        String id = cid(person("Ada", "1", null));
        // The lookup key is read from the Contacts row so the plugin can resolve it with lookup
        // true.
        String key = col(Uri.withAppendedPath(Contacts.CONTENT_URI, id), "lookup");
        assertEquals(id, m(ok("getContact", "id", key, "lookup", true)).get("id"));
        // Both an unknown numeric id and an unknown lookup key fail, and the message echoes the id
        // as given.
        assertEquals("Contact with ID 999 not found", error("getContact", "id", "999"));
        assertEquals("Contact with ID nope not found", error("getContact", "id", "nope", "lookup", true));
    }

    @Test
    public void getProfileReturnsProfileOrNull() {
        // A regular contact is not the profile, so getProfile replies with null until a raw
        // contact is inserted under the profile uri.
        person("Ada", "1", null);
        assertNull(ok("getProfile"));
        long raw = raw(Uri.parse("content://com.android.contacts/profile/raw_contacts"), "t", "me");
        row(raw, "name", "data1", "Me", "data2", "Me");
        Map p = m(ok("getProfile"));
        assertEquals(cid(raw), p.get("id"));
        assertEquals("Me", m(p.get("name")).get("first"));
        // identifiers carries the profile raw contact's account name.
        assertEquals("me", at(p.get("identifiers"), 0, "accountName"));
        // Asking for phone only leaves name unread, as in getAllContacts.
        assertNull(m(ok("getProfile", "properties", list("phone"))).get("name"));
    }

    @Test
    public void photoAloneFromContactRowElseDataOfChosenRawContacts() {
        // Ann is in account a and Bea in b; only Bea's raw contact has a photo row.
        long a = person("Ann", "1", "a");
        long b = person("Bea", "2", "b");
        row(b, "photo", "data15", PIC);
        ContentValues v = new ContentValues();
        String id = cid(a);
        v.put("contact_id", id);
        // Pointing raw contact b at Ann's contact id leaves one contact with raw contacts in both
        // accounts a and b.
        context.getContentResolver().update(ContentUris.withAppendedId(RawContacts.CONTENT_URI, b), v, null, null);
        Map acct = account("t", "a");
        // Photo asked alone comes back even though the account is a and only b has a photo.
        Map c = m(ok("getContact", "id", id, "properties", list("photo"), "account", acct));
        assertArrayEquals(PIC, (byte[]) m(c.get("photo")).get("thumbnail"));
        // Asked with phone under account a, photo is null and only Ann's number is read, so data
        // rows come from a's raw contacts only.
        c = m(ok("getContact", "id", id, "properties", list("photo", "phone"), "account", acct));
        assertNull(c.get("photo"));
        assertEquals(list("1"), nums(c));
        // rawContactIds picks b instead, giving Bea's photo and number.
        c = m(ok("getContact", "id", id, "properties", list("photo", "phone"), "rawContactIds", list(b)));
        assertArrayEquals(PIC, (byte[]) m(c.get("photo")).get("thumbnail"));
        assertEquals(list("2"), nums(c));
        c = m(((List) ok("getAllContacts", "properties", list("phone"), "account", acct)).get(0));
        assertEquals(list("1"), nums(c));
        List ids = (List) m(ok("getContact", "id", id, "properties", list("identifiers"))).get("identifiers");
        // identifiers lists both raw contacts, b second with its account name.
        assertEquals(2, ids.size());
        assertEquals(b, at(ids, 1, "rawContactId"));
        assertEquals("b", at(ids, 1, "accountName"));
    }
}
