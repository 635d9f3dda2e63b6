package io.swagger.client.model;

/** Stand-in for the backend client's theme settings model: its variant selector types. */
public class ThemeConfigDTO {

    public enum VariantSelectorTypeEnum {
        BLOCK("BLOCK");

        public final String value;

        VariantSelectorTypeEnum(String value) {
            this.value = value;
        }
    }
}
