package app.contacts;

/**
 * A query selection and its arguments (null when there are none).
 */
public final class Selection {
    public final String selection;
    public final String[] args;

    /**
     * The array is kept as given, not copied.
     */
    public Selection(String selection, String[] args) {
        this.selection = selection;
        this.args = args;
    }
}
