package types;

import mappers.AccountKey;

/**
 * Maps postal address label names to StructuredPostal TYPE values and back.
 */
public final class TypeLabelMapper {
    public static final TypeLabelMapper INSTANCE = new TypeLabelMapper();

    /** Label names by TYPE value. */
    private static final String[] NAMES = {"custom", "home", "work", "other"};

    private TypeLabelMapper() {
    }

    /** (TYPE, custom label or null) for a label name and custom label. */
    public static O2.c_2 toTypeAndLabel(String type, String label) {
        // The array index is the TYPE value, so NAMES must keep this order: custom 0, home 1, work
        // 2, other 3.
        return AccountKey.toTypeAndLabel(NAMES, type, label);
    }

    /** The label for a row's TYPE and custom label; a null or unknown TYPE gives "home". */
    public static AccountKey fromRow(Integer type, String label) {
        return AccountKey.fromRow(NAMES, type, label, "home");
    }
}
