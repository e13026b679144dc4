/*
 * Maps the property names a caller may request to what must be read from the provider: Data
 * mimetypes for data properties and Contacts columns for the rest. MIMETYPES fixes both which
 * properties are data properties and their order. dataProperties filters a request by it,
 * fieldList expands the result into mimetypes, and projection picks the Contacts columns. DEFAULT
 * holds every data property plus four Contacts-level ones.
 */
package query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The contact properties a caller can ask for, and the mimetypes and Contacts columns they need. */
public final class ContactProperties {
    /** Data properties and their Data mimetypes (the nickname row belongs to the name). */
    private static final LinkedHashMap MIMETYPES = new LinkedHashMap();

    static {
        String item = "vnd.android.cursor.item/";
        // name expands to two mimetypes, so a single property can pull in more than one Data kind.
        MIMETYPES.put("name", Arrays.asList(item + "name", item + "nickname"));
        MIMETYPES.put("phone", Arrays.asList(item + "phone_v2"));
        MIMETYPES.put("email", Arrays.asList(item + "email_v2"));
        MIMETYPES.put("address", Arrays.asList(item + "postal-address_v2"));
        MIMETYPES.put("organization", Arrays.asList(item + "organization"));
        MIMETYPES.put("website", Arrays.asList(item + "website"));
        MIMETYPES.put("socialMedia", Arrays.asList(item + "im"));
        MIMETYPES.put("event", Arrays.asList(item + "contact_event"));
        MIMETYPES.put("relation", Arrays.asList(item + "relation"));
        MIMETYPES.put("note", Arrays.asList(item + "note"));
        MIMETYPES.put("photo", Arrays.asList(item + "photo"));
    }

    /**
     * This is declared after the block that fills MIMETYPES, so the keys are already present when
     * copied; above that block it would copy an empty map and hold only the four extra names.
     */
    public static final Set DEFAULT = new LinkedHashSet(MIMETYPES.keySet());

    static {
        DEFAULT.addAll(Arrays.asList("favorite", "ringtone", "sendToVoicemail", "identifiers"));
    }

    private ContactProperties() {
    }

    /** The data properties among properties. */
    public static Set dataProperties(Set properties) {
        // The result follows MIMETYPES order, not the request's: {"favorite", "phone", "name"}
        // gives ["name", "phone"], and names without a mimetype are dropped.
        LinkedHashSet data = new LinkedHashSet();
        for (Object property : MIMETYPES.keySet()) {
            if (properties.contains(property)) {
                data.add(property);
            }
        }
        return data;
    }

    /** The Data mimetypes of the data properties asked for. */
    public static List fieldList(Set properties) {
        ArrayList mimetypes = new ArrayList();
        for (Object property : dataProperties(properties)) {
            // For example {"name", "phone"} yields the name, nickname and phone_v2 mimetypes, in
            // that order.
            mimetypes.addAll((List) MIMETYPES.get(property));
        }
        return mimetypes;
    }

    /** The Contacts columns to read for properties. */
    public static String[] projection(Set properties, boolean includesPhoto) {
        // _id, display_name and lookup are always read; {"favorite", "sendToVoicemail"} without
        // photo adds starred and then send_to_voicemail.
        ArrayList columns = new ArrayList(Arrays.asList("_id", "display_name", "lookup"));
        String[][] optional = {{"favorite", "starred"}, {"ringtone", "custom_ringtone"}, {"sendToVoicemail", "send_to_voicemail"}};
        for (String[] pair : optional) {
            if (properties.contains(pair[0])) {
                columns.add(pair[1]);
            }
        }
        if (includesPhoto) {
            // photo_thumb_uri is requested only when the caller passes includesPhoto.
            columns.add("photo_thumb_uri");
        }
        return (String[]) columns.toArray(new String[0]);
    }
}
