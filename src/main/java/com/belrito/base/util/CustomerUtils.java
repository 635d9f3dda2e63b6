/*
 * Builds a Customer from the given fields and writes it to the local store through DataStore.
 */
package com.belrito.base.util;

import app.async.DataStore;
import app.model.Customer;

import io.realm.Realm;

public class CustomerUtils {

    /** The saved customer replaces any other: one customer is stored. */
    public static void saveCustomer(String id, String email, String firstName, String lastName, String phone) {
        Customer customer = new Customer();
        customer.id = id;
        customer.email = email;
        customer.firstName = firstName;
        customer.lastName = lastName;
        customer.phone = phone;
        // Deleting comes before saving; in the other order, the new record would be deleted too.
        Realm.getDefaultInstance().delete(Customer.class);
        DataStore.saveItem(customer);
    }
}
