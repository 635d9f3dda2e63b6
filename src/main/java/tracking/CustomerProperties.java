package tracking;

import app.async.DataStore;
import app.model.Customer;

import io.realm.Realm;

/** The signed-in customer as tracking events describe them; no email without one. */
public class CustomerProperties {
    public final String email;

    public CustomerProperties() {
        Customer customer = DataStore.getCustomer(Realm.getDefaultInstance());
        email = customer == null ? null : customer.getEmail();
    }
}
