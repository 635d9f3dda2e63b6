/*
 * Plain stored record of contact fields, with only email exposed through a getter.
 */
package app.model;

/** The signed-in customer as the storefront knows them. */
public class Customer extends StoredItem {
    public String email, firstName, lastName, phone;

    public String getEmail() { return email; }
}
