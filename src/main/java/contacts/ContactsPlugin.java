/*
 * Routes each method call by name to a new handler object and runs it with the call and its
 * result. Names in OPERATIONS become ContactsHandler operation numbers by their list position, and
 * "getContact" takes the number just past the end. The two update names go to
 * ContactUpdateOperation with 0 or 1. Any other name gets an "ERROR" reply at once, and no handler
 * is made.
 */
package contacts;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import C2.n_2;
import D2.m_2;
import app.contacts.update.ContactUpdateOperation;
import core.MethodHandler;

/**
 * The plugin's start: answers each method call from the app with the handler for its name.
 */
public final class ContactsPlugin {
    /** ContactsHandler's operations, by their number. */
    public static final List<String> OPERATIONS = Arrays.asList("addContactsToGroup", "createGroup", "deleteGroup",
            "getGroups", "getContactGroups", "getGroup", "removeContactsFromGroup", "updateGroup", "openAppSettings",
            "getProfile", "getRingtones", "getDefaultRingtoneUri", "getRingtone", "setDefaultRingtone", "getSimContacts",
            "getAccounts", "getDefaultAccount", "showDefaultAccountPicker", "blockNumbers", "getBlockedNumbers",
            "canBlockNumbers", "isBlocked", "openDefaultAppsSettings", "unblockNumbers", "insertContacts",
            "createContact", "deleteContacts", "deleteContact", "getAllContacts");

    public final Context context;
    /**
     * One cached pool is shared by every handler this instance creates; it adds threads as needed
     * and reuses idle ones.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public ContactsPlugin(Context context) {
        this.context = context;
    }

    public void onMethodCall(m_2 call, n_2 result) {
        MethodHandler handler;
        int operation = OPERATIONS.indexOf(call.method);
        if (operation >= 0) {
            handler = new ContactsHandler(context, executor, operation);
        } else if ("getContact".equals(call.method)) {
            // OPERATIONS holds 29 names, so getContact becomes operation 29; inserting a name
            // anywhere in the list renumbers it and every later entry.
            handler = new ContactsHandler(context, executor, OPERATIONS.size());
        } else if ("updateContacts".equals(call.method) || "updateContact".equals(call.method)) {
            handler = new ContactUpdateOperation(context, executor, "updateContacts".equals(call.method) ? 0 : 1);
        } else {
            result.error("ERROR", "Unknown method: " + call.method, null);
            return;
        }
        handler.run(call, result);
    }
}
