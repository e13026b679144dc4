package app.contacts.listener;

import E.ContactListener;

/**
 * Registration point for ContactListener callbacks on contact changes.
 */
public interface ContactChangeListener {

	void addListener(ContactListener listener);
	void removeListener(ContactListener listener);
}
