package mappers;

/**
 * Maps email label names to Email TYPE values and back.
 */
public final class EmailMapper {
    public static final EmailMapper INSTANCE = new EmailMapper();

    /** Label names by TYPE value. */
    private static final String[] NAMES = {"custom", "home", "work", "other", "mobile"};

    private EmailMapper() {
    }

    /** (TYPE, custom label or null) for a label name and custom label. */
    public static O2.c_2 map(String type, String label) {
        // Array positions are the stored TYPE values: "work" maps to 2, and inserting a name
        // mid-array would shift every later TYPE.
        return AccountKey.toTypeAndLabel(NAMES, type, label);
    }

    /** The label for a row's TYPE and custom label; a null or unknown TYPE gives "home". */
    public static AccountKey fromRow(Integer type, String label) {
        return AccountKey.fromRow(NAMES, type, label, "home");
    }
}
