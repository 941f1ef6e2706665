package com.renlerex.bcf.interfaces;

/**
 * An enumeration of the BCF specification versions currently defined.
 */
public enum BCFVersion {
    v1_0("1.0"),
    v2_0("2.0"),
    v2_1("2.1"),
    v3_0("3.0");

    private final String text;

    /**
     * @param text Version as text. For example, 2.0
     */
    BCFVersion(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // Yields the dotted text such as "2.1", not the constant name, so fromString(v.toString())
        // gives v back.
        return text;
    }

    /**
     * @param text Version as text. For example, 2.0
     * @return Enum value corresponding to the text or null if no such enum value exists.
     */
    public static BCFVersion fromString(final String text) {
        // Null, empty or unmatched text gives null rather than an exception.
        if (text != null && !text.isEmpty()) {
            for (BCFVersion c : BCFVersion.values()) {
                if (text.equalsIgnoreCase(c.text)) {
                    return c;
                }
            }
        }
        return null;
    }
}
