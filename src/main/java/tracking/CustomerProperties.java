/*
 * Captures the stored customer's email at construction, or null when the default Realm holds no
 * customer.
 */
package tracking;

import app.async.DataStore;
import app.model.Customer;

import io.realm.Realm;

public class CustomerProperties {
    public final String email;

    public CustomerProperties() {
        Customer customer = DataStore.getCustomer(Realm.getDefaultInstance());
        email = customer == null ? null : customer.getEmail();
    }
}
