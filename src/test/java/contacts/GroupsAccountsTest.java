/*
 * Tests the plugin's group and account calls against rows written straight into the Groups,
 * RawContacts and Data tables. group and contact build the data, with every row in an account
 * named "n". grp builds the map a group reply must equal, so the assertions also check which keys
 * are absent.
 */
package contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.Settings;

import java.util.Map;

import org.junit.Test;

public class GroupsAccountsTest extends PluginTest {
    ContentResolver r() {
        return context.getContentResolver();
    }

    /**
     * kv holds extra column pairs such as deleted, auto_add, favorites or group_visible; the new
     * group's id is the last segment of the returned uri.
     */
    String group(String title, String type, String... kv) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("account_type", type);
        v.put("account_name", "n");
        for (int i = 0; i < kv.length; i += 2) {
            v.put(kv[i], kv[i + 1]);
        }
        // getLastPathSegment gives the group's id as a string, which is the form the plugin's
        // groupId argument takes.
        return r().insert(Groups.CONTENT_URI, v).getLastPathSegment();
    }

    /** A contact with one raw contact in account (type, "n"), member of groups. */
    String contact(String type, String... groups) {
        ContentValues v = new ContentValues();
        v.put("account_type", type);
        v.put("account_name", "n");
        Uri u = r().insert(RawContacts.CONTENT_URI, v);
        for (String g : groups) {
            ContentValues d = new ContentValues();
            d.put("raw_contact_id", u.getLastPathSegment());
            d.put("mimetype", "vnd.android.cursor.item/group_membership");
            d.put("data1", g);
            r().insert(Data.CONTENT_URI, d);
        }
        // The raw contact's uri is queried for contact_id, the aggregate id the plugin calls take;
        // moveToFirst's result is not checked.
        try (Cursor c = r().query(u, new String[]{"contact_id"}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /**
     * contactCount is put only when count is given, so comparing with the plugin's reply also
     * proves the key is missing otherwise.
     */
    static Map grp(Object id, String name, String type, Integer count) {
        Map m = map("id", id, "name", name, "account", account(type, "n"));
        if (count != null) {
            m.put("contactCount", count);
        }
        return m;
    }

    @Test
    public void createGroup() {
        Object id = ((Map) ok("createGroup", "name", "F", "account", account("a", "n"))).get("id");
        assertEquals(grp(id, "F", "a", null), ok("getGroup", "groupId", id));
    }

    @Test
    public void createGroupWithoutAccountUsesTheDefault() {
        // Account takes the name first, so this is type "d", name "n". createGroup's reply carries
        // contactCount 0, while getGroup without withContactCount leaves it out.
        Settings.setDefaultAccount(r(), new Account("n", "d"));
        Map g = (Map) ok("createGroup", "name", "F");
        assertEquals(grp(g.get("id"), "F", "d", 0), g);
        assertEquals(grp(g.get("id"), "F", "d", null), ok("getGroup", "groupId", g.get("id")));
    }

    @Test
    public void getGroups() {
        String a = group("A", "a");
        contact("a", a);
        // With withContactCount the one member contact is counted; without it the key is absent.
        assertEquals(list(grp(a, "A", "a", 1)), ok("getGroups", "withContactCount", true));
        assertEquals(list(grp(a, "A", "a", null)), ok("getGroups"));
    }

    @Test
    public void getGroupsFiltersByAccountAndSkipsSystemGroups() {
        // Z is deleted, and X, Y and W carry auto_add, favorites and group_visible 0; none of them
        // appears in getGroups or getContactGroups. A is listed before B although B was inserted
        // first.
        String b = group("B", "b"), a = group("A", "a"), z = group("Z", "a", "deleted", "1");
        String c = contact("a", a, z, group("X", "a", "auto_add", "1"), group("Y", "a", "favorites", "1"),
                group("W", "a", "group_visible", "0"));
        assertEquals(list(grp(a, "A", "a", null), grp(b, "B", "b", null)), ok("getGroups"));
        // Only account b/n matches, and the account x/y, which has no groups, adds nothing.
        assertEquals(list(grp(b, "B", "b", null)), ok("getGroups", "accounts", list(account("b", "n"), account("x", "y"))));
        assertEquals(list(grp(a, "A", "a", null)), ok("getContactGroups", "contactId", c));
        assertNull(ok("getGroup", "groupId", z));
    }

    @Test
    public void updateGroup() {
        String a = group("A", "a");
        assertNull(ok("updateGroup", "groupId", a, "name", "B"));
        assertEquals(grp(a, "B", "a", null), ok("getGroup", "groupId", a));
    }

    @Test
    public void getGroup() {
        String a = group("A", "a");
        contact("a", a);
        assertEquals(grp(a, "A", "a", 1), ok("getGroup", "groupId", a, "withContactCount", true));
        assertNull(ok("getGroup", "groupId", "99"));
    }

    @Test
    public void deleteGroup() {
        String a = group("A", "a");
        assertNull(ok("deleteGroup", "groupId", a));
        assertNull(ok("getGroup", "groupId", a));
        // A groupId that is not a number is refused with this message.
        assertEquals("Invalid group ID format", error("deleteGroup", "groupId", "x"));
    }

    @Test
    public void addContactsToGroup() {
        String a = group("A", "a"), c = contact("a");
        assertNull(ok("addContactsToGroup", "groupId", a, "contactIds", list(c)));
        assertEquals(list(grp(a, "A", "a", null)), ok("getContactGroups", "contactId", c));
    }

    @Test
    public void addContactsToGroupErrors() {
        // The contact lives in account b while group a is in a/n, so no raw contact qualifies and
        // the error names the account as type/name. An empty contactIds list succeeds even for
        // group 99.
        String a = group("A", "a"), c = contact("b");
        assertEquals("Group not found: 99", error("addContactsToGroup", "groupId", "99", "contactIds", list(c)));
        assertEquals("No raw contacts found for contact: " + c + " matching group account: a/n",
                error("addContactsToGroup", "groupId", a, "contactIds", list(c)));
        assertNull(ok("addContactsToGroup", "groupId", "99", "contactIds", list()));
    }

    @Test
    public void getContactGroups() {
        String b = group("B", "b"), a = group("A", "a");
        // The contact joined B first, yet A is listed first.
        assertEquals(list(grp(a, "A", "a", null), grp(b, "B", "b", null)), ok("getContactGroups", "contactId", contact("a", b, a)));
        assertEquals(list(), ok("getContactGroups", "contactId", contact("a")));
    }

    @Test
    public void removeContactsFromGroup() {
        // Removing c from a must leave c's membership in b and d's membership in a untouched.
        String a = group("A", "a"), b = group("B", "a"), c = contact("a", a, b), d = contact("a", a);
        assertNull(ok("removeContactsFromGroup", "groupId", a, "contactIds", list(c)));
        assertEquals(list(grp(b, "B", "a", null)), ok("getContactGroups", "contactId", c));
        assertEquals(list(grp(a, "A", "a", null)), ok("getContactGroups", "contactId", d));
    }

    @Test
    public void getAccounts() {
        // Accounts come back as type/name maps in the order they were added.
        shadowOf(AccountManager.get(context)).addAccount(new Account("n", "a"));
        shadowOf(AccountManager.get(context)).addAccount(new Account("m", "b"));
        assertEquals(list(account("a", "n"), account("b", "m")), ok("getAccounts"));
    }

    @Test
    public void getDefaultAccount() {
        // With no default account set, the call replies with null.
        assertNull(ok("getDefaultAccount"));
        Settings.setDefaultAccount(r(), new Account("n", "a"));
        assertEquals(account("a", "n"), ok("getDefaultAccount"));
    }
}
