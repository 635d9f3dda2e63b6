package app.translation;

/**
 * One text sent for translation: type and key name the field, index the item in its list,
 * itemIndex and valueIndex the variant type or option value within it.
 */
public class TranslationItem {
    public int index, itemIndex, valueIndex;
    public String type, key, text, translatedText;
}
