/*
 * Tests updateContact and updateContacts. Each contact is created through createContact and read
 * back through getContact, so its items carry metadata: the fetched properties and each row's
 * dataId. The test edits that map, writes it back, fetches it again and compares data ids to tell
 * rows changed in place from rows replaced. A changed phone keeps its id, while a changed website
 * gets a new one. Properties left out of the fetch are not touched, malformed or mismatched
 * requests are refused whole with exact messages, and new rows go to the raw contact in the
 * default account. The per-type update operations refuse items without a numeric dataId.
 */
package contacts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import app.contacts.EmailUpdateOperation;
import app.contacts.EventUpdateOperation;
import app.contacts.NoteUpdateOperation;
import app.contacts.OrganizationUpdateOperation;
import app.contacts.PhoneUpdateOperation;
import app.contacts.RelationUpdateOperation;
import app.contacts.UpdateOperationMapper;
import kotlin.jvm.functions.Function1;
import models.AddressEntity;
import models.EmailEntity;
import models.EventEntity;
import models.NoteEntity;
import models.OrganizationEntity;
import models.PhoneEntity;
import models.RelationEntity;

public class UpdateContactsTest extends PluginTest {
    /**
     * The new contact's id comes back as a string, the form getContact and updateContact take.
     */
    private String create(Object... keysAndValues) {
        return (String) ok("createContact", "contact", map(keysAndValues));
    }

    /**
     * The property names passed in are singular ("phone", "email"), while the returned map uses
     * plural list keys ("phones", "emails").
     */
    private Map get(String id, String... properties) {
        return (Map) ok("getContact", "id", id, "properties", list((Object[]) properties));
    }

    private static Map item(Map contact, String key, int index) {
        return (Map) ((List) contact.get(key)).get(index);
    }

    /**
     * This reads the dataId that getContact places in each fetched item's metadata map. Comparing
     * these ids before and after an update shows whether a row was rewritten or replaced.
     */
    private static Object dataId(Map item) {
        return ((Map) item.get("metadata")).get("dataId");
    }

    /**
     * The values come back in list order, so a test can check both the content and the order of
     * the rows. The key must be present, because a missing list makes the loop throw a
     * NullPointerException.
     */
    private static Object values(Map contact, String key, String field) {
        List result = list();
        for (Object item : (List) contact.get(key)) {
            result.add(((Map) item).get(field));
        }
        return result;
    }

    private static byte[] thumbnail(Map contact) {
        Map photo = (Map) contact.get("photo");
        // A contact with no photo map gives null, so a removed photo can be asserted with
        // assertNull.
        return photo != null ? (byte[]) photo.get("thumbnail") : null;
    }

    @Test
    public void updateContactStoresTheChanges() {
        String id = create("name", map("first", "Ada"), "phones", list(map("number", "555")),
                "emails", list(map("address", "a@x")));
        String[] properties = {"name", "phone", "email", "address", "favorite"};
        Map c = get(id, properties);
        // The phone's id is kept before editing, so the assertion below can prove the number was
        // changed in place rather than deleted and re-added.
        Object phoneId = dataId(item(c, "phones", 0));
        item(c, "phones", 0).put("number", "556");
        // An empty list, rather than a missing key, is what asks for every email of the contact to
        // be removed.
        c.put("emails", list());
        c.put("addresses", list(map("street", "1 Main St")));
        c.put("name", map("first", "Grace", "last", "Hopper"));
        c.put("isFavorite", true);
        assertNull(ok("updateContact", "contact", c));
        Map after = get(id, properties);
        // The expected display name is the given and family names joined by one space, "Grace" + "
        // " + "Hopper".
        assertEquals("Grace Hopper", after.get("displayName"));
        assertEquals("Hopper", ((Map) after.get("name")).get("last"));
        assertEquals(list("556"), values(after, "phones", "number"));
        assertEquals(phoneId, dataId(item(after, "phones", 0)));
        assertEquals(list(), after.get("emails"));
        assertEquals(list("1 Main St"), values(after, "addresses", "street"));
        assertEquals(true, after.get("isFavorite"));
    }

    @Test
    public void updateContactReplacesAndRemovesThePhoto() {
        String id = create("name", map("first", "Ada"), "photo", map("thumbnail", new byte[]{1, 2}));
        Map c = get(id, "name", "photo");
        // Only fullSize is sent, yet the thumbnail read back below must equal those same bytes {3,
        // 4}.
        c.put("photo", map("fullSize", new byte[]{3, 4}));
        assertNull(ok("updateContact", "contact", c));
        c = get(id, "name", "photo");
        assertArrayEquals(new byte[]{3, 4}, thumbnail(c));
        // A null photo, with the key still present, asks for the stored photo to be removed.
        c.put("photo", null);
        assertNull(ok("updateContact", "contact", c));
        assertNull(thumbnail(get(id, "name", "photo")));
    }

    @Test
    public void updateContactsUpdatesEach() {
        String a = create("phones", list(map("number", "1")));
        String b = create("phones", list(map("number", "2")), "photo", map("thumbnail", new byte[]{1}));
        Map ca = get(a, "phone", "photo");
        Map cb = get(b, "phone", "photo");
        item(ca, "phones", 0).put("number", "10");
        ca.put("photo", map("thumbnail", new byte[]{5}));
        item(cb, "phones", 0).put("number", "20");
        cb.put("photo", null);
        // Both contacts go in one call: a gets a new number and a new photo, while b gets a new
        // number and loses its photo, so the two photo paths are checked in the same batch.
        assertNull(ok("updateContacts", "contacts", list(ca, cb)));
        ca = get(a, "phone", "photo");
        cb = get(b, "phone", "photo");
        assertEquals(list("10"), values(ca, "phones", "number"));
        assertEquals(list("20"), values(cb, "phones", "number"));
        assertArrayEquals(new byte[]{5}, thumbnail(ca));
        assertNull(thumbnail(cb));
    }

    @Test
    public void updatesOfContactsNotFetchedAlikeAreRefused() {
        String id = create("phones", list(map("number", "1")));
        Map c = get(id, "phone");
        item(c, "phones", 0).put("number", "9");
        Map names = get(id, "name");
        // These messages must match the plugin's text exactly, since assertEquals compares the
        // whole string.
        String noMetadata = "Contact must have metadata. Contact must be fetched using getContact() or getAllContacts() before updating.";
        Object noProperties = "Contact metadata contains no properties. Contact must be fetched with at least one property before updating.";
        // This is minimal valid metadata, fetched with phone only. It lets a request get past the
        // metadata checks and reach the id and existence checks.
        Map fetched = map("properties", list("phone"));
        assertEquals(noMetadata, error("updateContact", "contact", map("id", id)));
        assertEquals(noProperties, error("updateContact", "contact", map("id", id, "metadata", map("properties", list()))));
        assertEquals("Contact ID is required for update", error("updateContact", "contact", map("metadata", fetched)));
        // The id 99 has no raw contacts in the fresh test database, so the update fails after
        // validation.
        assertEquals("No raw contacts found for contact: 99", error("updateContact", "contact", map("id", "99", "metadata", fetched)));
        // One bad contact after a valid one is enough to refuse the whole batch.
        assertEquals(noMetadata, error("updateContacts", "contacts", list(c, map("id", id))));
        assertEquals(noProperties, error("updateContacts", "contacts", list(c, map("id", id, "metadata", map("properties", list())))));
        assertEquals("All contacts must have the same set of properties in metadata. All contacts must be fetched with the same properties parameter.",
                error("updateContacts", "contacts", list(c, names)));
        // Every missing id is reported, joined with ", " in the order given: 98, 99.
        assertEquals("No raw contacts found for contact(s): 98, 99", error("updateContacts", "contacts",
                list(c, map("id", "98", "metadata", fetched), map("id", "99", "metadata", fetched))));
        assertEquals("Contact ID is required for update", error("updateContacts", "contacts", list(c, map("metadata", fetched))));
        // c was edited to 9 and sent in every batch above, yet the number is still 1. No refused
        // call may write part of its batch.
        assertEquals(list("1"), values(get(id, "phone"), "phones", "number"));
    }

    @Test
    public void updateWritesOnlyWhatChangedInTheFetchedProperties() {
        String id = create("name", map("first", "Ada"), "phones", list(map("number", "1"), map("number", "2")),
                "emails", list(map("address", "a@x")), "websites", list(map("url", "w.org"), map("url", "x.org")));
        // Email is left out of this fetch on purpose: the update must leave the email row alone
        // even though the map has no emails key.
        Map c = get(id, "name", "phone", "website");
        Object name = dataId((Map) c.get("name"));
        Object phone = dataId(item(c, "phones", 0));
        Object website = dataId(item(c, "websites", 0));
        Object changed = dataId(item(c, "websites", 1));
        item(c, "phones", 0).put("number", "11");
        ((List) c.get("phones")).add(map("number", "4"));
        ((List) c.get("phones")).add(map("number", "5", "metadata", map("dataId", "999")));
        item(c, "websites", 1).put("url", "v.org");
        assertNull(ok("updateContact", "contact", c));
        Map after = get(id, "name", "phone", "email", "website");
        assertEquals(name, dataId((Map) after.get("name")));
        // The edited number keeps its place, the untouched "2" stays, and the two added numbers
        // follow in the order they were added.
        assertEquals(list("11", "2", "4", "5"), values(after, "phones", "number"));
        assertEquals(phone, dataId(item(after, "phones", 0)));
        assertEquals(list("a@x"), values(after, "emails", "address"));
        assertEquals(list("w.org", "v.org"), values(after, "websites", "url"));
        assertEquals(website, dataId(item(after, "websites", 0)));
        // The edited website must end up in a row with a different id, unlike the edited phone,
        // which keeps its own.
        assertNotEquals(changed, dataId(item(after, "websites", 1)));
    }

    @Test
    public void newRowsGoToTheRawContactInTheDefaultAccount() {
        ContentResolver resolver = context.getContentResolver();
        ContactsContract.Settings.setDefaultAccount(resolver, new Account("me", "b"));
        ContentValues values = new ContentValues();
        values.put("account_type", "a");
        // The first raw contact has account type a and no name, so it does not match the default
        // account set above.
        Uri first = resolver.insert(RawContacts.CONTENT_URI, values);
        values.put("account_type", "b");
        values.put("account_name", "me");
        Uri second = resolver.insert(RawContacts.CONTENT_URI, values);
        // The raw contact id is used as the contact id. In the fresh stub database each raw
        // contact insert also adds one contact, so both counters advance together and the ids
        // match.
        String id = String.valueOf(ContentUris.parseId(first));
        values.clear();
        values.put("contact_id", id);
        // Setting contact_id moves the second raw contact, the one in the default account, under
        // the first one's contact. That contact now has raw contacts in two accounts.
        resolver.update(second, values, null, null);
        Map c = get(id, "phone");
        ((List) c.get("phones")).add(map("number", "7"));
        assertNull(ok("updateContact", "contact", c));
        c = get(id, "phone");
        ((List) c.get("phones")).add(map("number", "8"));
        assertNull(ok("updateContacts", "contacts", list(c)));
        for (String number : new String[]{"7", "8"}) {
            // The number is stored in data1. The row found for each new number must belong to the
            // second raw contact, the one in the default account, for both the single and the
            // batch update.
            try (Cursor row = resolver.query(Data.CONTENT_URI, new String[]{"raw_contact_id"}, "data1 = ?", new String[]{number}, null)) {
                row.moveToFirst();
                assertEquals(ContentUris.parseId(second), row.getLong(0));
            }
        }
    }

    @Test
    public void updateOperationsRefuseItemsWithoutANumericDataId() {
        // "x" is a dataId that is present but not numeric, while map() gives items with no
        // metadata at all. Both kinds must be refused.
        Map bad = map("metadata", map("dataId", "x"));
        Object[][] cases = {
                {PhoneUpdateOperation.INSTANCE, PhoneEntity.fromMap(bad), "phone"},
                {EmailUpdateOperation.INSTANCE, EmailEntity.fromMap(map()), "email"},
                {UpdateOperationMapper.INSTANCE, AddressEntity.fromMap(bad), "address"},
                {OrganizationUpdateOperation.INSTANCE, OrganizationEntity.fromMap(map()), "organization"},
                {EventUpdateOperation.INSTANCE, EventEntity.fromMap(bad), "event"},
                {RelationUpdateOperation.INSTANCE, RelationEntity.fromMap(map()), "relation"},
                {NoteUpdateOperation.INSTANCE, NoteEntity.fromMap(bad), "note"}};
        // Each operation is invoked as a one-argument Kotlin function on its entity. It must throw
        // IllegalStateException naming the type, or fail reports the type as updated.
        for (Object[] each : cases) {
            try {
                ((Function1) each[0]).invoke(each[1]);
                fail(each[2] + " updated");
            } catch (IllegalStateException e) {
                assertEquals("Cannot update " + each[2] + " without dataId in metadata", e.getMessage());
            }
        }
    }
}
