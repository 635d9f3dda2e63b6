/*
 * Plain holder filled by Gson inside a variant's selectedOptions; only the value has an accessor.
 */
package models;

/** The value a variant has for one option, for example Size: M. */
public class SelectedOption {
    public String name, value;

    public String value() { return value; }
}
