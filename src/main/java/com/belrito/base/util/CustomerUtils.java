package com.belrito.base.util;

import app.async.DataStore;
import app.model.Customer;

public class CustomerUtils {

    public static void saveCustomer(String id, String email, String firstName, String lastName, String phone) {
        Customer customer = new Customer();
        customer.id = id;
        customer.email = email;
        customer.firstName = firstName;
        customer.lastName = lastName;
        customer.phone = phone;
        DataStore.saveItem(customer);
    }
}
