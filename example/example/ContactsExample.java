/*
 * Drives ContactsPlugin from a line-oriented text protocol by running as a single JUnit test under
 * Robolectric. main runs that test and turns its outcome into the exit code. The test registers
 * content providers, then reads stdin line by line. Each line either changes device state
 * (account, SIM country, a direct insert) or becomes a method call whose reply is awaited by call.
 * Values cross both ways through fromJson and toJson, which turn JSON objects and arrays into
 * LinkedHashMap and ArrayList and back. Each reply is printed as a single stdout line starting
 * with "ok " or "error ".
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import C2.n_2;
import D2.m_2;
import contacts.ContactsPlugin;
import device.BlockedNumberProviderStub;
import device.ContactsProviderStub;
import device.MediaProviderStub;
import device.SimProviderStub;

/**
 * The example host: Robolectric plays the device and this class plays the Flutter engine. It reads
 * one JSON object a line from standard input and prints one line a result: {"method": name,
 * "arguments": {...}} calls the plugin; {"account": {"type", "name"}, "default": true}, {"simCountryIso": code} and
 * {"insert": uri, "values": {...}} set up the device. Byte arrays travel as "base64:..." strings.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsExample {

    public static void main(String[] args) {
        // runClasses runs the one test method here; stdout is kept for replies, so failure traces
        // go to stderr.
        org.junit.runner.Result run = JUnitCore.runClasses(ContactsExample.class);
        for (Failure failure : run.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Status 1 means the test failed, for example through an IOException from reading stdin,
        // which escapes the read loop.
        System.exit(run.wasSuccessful() ? 0 : 1);
    }

    /** Registers the device's stand-in providers. */
    public static void setUpDevice() {
        // Each provider class is bound to its authority, so resolver calls on URIs with these
        // authorities reach it.
        Robolectric.setupContentProvider(ContactsProviderStub.class, "com.android.contacts");
        Robolectric.setupContentProvider(BlockedNumberProviderStub.class, "com.android.blockednumber");
        Robolectric.setupContentProvider(SimProviderStub.class, "icc");
        Robolectric.setupContentProvider(MediaProviderStub.class, "media");
        // The device plays every audio file it is given, so a Ringtone can be made for it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Calls the plugin and waits, idling the main looper, for its one reply: {value, null, true} on
     * success, {null, message (its code where the message is null), true} on error, all null when
     * none came.
     */
    public static Object[] call(ContactsPlugin plugin, String method, Object arguments) throws InterruptedException {
        // Slot 0 holds the value, slot 1 the error text and slot 2 the done flag; slot 2 left null
        // is how the wait loop and run tell that no reply came.
        Object[] reply = new Object[3];
        plugin.onMethodCall(new m_2(method, arguments), new n_2() {
            @Override
            public void success(Object value) {
                reply[0] = value;
                reply[2] = true;
            }

            @Override
            public void error(String code, String message, Object details) {
                // Falling back to the code keeps slot 1 non-null on every error, which is what run
                // checks to print an error.
                reply[1] = message != null ? message : code;
                reply[2] = true;
            }
        });
        // Waits at most 30 seconds of wall time; after that slot 2 is still null and run prints
        // "error no reply".
        for (long end = System.currentTimeMillis() + 30000; reply[2] == null && System.currentTimeMillis() < end; ) {
            // This thread is the main looper's thread and is busy in this loop, so work posted
            // there only runs when it is idled here; the short sleep lets executor threads
            // progress between idles.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(2);
        }
        return reply;
    }

    @Test
    public void run() throws Exception {
        setUpDevice();
        Context context = RuntimeEnvironment.getApplication();
        // One plugin serves the whole session, so every call shares its executor.
        ContactsPlugin plugin = new ContactsPlugin(context);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Reads until stdin closes; every non-blank line yields exactly one printed line, since
        // each branch and the catch set reply.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String reply;
            try {
                JSONObject request = new JSONObject(line);
                // Keys are tried in this order, so a line carrying both "account" and "method"
                // only adds the account.
                if (request.has("account")) {
                    JSONObject account = request.getJSONObject("account");
                    Account device = new Account(account.getString("name"), account.getString("type"));
                    shadowOf(AccountManager.get(context)).addAccount(device);
                    // optBoolean gives false when "default" is missing, so the account is added
                    // but not made default.
                    if (request.optBoolean("default")) {
                        ContactsContract.Settings.setDefaultAccount(context.getContentResolver(), device);
                    }
                    reply = "ok null";
                } else if (request.has("simCountryIso")) {
                    shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(request.getString("simCountryIso"));
                    reply = "ok null";
                } else if (request.has("insert")) {
                    // A line without "values" makes fromJson return null and the loop below throw,
                    // which the catch turns into an error line.
                    Map values = (Map) fromJson(request.optJSONObject("values"));
                    ContentValues contentValues = new ContentValues();
                    for (Object entry : values.entrySet()) {
                        Map.Entry value = (Map.Entry) entry;
                        Object v = value.getValue();
                        String key = (String) value.getKey();
                        if (v == null) {
                            contentValues.putNull(key);
                        } else if (v instanceof byte[]) {
                            contentValues.put(key, (byte[]) v);
                        } else if (v instanceof Boolean) {
                            // Booleans are stored as 1 or 0; numbers and nested maps or lists go
                            // in as their toString text, e.g. 5 becomes "5".
                            contentValues.put(key, (Boolean) v ? 1 : 0);
                        } else {
                            contentValues.put(key, v.toString());
                        }
                    }
                    // The URI the provider returns is echoed as a JSON string, or null when insert
                    // gives none.
                    Uri uri = context.getContentResolver().insert(Uri.parse(request.getString("insert")), contentValues);
                    reply = "ok " + json(uri == null ? null : uri.toString());
                } else {
                    Object[] answer = call(plugin, request.getString("method"), fromJson(request.opt("arguments")));
                    // No reply gives "error no reply"; an error text wins over a value; otherwise
                    // the value is printed as JSON, e.g. a List [1, "a"] prints ok [1,"a"].
                    reply = answer[2] == null ? "error no reply" : answer[1] != null ? "error " + answer[1] : "ok " + json(answer[0]);
                }
            } catch (Exception e) {
                // Any exception, such as bad JSON or a missing "method", becomes "error " plus its
                // toString, so the loop goes on to the next line.
                reply = "error " + e;
            }
            System.out.println(reply);
            // Flushing after each line lets a driver blocked on the pipe read the reply at once.
            System.out.flush();
        }
    }

    /** JSON text of a result value. */
    public static String json(Object value) {
        // Wrapping the value in an array lets JSONArray encode bare strings and null too; the
        // brackets are then cut off, so "a" gives ["a"] and then "a" with its quotes, and null
        // gives null.
        String array = new JSONArray().put(toJson(value)).toString();
        return array.substring(1, array.length() - 1);
    }

    static Object toJson(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        } else if (value instanceof byte[]) {
            return "base64:" + Base64.encodeToString((byte[]) value, Base64.NO_WRAP);
        } else if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Object entry : ((Map) value).entrySet()) {
                try {
                    // Keys go through String.valueOf, so a non-String key is written as its text.
                    object.put(String.valueOf(((Map.Entry) entry).getKey()), toJson(((Map.Entry) entry).getValue()));
                } catch (org.json.JSONException e) {
                    // Rethrown unchecked so toJson needs no throws clause; run's catch still
                    // reports it as an error line.
                    throw new IllegalArgumentException(e);
                }
            }
            return object;
        } else if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection) value) {
                array.put(toJson(item));
            }
            return array;
        }
        // Strings, numbers and booleans pass through unchanged for JSONArray or JSONObject to
        // encode.
        return value;
    }

    /** Maps, lists and values as the Flutter codec hands them to the plugin. */
    public static Object fromJson(Object value) {
        // JSONObject.NULL is how the parser marks a JSON null, so it and a Java null both become
        // null.
        if (value == null || value == JSONObject.NULL) {
            return null;
        } else if (value instanceof JSONObject) {
            // LinkedHashMap keeps the keys in the order the JSONObject iterator gives them.
            LinkedHashMap map = new LinkedHashMap();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(((JSONObject) value).opt(key)));
            }
            return map;
        } else if (value instanceof JSONArray) {
            ArrayList list = new ArrayList();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(fromJson(((JSONArray) value).opt(i)));
            }
            return list;
        } else if (value instanceof String && ((String) value).startsWith("base64:")) {
            // substring(7) removes exactly the 7-character "base64:" prefix; any other string
            // stays a String, even if it is valid base64.
            return Base64.decode(((String) value).substring(7), Base64.NO_WRAP);
        }
        // Numbers keep whatever type the JSON parser produced, and the plugin receives them that
        // way.
        return value;
    }
}
