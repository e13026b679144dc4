// Stands in for the device's SIM contacts provider (authority icc, path adn), which Robolectric
// does not have.
package device;

/** SIM (ADN) entries in an in-memory SQLite table: _id, name, number. */
public final class SimProviderStub extends TableProviderStub {
    public SimProviderStub() {
        super("adn", "CREATE TABLE adn (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT)");
    }
}
