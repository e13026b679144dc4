package mappers;

import java.util.Arrays;
import java.util.Map;

/**
 * A data row's label: the label name ("mobile", "home", ..., "custom") and the custom label text.
 */
public final class AccountKey {
    public final String type;
    public final String label;

    public AccountKey(String type, String label) {
        this.type = type;
        this.label = label;
    }

    public AccountKey(String type) {
        this(type, null);
    }

    /** Puts "label" (the name) and "customLabel" into map. */
    public static void toMap(AccountKey key, Map map) {
        // A null key still writes both entries, as null, rather than leaving them out.
        map.put("label", key != null ? key.type : null);
        map.put("customLabel", key != null ? key.label : null);
    }

    /** Reads "label" and "customLabel" from map; a missing label gives defaultType. */
    public static AccountKey fromMap(Map map, String defaultType) {
        String type = (String) map.get("label");
        return new AccountKey(type != null ? type : defaultType, (String) map.get("customLabel"));
    }

    /**
     * (TYPE, custom label) for a label name, where names[i] is the name of TYPE i and names[0] is
     * "custom". Known names give no label; an unknown name gives 0 with label, or the name itself.
     */
    public static O2.c_2 toTypeAndLabel(String[] names, String type, String label) {
        // A null or unknown type is not found (-1) and falls through to the last case.
        int index = Arrays.asList(names).indexOf(type);
        // Example with the email names: "work" gives (2, null); a label passed with a known name
        // is dropped.
        if (index > 0) {
            return new O2.c_2(Integer.valueOf(index), null);
        }
        if (index == 0) {
            return new O2.c_2(Integer.valueOf(0), label);
        }
        // Example: "school" with no label gives (0, "school"), so an unknown name survives as the
        // custom label.
        return new O2.c_2(Integer.valueOf(0), label != null ? label : type);
    }

    /** The reverse of toTypeAndLabel; a null or unknown TYPE gives defaultType. */
    public static AccountKey fromRow(String[] names, Integer type, String label, String defaultType) {
        // Example: TYPE 5 against the four event names is out of range and gives defaultType with
        // no label.
        if (type == null || type.intValue() < 0 || type.intValue() >= names.length) {
            return new AccountKey(defaultType, null);
        }
        int value = type.intValue();
        // Only TYPE 0 keeps its custom label, mirroring toTypeAndLabel.
        return new AccountKey(names[value], value == 0 ? label : null);
    }
}
