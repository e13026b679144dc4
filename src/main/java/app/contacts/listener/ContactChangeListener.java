/*
 * Callback contract for registering and unregistering ContactListener instances.
 */
package app.contacts.listener;

public interface ContactChangeListener {

	void addListener(ContactListener listener);
	void removeListener(ContactListener listener);
}
