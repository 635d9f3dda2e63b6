/*
 * Carries no state or behaviour of its own.
 */
package models;

public class ProductExtra {
}
