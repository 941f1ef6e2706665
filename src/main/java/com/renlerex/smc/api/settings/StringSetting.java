/*
 * Text-valued setting that PasswordSetting builds on; isMultiLine is the one behaviour it adds to
 * Setting.
 */
package com.renlerex.smc.api.settings;

/**
 * A setting whose value is a text.
 */
public abstract class StringSetting extends Setting<String> {

    /**
     * @return true to edit the text on several lines; false unless overridden
     */
    public boolean isMultiLine() {
        return false;
    }
}
