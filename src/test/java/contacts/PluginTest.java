package contacts;

import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import example.ContactsExample;

/** Base of the tests: a device with the stand-in providers and the plugin, called as the app calls it. */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTest {
    protected Context context;
    protected ContactsPlugin plugin;

    @Before
    public void setUpDevice() {
        // The device is set up before the plugin is made, so the plugin sees the prepared
        // providers.
        ContactsExample.setUpDevice();
        context = RuntimeEnvironment.getApplication();
        plugin = new ContactsPlugin(context);
    }

    /** The reply to one call: {value, null} on success, {null, message or code} on error. */
    protected Object[] call(String method, Object... keysAndValues) {
        try {
            return ContactsExample.call(plugin, method, map(keysAndValues));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value of a call that must succeed. */
    protected Object ok(String method, Object... keysAndValues) {
        Object[] reply = call(method, keysAndValues);
        // Fails, naming the method, when the reply carries an error.
        assertNull("error from " + method, reply[1]);
        return reply[0];
    }

    /** The message of a call that must fail. */
    protected String error(String method, Object... keysAndValues) {
        return (String) call(method, keysAndValues)[1];
    }

    protected static LinkedHashMap map(Object... keysAndValues) {
        LinkedHashMap map = new LinkedHashMap();
        // Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException,
        // and a repeated key keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    protected static ArrayList list(Object... items) {
        // Copied into an ArrayList so tests can add entries, which a list from Arrays.asList does
        // not allow.
        return new ArrayList(Arrays.asList(items));
    }

    protected static Map account(String type, String name) {
        return map("type", type, "name", name);
    }
}
