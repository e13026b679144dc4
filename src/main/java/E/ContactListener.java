package E;

/**
 * Callback type registered through ContactChangeListener for contact changes.
 */
public interface ContactListener {
}
