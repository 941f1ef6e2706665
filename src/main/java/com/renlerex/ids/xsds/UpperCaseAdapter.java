package com.renlerex.ids.xsds;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Maps attribute text to a Relations constant by name after stripping and upper-casing. For
 * example, " abc " looks up ABC.
 */
public class UpperCaseAdapter extends XmlAdapter<String, Relations> {

    @Override
    public Relations unmarshal(String value) {
        // Blank or missing text yields null instead of throwing.
        if (value == null || value.isBlank()) {
            // Return null instead of default value
            return null;
        }
        // Try to convert to Relations, throw IllegalArgumentException for invalid values
        try {
            return Relations.valueOf(value.strip().toUpperCase());
        }
        catch (IllegalArgumentException e) {
            // Re-throw as IllegalArgumentException with context for unmarshalling
            throw new IllegalArgumentException("Invalid Relations value: " + value, e);
        }
    }

    @Override
    public String marshal(Relations value) {
        // Writes the constant name rather than the original text, so the input spelling is not
        // kept on a round trip.
        return value != null ? value.name() : null;
    }
}
