/*
 * Checks the plugin's blocked-number, SIM contact and ringtone calls against the device set up by
 * PluginTest. The telephony shadow sets the SIM and network country for the number tests, and rows
 * written straight into the icc and media providers give the SIM and ringtone tests their data.
 * Each test reads the outcome back through the plugin's own getter calls.
 */
package contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowTelephonyManager;

public class DeviceTest extends PluginTest {
    /**
     * Sets both country codes before blocking the same two numbers, so each test can vary which
     * country is known. A null code leaves that country unset, and blockNumbers must reply with
     * null.
     */
    private void block(String sim, String net) {
        phone().setSimCountryIso(sim);
        phone().setNetworkCountryIso(net);
        assertNull(ok("blockNumbers", "numbers", list("(650) 555-0100", "650-555-0101")));
    }

    private ShadowTelephonyManager phone() {
        return shadowOf(context.getSystemService(TelephonyManager.class));
    }

    /**
     * Reads normalizedNumber from the i-th entry of getBlockedNumbers; the tests expect entries in
     * the order they were blocked.
     */
    private Object normalized(int i) {
        return ((Map) ((List) ok("getBlockedNumbers")).get(i)).get("normalizedNumber");
    }

    /**
     * kv alternates column name and string value; an odd count throws at kv[i + 1], and no pairs
     * inserts an empty row.
     */
    private Uri insert(String uri, Object... kv) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < kv.length; i += 2) {
            v.put((String) kv[i], (String) kv[i + 1]);
        }
        return context.getContentResolver().insert(Uri.parse(uri), v);
    }

    /**
     * Each call makes an ogg audio row with one kind flag, such as is_ringtone, is_notification or
     * is_alarm, set to "1", and returns the new row's uri.
     */
    private Uri tone(String title, String flag) {
        return insert("content://media/internal/audio/media", "title", title, "mime_type", "audio/ogg", flag, "1");
    }

    @Test
    public void getBlockedNumbersListsBothWithE164() {
        // The SIM says us and the network says gb, yet (650) 555-0100 becomes +16505550100, so the
        // SIM country wins; the entry keeps the number as typed.
        block("us", "gb");
        List phones = (List) ok("getBlockedNumbers");
        assertEquals(2, phones.size());
        assertEquals("(650) 555-0100", ((Map) phones.get(0)).get("number"));
        assertEquals("+16505550100", normalized(0));
        assertEquals("+16505550101", normalized(1));
    }

    @Test
    public void blockNumbersFallsBackToNetworkCountryThenNumberOnly() {
        // With neither country known, the number is stored but its normalizedNumber is null; once
        // only the network country is us, the next number normalizes, so the network country is
        // used when the SIM gives none.
        block(null, null);
        assertEquals("650-555-0101", ((Map) ((List) ok("getBlockedNumbers")).get(1)).get("number"));
        assertNull(normalized(1));
        phone().setNetworkCountryIso("us");
        ok("blockNumbers", "numbers", list("650-555-0102"));
        assertEquals("+16505550102", normalized(2));
    }

    @Test
    public void isBlockedMatchesBlockedNumbersOnly() {
        block("us", null);
        // A number that was blocked matches; one that never was answers false.
        assertEquals(true, ok("isBlocked", "number", "650-555-0101"));
        assertEquals(false, ok("isBlocked", "number", "650-555-0199"));
    }

    @Test
    public void unblockNumbersRemovesOne() {
        block("us", null);
        // Unblocking uses the formatted form it was blocked with, and only the other number
        // remains.
        assertNull(ok("unblockNumbers", "numbers", list("(650) 555-0100")));
        List phones = (List) ok("getBlockedNumbers");
        assertEquals(1, phones.size());
        assertEquals("650-555-0101", ((Map) phones.get(0)).get("number"));
    }

    @Test
    public void canBlockNumbersAnswers() {
        assertEquals(true, ok("canBlockNumbers"));
    }

    @Test
    public void getSimContactsSkipsEmptyAndFallsBackToNumber() {
        // Four rows: full, empty, number only, name only. The empty one is skipped, leaving 3. A
        // row with no name takes its number as displayName, a row with no number has an empty
        // phones list, and SIM phones are labelled mobile.
        insert("content://icc/adn", "name", "Ada", "number", "555-0100");
        insert("content://icc/adn");
        insert("content://icc/adn", "number", "555-0101");
        insert("content://icc/adn", "name", "Bob");
        List contacts = (List) ok("getSimContacts");
        assertEquals(3, contacts.size());
        Map ada = (Map) contacts.get(0);
        assertEquals("1", ada.get("id"));
        assertEquals("Ada", ada.get("displayName"));
        Map phone = (Map) ((List) ada.get("phones")).get(0);
        assertEquals("555-0100", phone.get("number"));
        assertEquals("mobile", phone.get("label"));
        assertEquals("555-0101", ((Map) contacts.get(1)).get("displayName"));
        assertEquals("Bob", ((Map) contacts.get(2)).get("displayName"));
        assertTrue(((List) ((Map) contacts.get(2)).get("phones")).isEmpty());
    }

    @Test
    public void getRingtonesListsEachOfTheTypeWithItsUri() {
        Uri bell = tone("Bell", "is_ringtone");
        Uri chime = tone("Chime", "is_ringtone");
        Uri ping = tone("Ping", "is_notification");
        // Only the two is_ringtone rows match. withMetadata adds the title and a JSON string of
        // the row's title and mime_type, in which the slash is written as \/.
        List all = (List) ok("getRingtones", "type", "ringtone", "withMetadata", true);
        assertEquals(2, all.size());
        Map first = (Map) all.get(0);
        assertEquals(bell.toString(), first.get("uri"));
        assertEquals("Bell", first.get("title"));
        assertEquals("{\"title\":\"Bell\",\"mime_type\":\"audio\\/ogg\"}", first.get("metadata"));
        assertEquals(chime.toString(), ((Map) all.get(1)).get("uri"));
        // Without withMetadata an entry is a map holding only uri.
        Map plain = (Map) ((List) ok("getRingtones", "type", "notification")).get(0);
        assertEquals(map("uri", ping.toString()), plain);
    }

    @Test
    public void getRingtoneReadsTitleAndMetadataByDefault() {
        Uri bell = tone("Bell", "is_alarm");
        Map ringtone = (Map) ok("getRingtone", "ringtoneUri", bell.toString());
        assertEquals(bell.toString(), ringtone.get("uri"));
        assertEquals("Bell", ringtone.get("title"));
        assertTrue(((String) ringtone.get("metadata")).contains("\"title\":\"Bell\""));
        // Metadata is included when withMetadata is left out; with false only the uri key is left.
        assertEquals(1, ((Map) ok("getRingtone", "ringtoneUri", bell.toString(), "withMetadata", false)).size());
    }

    @Test
    public void setDefaultRingtoneRoundTripsAndClears() {
        String bell = tone("Bell", "is_notification").toString();
        // The notification default reads back as set, the alarm default stays null, and a set call
        // without ringtoneUri clears it.
        assertNull(ok("setDefaultRingtone", "type", "notification", "ringtoneUri", bell));
        assertEquals(bell, ok("getDefaultRingtoneUri", "type", "notification"));
        assertNull(ok("getDefaultRingtoneUri", "type", "alarm"));
        assertNull(ok("setDefaultRingtone", "type", "notification"));
        assertNull(ok("getDefaultRingtoneUri", "type", "notification"));
    }
}
