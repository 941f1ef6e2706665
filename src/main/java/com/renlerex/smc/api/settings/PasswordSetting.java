package com.renlerex.smc.api.settings;

/**
 * A text setting whose value is not shown.
 */
public abstract class PasswordSetting extends StringSetting {
}
