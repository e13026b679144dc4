/*
 * Tests the plugin's write methods against the contacts provider: createContact, insertContacts,
 * deleteContact and deleteContacts. The tests check that names, phones, emails and photos are read
 * back and stay with the right contact inside batches, and that deletes remove only the ids given.
 * They also check that an account argument wins over the default account unless its name is blank,
 * and that batches larger than 200 operations keep their order. Contact-level values must survive
 * insertion, and a clear error must come back when the new contact ids cannot be read after
 * inserting.
 */
package contacts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.accounts.Account;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

public class WriteContactsTest extends PluginTest {
    static final byte[] PHOTO = {1, 2, 3};

    Map get(Object id, Object... props) {
        return (Map) ok("getContact", "id", id, "properties", list(props));
    }

    /**
     * The phone numbers are the first name plus an index, so named("B", 2) gives B0 and B1. Each
     * contact can then be told apart by its numbers as well as by its name.
     */
    static Map named(String first, int phones) {
        List numbers = new ArrayList();
        for (int i = 0; i < phones; i++) {
            numbers.add(map("number", first + i));
        }
        return map("name", map("first", first), "phones", numbers);
    }

    static List values(Object items, String key) {
        List values = new ArrayList();
        for (Object item : (List) items) {
            values.add(((Map) item).get(key));
        }
        return values;
    }

    String first(Object id) {
        return (String) ((Map) get(id, "name").get("name")).get("first");
    }

    String accountName(Object id) {
        // This reads the accountName of the first identifier that getContact returns, so the test
        // sees which account the contact was written to.
        return (String) values(get(id, "identifiers").get("identifiers"), "accountName").get(0);
    }

    void setDefaultAccount() {
        // This sets the default account through ContactsContract.Settings, the same provider call
        // the plugin falls back to when no account is passed.
        ContactsContract.Settings.setDefaultAccount(context.getContentResolver(), new Account("dev@x", "com.d"));
    }

    @Test
    public void createContact() {
        setDefaultAccount();
        Object id = ok("createContact", "contact", map("name", map("first", "Ada", "last", "Lovelace"),
                "phones", list(map("number", "555-1"), map("number", "555-2")),
                "emails", list(map("address", "ada@x")), "photo", map("fullSize", PHOTO)));
        Map c = get(id, "name", "phone", "email", "photo");
        assertEquals("Lovelace", ((Map) c.get("name")).get("last"));
        assertEquals(list("555-1", "555-2"), values(c.get("phones"), "number"));
        assertEquals(list("ada@x"), values(c.get("emails"), "address"));
        assertArrayEquals(PHOTO, (byte[]) ((Map) c.get("photo")).get("fullSize"));
        // No account argument is given, so the contact must land in the default account set at the
        // start.
        assertEquals("dev@x", accountName(id));
    }

    @Test
    public void insertContacts() {
        Map b = named("B", 1);
        b.put("photo", map("thumbnail", PHOTO));
        List ids = (List) ok("insertContacts", "contacts", list(named("A", 1), b, named("C", 2)));
        assertEquals(3, ids.size());
        for (int i = 0; i < 3; i++) {
            assertEquals("ABC".substring(i, i + 1), first(ids.get(i)));
            // Only B, at index 1, has a photo. The photo must stay with the second contact of the
            // batch rather than move to a neighbour.
            assertEquals(i == 1, get(ids.get(i), "photo").get("photo") != null);
        }
    }

    @Test
    public void deleteContact() {
        Object a = ok("createContact", "contact", named("A", 1));
        Object b = ok("createContact", "contact", named("B", 1));
        assertNull(ok("deleteContact", "id", a));
        // The deleted id must now give the "not found" error, while the other contact is left
        // intact.
        assertEquals("Contact with ID " + a + " not found", error("getContact", "id", a));
        assertEquals("B", first(b));
    }

    @Test
    public void deleteContacts() {
        List ids = (List) ok("insertContacts", "contacts", list(named("A", 1), named("B", 1), named("C", 1)));
        assertNull(ok("deleteContacts", "ids", list(ids.get(0), ids.get(2))));
        assertEquals("Contact with ID " + ids.get(0) + " not found", error("getContact", "id", ids.get(0)));
        assertEquals("Contact with ID " + ids.get(2) + " not found", error("getContact", "id", ids.get(2)));
        assertEquals("B", first(ids.get(1)));
    }

    @Test
    public void deleteContactsWithNoIdsTouchesNothing() {
        Object id = ok("createContact", "contact", named("A", 1));
        // An empty id list must succeed and delete nothing.
        assertNull(ok("deleteContacts", "ids", list()));
        assertEquals("A", first(id));
    }

    @Test
    public void accountArgumentElseDefaultAccount() {
        setDefaultAccount();
        Map work = account("com.w", "work@x");
        assertEquals("work@x", accountName(ok("createContact", "contact", named("A", 1), "account", work)));
        assertEquals("work@x", accountName(((List) ok("insertContacts", "contacts", list(named("B", 1)), "account", work)).get(0)));
        // An account with an empty name counts as no account, so the default account's dev@x is
        // used.
        Map blank = account("com.w", "");
        assertEquals("dev@x", accountName(((List) ok("insertContacts", "contacts", list(named("C", 1)), "account", blank)).get(0)));
    }

    @Test
    public void batchOver200OperationsIsSplitKeepingOrderPhotosAndValues() {
        // Three contacts of 80 phones each need at least 240 operations in all, which is more than
        // 200. The batch must be split without mixing up names, phone counts, the photo or the
        // favorite flag.
        Map c = named("C", 80);
        c.put("photo", map("thumbnail", PHOTO));
        c.put("isFavorite", true);
        List ids = (List) ok("insertContacts", "contacts", list(named("A", 80), named("B", 80), c));
        assertEquals(3, ids.size());
        for (int i = 0; i < 3; i++) {
            Map m = get(ids.get(i), "name", "phone", "photo", "favorite");
            assertEquals("ABC".substring(i, i + 1), ((Map) m.get("name")).get("first"));
            assertEquals(80, ((List) m.get("phones")).size());
            assertEquals(i == 2, m.get("photo") != null);
            // The favorite flag is compared as an object, so the expected true or false must also
            // come back as a Boolean.
            assertEquals(i == 2, m.get("isFavorite"));
        }
    }

    @Test
    public void contactValuesAreUpdatedAfterInsert() {
        Map a = named("A", 1);
        a.put("isFavorite", true);
        a.put("ringtone", "content://r/1");
        a.put("sendToVoicemail", true);
        Map b = named("B", 1);
        b.put("sendToVoicemail", true);
        Object id = ok("createContact", "contact", a);
        // The same map a is sent again in a batch between a plain contact and b. Each contact's
        // values must stay its own.
        List ids = (List) ok("insertContacts", "contacts", list(named("N", 1), a, b));
        // Each row holds isFavorite, ringtone and sendToVoicemail for the contact created alone
        // and for N, a and b. For b, only sendToVoicemail was set, so its row is {false, null,
        // true}.
        Object[][] expected = {{true, "content://r/1", true}, {false, null, false}, {true, "content://r/1", true}, {false, null, true}};
        Object[] all = {id, ids.get(0), ids.get(1), ids.get(2)};
        for (int i = 0; i < 4; i++) {
            Map m = get(all[i], "favorite", "ringtone", "sendToVoicemail");
            assertArrayEquals(expected[i], new Object[]{m.get("isFavorite"), m.get("ringtone"), m.get("sendToVoicemail")});
        }
    }

    @Test
    public void missingContactIdIsAnError() {
        // The registered contacts provider is wrapped. Its query always asks for _id alone, so the
        // contact_id of a newly inserted raw contact can never be read back.
        ContentProvider stub = ShadowContentResolver.getProvider(ContactsContract.AUTHORITY_URI);
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return stub.query(uri, new String[]{"_id"}, selection, args, order);
            }

            public Uri insert(Uri uri, ContentValues values) {
                return stub.insert(uri, values);
            }

            public String getType(Uri uri) {
                return null;
            }

            // Delete and update do nothing here; only query and insert reach the wrapped provider.
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        Map work = account("com.w", "work@x");
        // Two contacts are sent, so the message counts 2 raw contacts whose contact ids could not
        // be read.
        assertEquals("Failed to get contact IDs for 2 raw contact(s)", error("insertContacts", "contacts", list(named("A", 1), named("B", 1)), "account", work));
        assertEquals("Failed to get contact ID after creation", error("createContact", "contact", named("C", 1), "account", work));
    }
}
