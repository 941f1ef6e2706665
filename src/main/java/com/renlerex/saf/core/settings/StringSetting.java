package com.renlerex.saf.core.settings;

import com.renlerex.modelchecker.core.CustomSettingsPlugin;
import com.renlerex.saf.core.settings.ui.SettingsPanel;
import com.renlerex.smc.api.SMC;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Optional;

@ExtensionInterface
public class StringSetting extends AbstractSetting<String> {

    /**
     * Fixed at construction; the two-argument constructor sets Integer.MAX_VALUE, which means no
     * practical limit.
     */
    private final int maximumLength;
    private Optional<com.renlerex.smc.api.settings.StringSetting> apiSetting;
    private Optional<CustomSettingsPlugin> customSettingsPlugin;
    private SettingsPanel.StringSettingUI stringSettingUI;
    private SettingsPanel.StringSettingMultiLineUI stringSettingMultiLineUI;

    /**
     * Creates a new string setting with an {@link Integer#MAX_VALUE} as maximum length.
     *
     * @param key   The string setting key.
     * @param value The setting value.
     */
    public StringSetting(String key, String value) {
        super(key, value);
        maximumLength = Integer.MAX_VALUE;
        apiSetting = Optional.empty();
        customSettingsPlugin = Optional.empty();
    }

    /**
     * Creates a new string setting with the specified maximum length.
     *
     * @param key           The string setting key.
     * @param value         The setting value.
     * @param maximumLength The maximum length allowed for this setting.
     */
    public StringSetting(String key, String value, int maximumLength) {
        super(key, value);
        this.maximumLength = maximumLength;
        apiSetting = Optional.empty();
        customSettingsPlugin = Optional.empty();
    }

    /**
     * Creates a new string setting with the specified maximum length and shared as read only or not.
     *
     * @param key           The string setting key.
     * @param value         The setting value.
     * @param maximumLength The maximum length allowed for this setting
     * @param isReadOnly    Whether or not the setting is shared as read only.
     */
    public StringSetting(String key, String value, int maximumLength, boolean isReadOnly) {
        this(key, value, maximumLength);
        setReadOnly(isReadOnly);
        apiSetting = Optional.empty();
        customSettingsPlugin = Optional.empty();
    }

    public StringSetting(String key,
                         String value,
                         int maximumLength,
                         boolean isReadOnly,
                         com.renlerex.smc.api.settings.StringSetting apiSetting,
                         CustomSettingsPlugin customSettingsPlugin) {
        // Delegating sets maximumLength; the Optionals set there are then replaced. Null arguments
        // become empty Optionals.
        this(key, value, maximumLength);
        setReadOnly(isReadOnly);
        this.apiSetting = Optional.ofNullable(apiSetting);
        this.customSettingsPlugin = Optional.ofNullable(customSettingsPlugin);
    }

    /**
     * Returns maximum length of the string setting.
     *
     * @return maximum length of the string setting.
     */
    public int getMaximumLength() {
        return maximumLength;
    }

    public Optional<com.renlerex.smc.api.settings.StringSetting> getApiSetting() {
        return apiSetting;
    }

    /**
     * Pass Optional.empty() rather than null: setValue and isMultiLine call isPresent() on this
     * field.
     */
    public void setApiSetting(Optional<com.renlerex.smc.api.settings.StringSetting> setting) {
        this.apiSetting = setting;
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);

        // The value is mirrored only when an API setting is attached; without one, the UI fields
        // are not refreshed here.
        if (getApiSetting().isPresent()) {
            // The registered instance is looked up by the attached setting's class and may be a
            // different object, so both are updated below. The cast expects the registry to return
            // a StringSetting for that class.
            com.renlerex.smc.api.settings.StringSetting apiSetting = (com.renlerex.smc.api.settings.StringSetting) SMC
                .getSettings().getSetting(getApiSetting().get().getClass());

            // getValue() is read after super.setValue, so both copies receive whatever the base
            // class actually stored.
            apiSetting.setValue(getValue());
            getApiSetting().get().setValue(getValue());

            if (getStringSettingUI() != null) {
                getStringSettingUI().setText(getValue());
            }

            if (getStringSettingMultiLineUI() != null) {
                getStringSettingMultiLineUI().setText(getValue());
            }
        }

    }

    @Override
    public void setEditValue(String editValue) {
        super.setEditValue(editValue);
        // The edit value goes only to the single-line UI; the multi-line UI is not updated here.
        if (getStringSettingUI() != null) {
            getStringSettingUI().setText(editValue);
        }
    }

    /**
     * Check if the setting is multiline.
     *
     * @return boolean true, if String setting supports multi line.
     * false, if String setting does not support multi line or
     * if the setting is not an API setting.
     */
    public boolean isMultiLine() {
        // Settings without an API setting are always single-line.
        if (getApiSetting().isPresent()) {
            com.renlerex.smc.api.settings.StringSetting stringSetting = getApiSetting().get();
            return stringSetting.isMultiLine();
        }
        return false;
    }

    public SettingsPanel.StringSettingUI getStringSettingUI() {
        return stringSettingUI;
    }

    public void setStringSettingUI(SettingsPanel.StringSettingUI ui) {
        this.stringSettingUI = ui;
    }

    public SettingsPanel.StringSettingMultiLineUI getStringSettingMultiLineUI() {
        return stringSettingMultiLineUI;
    }

    public void setStringSettingMultiLineUI(SettingsPanel.StringSettingMultiLineUI ui) {
        this.stringSettingMultiLineUI = ui;
    }

    public Optional<CustomSettingsPlugin> getCustomSettingsPlugin() {
        return customSettingsPlugin;
    }
}
