package text;

/**
 * Text checks used before writing values.
 */
public final class TextChecks {
    private TextChecks() {
    }

    /** True when s is not null and not blank. */
    public static boolean isSet(String s) {
        // Whitespace-only strings, like "  ", count as unset, as does "".
        return s != null && !s.isBlank();
    }
}
