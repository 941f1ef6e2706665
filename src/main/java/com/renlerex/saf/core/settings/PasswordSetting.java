/*
 * StringSetting variant that also keeps an optional PasswordSettingUI showing the same text. Both
 * setValue and setEditValue delegate to StringSetting first and then, if a UI has been attached
 * through setPasswordSettingUI, write the argument into it. With no UI attached, only the setting
 * changes.
 */
package com.renlerex.saf.core.settings;

import com.renlerex.modelchecker.core.CustomSettingsPlugin;
import com.renlerex.saf.core.settings.ui.SettingsPanel;

public class PasswordSetting extends StringSetting {

   private SettingsPanel.PasswordSettingUI passwordSettingUI;

   public PasswordSetting(String key, String value) {
      super(key, value);
   }

   public PasswordSetting(String key,
      String value,
      int maximumLength,
      boolean multiRow,
      com.renlerex.smc.api.settings.PasswordSetting apiSetting,
      CustomSettingsPlugin customSettingsPlugin) {

      // The API PasswordSetting is cast through Object to the StringSetting API type so it can be
      // passed to the StringSetting constructor.
      super(key, value, maximumLength, multiRow,
         (com.renlerex.smc.api.settings.StringSetting) (Object) apiSetting, customSettingsPlugin);
   }

   public SettingsPanel.PasswordSettingUI getPasswordSettingUI() {
      return passwordSettingUI;
   }

   public void setPasswordSettingUI(SettingsPanel.PasswordSettingUI passwordPanel) {
      this.passwordSettingUI = passwordPanel;
   }

   @Override
   /**
    * {@inheritDoc}
    * 
    * The text of the password UI, if set, is also updated.
    */
   public void setValue(String value) {
      super.setValue(value);
      if (getPasswordSettingUI() != null) {
         getPasswordSettingUI().setText(value);
      }
   }

   @Override
   /**
    * {@inheritDoc}
    */
   public void setEditValue(String value) {
      super.setEditValue(value);

      if (getPasswordSettingUI() != null) {
         getPasswordSettingUI().setText(value);
      }
   }

}
