/*
 * Lists the supported languages with their ISO 639 codes and the bits used to filter them.
 * detectLanguage picks a language from the input context locale, falling back to the default
 * locale, and enabledLanguages limits the values by the bit mask from the "langs" system property.
 */
package com.renlerex.modelchecker.core;

import java.awt.im.InputContext;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Enum mapping the supported languages to their ISO 639 codes and language bits
 */
public enum Language
{
    /**
     * English has no bit because matchesLangMask always accepts it; every other language has its
     * own single bit.
     */
    English("en", 0x0000), Finnish("fi", 0x0001), German("de", 0x0002), Japanese("ja", 0x0004),
    French("fr", 0x0008), BrazilianPortuguese("pt", 0x0010);

    private final String iso639;
    private final int bit;

    Language(String iso639, int bit)
    {
        this.iso639 = iso639;
        this.bit = bit;
    }

    /**
     * Returns the ISO 639 language code
     * 
     * @return the ISO 639 language code
     */
    public String getIso639()
    {
        return this.iso639;
    }

    /**
     * Constructs locale from this language and location
     * 
     * @param country
     *            the locale country
     */
    public Locale toLocale(String country)
    {
        // Brazilian Portuguese ignores the country and always gives pt_BR.
        if (this == BrazilianPortuguese)
            return new Locale("pt", "BR");
        return new Locale(getIso639(), country);
    }

    /**
     * Returns the associated language bit
     * 
     * @return the associated language bit
     */
    public int getBit()
    {
        return this.bit;
    }

    /**
     * The printable language name
     * 
     * @return language name
     */
    @Override
    public String toString()
    {
        return ModelChecker.getResources().getString("Settings.language." + name() + ".NAME");
    }

    private boolean matchesLangMask(int aml)
    {
        // English passes every mask; for example, a mask of 6 (0x2 | 0x4) accepts English, German
        // and Japanese.
        if (English == this)
            return true;
        return (aml & getBit()) != 0;
    }

    static Language detectLanguage()
    {
        InputContext context = InputContext.getInstance();
        Locale locale = context.getLocale();
        if (locale == null)
        {
            locale = Locale.getDefault();
        }

        Language language = English;

        // Locale.equals compares language, country and variant, so plain "de" without a country,
        // or de_AT, stays English.
        if ((new Locale("fi", "FI")).equals(locale))
        {
            language = Finnish;
        }
        else if ((new Locale("de", "DE")).equals(locale))
        {
            language = German;
        }
        else if ((new Locale("ja", "JP")).equals(locale))
        {
            language = Japanese;
        }
        else if (Locale.FRANCE.equals(locale) || Locale.CANADA_FRENCH.equals(locale))
        {
            language = French;
        }
        else if ((new Locale("pt", "BR")).equals(locale))
        {
            language = BrazilianPortuguese;
        }

        return language;
    }

    static Language[] enabledLanguages()
    {
        Language[] all = Language.values();
        // A missing property gives 0, which enables all languages; a value that is not an integer
        // makes parseInt throw NumberFormatException.
        String amls = System.getProperty("langs", "0"); //$NON-NLS-1$ //$NON-NLS-2$
        int aml = Integer.parseInt(amls);
        if (aml == 0)
            return all;

        List<Language> enabled = new ArrayList<Language>();
        for (Language l : all)
        {
            if (l.matchesLangMask(aml))
                enabled.add(l);
        }

        return enabled.toArray(new Language[enabled.size()]);
    }

}
