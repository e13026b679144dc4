package mappers;

/**
 * Maps relation label names to Relation TYPE values and back.
 */
public final class RelationMapper {
    public static final RelationMapper INSTANCE = new RelationMapper();

    /** Label names by TYPE value. */
    private static final String[] NAMES = {"custom", "assistant", "brother", "child", "domesticPartner", "father", "friend",
            "manager", "mother", "parent", "partner", "referredBy", "relative", "sister", "spouse"};

    private RelationMapper() {
    }

    /** (TYPE, custom label or null) for a label name and custom label. */
    public static O2.c_2 map(String type, String label) {
        // Positions are TYPE values: "brother" maps to 2 and "spouse" to 14.
        return AccountKey.toTypeAndLabel(NAMES, type, label);
    }

    /** The label for a row's TYPE and custom label; a null or unknown TYPE gives "custom". */
    public static AccountKey fromRow(Integer type, String label) {
        // Unlike the other mappers the fallback is "custom", so a bad TYPE gives the name "custom"
        // with a null custom label.
        return AccountKey.fromRow(NAMES, type, label, "custom");
    }
}
