/*
 * Each constant holds the literal character used to separate material list entries. A separate,
 * localised label is used for display.
 */
package com.renlerex.sae.redox;

import com.renlerex.sae.res.SaeRes;

/**
 * Enum class for the possible separators of the materiallist.
 */
public enum MaterialListSeparator
{

    COMMA(","),

    PERIOD("."),

    SEMICOLON(";");

    private final String separator;

    MaterialListSeparator(final String separator)
    {
        this.separator = separator;
    }

    /**
     * Returns the localised label looked up by the constant's name, not the separator character;
     * use getSeparator for the character itself.
     */
    @Override
    public String toString()
    {
        return SaeRes.getString(this.name());
    }

    public String getSeparator()
    {
        return separator;
    }

}
