package models;

/** What the variants of the shown product have. */
public class VariantInfo {
    public boolean hasExtraInfo;
}
