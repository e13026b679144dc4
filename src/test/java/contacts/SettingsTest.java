/*
 * Tests the settings-related plugin methods. The methods that open a system screen must start an
 * activity with a fixed intent action, which the test reads from Robolectric's record of started
 * activities. The failing cases must come back as error messages.
 */
package contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class SettingsTest extends PluginTest {
    @Test
    public void openAppSettingsStartsTheAppDetails() {
        assertNull(ok("openAppSettings"));
        // getNextStartedActivity takes the oldest intent from Robolectric's record of started
        // activities, so each test reads the launch it caused.
        Intent intent = shadowOf((Application) context).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.getAction());
        // The data must be a package URI naming the app under test, so the details screen is the
        // app's own.
        assertEquals("package:" + context.getPackageName(), intent.getDataString());
    }

    @Test
    public void openDefaultAppsSettingsStartsIt() {
        assertNull(ok("openDefaultAppsSettings"));
        assertEquals("android.settings.MANAGE_DEFAULT_APPS_SETTINGS", shadowOf((Application) context).getNextStartedActivity().getAction());
    }

    @Test
    public void showDefaultAccountPickerStartsItFromAndroid13() {
        // This passes only while the configured SDK level is 33 or higher, the level the next test
        // sets back in its finally block.
        assertNull(ok("showDefaultAccountPicker"));
        assertEquals("android.provider.action.SET_DEFAULT_ACCOUNT", shadowOf((Application) context).getNextStartedActivity().getAction());
    }

    @Test
    public void showDefaultAccountPickerIsAnErrorBelowAndroid13() {
        // Lowering SDK_INT to 32 through reflection makes the version check fail. The finally
        // block sets it back to 35, so later tests in the same JVM do not keep seeing 32.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            assertEquals("Only available on Android 13+ (API 33+)", error("showDefaultAccountPicker"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void unknownMethodIsAnError() {
        assertEquals("Unknown method: noSuchMethod", error("noSuchMethod"));
    }

    @Test
    public void missingArgumentIsAnErrorWithItsCode() {
        // createContact is called without its contact argument, and the expected reply is the bare
        // code ERROR rather than a sentence.
        assertEquals("ERROR", error("createContact"));
    }
}
