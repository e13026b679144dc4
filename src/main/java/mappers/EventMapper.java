package mappers;

/**
 * Maps event label names to Event TYPE values and back.
 */
public final class EventMapper {
    public static final EventMapper INSTANCE = new EventMapper();

    /** Label names by TYPE value. */
    private static final String[] NAMES = {"custom", "anniversary", "other", "birthday"};

    private EventMapper() {
    }

    /** (TYPE, custom label or null) for a label name and custom label. */
    public static O2.c_2 map(String type, String label) {
        // "birthday" maps to 3; an unknown name such as "graduation" becomes TYPE 0 with that name
        // as its label.
        return AccountKey.toTypeAndLabel(NAMES, type, label);
    }

    /** The label for a row's TYPE and custom label; a null or unknown TYPE gives "birthday". */
    public static AccountKey fromRow(Integer type, String label) {
        // The fallback "birthday" is also the default EventEntity.fromMap uses.
        return AccountKey.fromRow(NAMES, type, label, "birthday");
    }
}
