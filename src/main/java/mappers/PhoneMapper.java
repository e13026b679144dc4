package mappers;

/**
 * Maps phone label names to Phone TYPE values and back.
 */
public final class PhoneMapper {
    public static final PhoneMapper INSTANCE = new PhoneMapper();

    /** Label names by TYPE value. */
    private static final String[] NAMES = {"custom", "home", "mobile", "work", "faxWork", "faxHome", "pager", "other", "callback",
            "car", "companyMain", "isdn", "main", "otherFax", "radio", "telex", "ttyTdd", "workMobile", "workPager",
            "assistant", "mms"};

    private PhoneMapper() {
    }

    /** (TYPE, custom label or null) for a label name and custom label. */
    public static O2.c_2 map(String type, String label) {
        // Positions are TYPE values, so "mobile" maps to 2 and "mms" to 20; inserting a name
        // mid-array would change later TYPEs.
        return AccountKey.toTypeAndLabel(NAMES, type, label);
    }

    /** The label for a row's TYPE and custom label; a null or unknown TYPE gives "mobile". */
    public static AccountKey fromRow(Integer type, String label) {
        return AccountKey.fromRow(NAMES, type, label, "mobile");
    }
}
