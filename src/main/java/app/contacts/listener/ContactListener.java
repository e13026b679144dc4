package app.contacts.listener;

/**
 * Callback type registered through ContactChangeListener for contact changes.
 */
public interface ContactListener {
}
