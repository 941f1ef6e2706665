package com.renlerex.sae.util;

import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.string.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * LocalizedString class holds localized strings as values with the language as the key.
 *
 * This can be used to store or show (localized) values in different languages.
 */
@ExtensionInterface
public class LocalizedString extends HashMap<String, String> {

    private static final long serialVersionUID = 5579625325680392496L;

    private static final Logger logger = LoggerFactory.getLogger(LocalizedString.class);

    /**
     * Two-letter lowercase ISO 639 codes from Locale. The set is presized to twice that count.
     */
    private static final HashSet<String> isoLanguages;

    static {
        final String isoLanguagesArray[] = Locale.getISOLanguages();
        isoLanguages = new HashSet<>(isoLanguagesArray.length * 2);
        isoLanguages.addAll(Arrays.asList(isoLanguagesArray));
    }

    private final String defaultLanguage;

    /**
     * Creates a new empty instance using the default language of the JVM
     */
    public LocalizedString() {
        super();
        this.defaultLanguage = Locale.getDefault().getLanguage();
    }

    /**
     * Creates a new instance with the default value and language
     *
     * @param language the ISO (2 letter) code for the language
     * @param value the default value of the string
     */
    public LocalizedString(final String language, final String value) {
        // Validates the language through addValue, so an unknown code throws
        // IllegalArgumentException.
        super();
        this.defaultLanguage = language;
        addValue(language, value);
    }

    /**
     * Returns the localized string in the given language
     *
     * @param language the ISO (2 letter) code for the language
     * @return the value in the given language or null if not found
     */
    public String getValue(final String language) {
        // A null language falls back to the default-locale, English, then any-value chain.
        if (language == null) {
            return getValue();
        }
        return get(language);
    }

    /**
     * Returns the localized string value for the default (current) language (defined by JVM)
     *
     * If the value does not exist, the method checks for the English and lastly
     * any value if any values exist
     *
     * Returns null if no values exist
     *
     * @return the localized name for the default language
     */
    public String getValue() {
        // Seek value based on the selected language
        String name = get(Locale.getDefault().getLanguage());

        // If the value is null, try English
        if (name == null && !isEmpty()) {
            name = getValue("en");
            // If it is still null, return ANY value
            if (name == null) {
                // Which value comes back depends on HashMap iteration order, which is not
                // insertion order.
                name = values().iterator().next();
            }
        }
        return name;
    }

    /**
     * Add a value for a localized string (overrides any existing value for that language)
     *
     * @param language the ISO (2 letter) code for the language
     * @param value the localized string value
     */
    public void addValue(final String language, final String value) {
        // Check that the language is a known ISO 639 code
        if (!isoLanguages.contains(language)) {
            // Also thrown for null, uppercase such as "EN", and three-letter codes such as "eng".
            throw new IllegalArgumentException("The language needs to be in the ISO 639 code form (2 letters)");
        }
        put(language, value);
    }

    /**
     * Add a default value (overrides any existing value for current language)
     *
     * @param value the default value of the string
     */
    public void addValue(final String value) {
        // Unlike addValue(language, value), the key is not checked against the ISO list.
        put(Locale.getDefault().getLanguage(), value);
    }

    @Override
    public String toString() {
        return getValue();
    }

    /**
     * This method fixes all too long strings for descriptions and comments by removing html comment contents
     * from them.
     */    
    public void fixLongDescriptions() {
        // put only replaces values of existing keys, so iterating keySet while writing stays
        // valid.
        for (String language : keySet()) {
            String str = get(language);
            int length = str.trim().length();
            
            // Only values whose trimmed length exceeds 1000 are touched. Those are stored trimmed
            // even when no comments were removed.
            if (length > 1000) {
                String valueWithoutComments = StringUtils.removeHtmlComments(str).trim();                
                if (length != valueWithoutComments.length()) {
                    logger.info("Removed html comments from description. Old size = {} new size = {}", length, valueWithoutComments.length());
                }
                put(language, valueWithoutComments);
            }
        }
    }

}
