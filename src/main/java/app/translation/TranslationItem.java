/*
 * A mutable record for one translation entry, which is filled with its translatedText once the
 * translation returns.
 */
package app.translation;

/** One text to translate: index is its item's position, itemIndex and valueIndex the option and value. */
public class TranslationItem {
    public int index, itemIndex, valueIndex;
    public String type, key, text, translatedText;
}
