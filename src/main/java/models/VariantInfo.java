/*
 * Holds a single flag telling whether a variant has extra information.
 */
package models;

public class VariantInfo {
    public boolean hasExtraInfo;
}
