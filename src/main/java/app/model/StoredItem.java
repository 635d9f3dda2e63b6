/*
 * Base of the stored models; its public id is what DataStore looks products up by.
 */
package app.model;

/** Anything kept in the local store under its id. */
public class StoredItem {
    public String id;
}
