/*
 * Holds a Boolean setting that can copy its committed value into an optional API-level
 * BooleanSetting and into an attached BooleanSettingUI. setValue commits through AbstractSetting
 * first and then pushes the committed value outward, while setEditValue only updates the UI. The
 * API setting and plugin are fixed at construction, with null stored as an empty Optional. The UI
 * reference is attached later through setBooleanSettingUI and is skipped while it is null.
 */
package com.renlerex.saf.core.settings;

import com.renlerex.modelchecker.core.CustomSettingsPlugin;
import com.renlerex.saf.core.settings.ui.SettingsPanel;
import com.renlerex.smc.api.SMC;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

@ExtensionInterface
public class BooleanSetting extends AbstractSetting<Boolean> {

   /** Child settings added with addChildSettings. */
   private final ArrayList<Setting> childSettings = new ArrayList<>();

   private Optional<com.renlerex.smc.api.settings.BooleanSetting> apiSetting;

   private Optional<CustomSettingsPlugin> customSettingsPlugin;

   private SettingsPanel.BooleanSettingUI booleanSettingUI;

   public BooleanSetting(String key, boolean value,
      com.renlerex.smc.api.settings.BooleanSetting apiSetting,
      CustomSettingsPlugin customSettingsPlugin) {
      super(key, value);
      this.apiSetting = Optional.ofNullable(apiSetting);
      this.customSettingsPlugin = Optional.ofNullable(customSettingsPlugin);
   }

   public BooleanSetting(String key, boolean value) {
      this(key, value, null, null);
   }

   /**
    * Appends in argument order without removing duplicates; getChildSettings returns a read-only
    * view, so later additions show through it.
    */
   public void addChildSettings(Setting... childSettings) {
      Collections.addAll(this.childSettings, childSettings);
   }

   public List<Setting> getChildSettings() {
      return Collections.unmodifiableList(childSettings);
   }

   public Optional<com.renlerex.smc.api.settings.BooleanSetting> getApiSetting() {
      return apiSetting;
   }

   @Override
   /**
    * {@inheritDoc}
    * 
    * The value of the corresponding API based setting is also set if present to maintain
    * synchronization between the two.
    */
   public void setValue(Boolean value) {
      super.setValue(value);

      if (getApiSetting().isPresent()) {
         // Sets the committed value, read back with getValue() after the super call, on two
         // objects: the instance that SMC.getSettings() holds for the API setting's class, and the
         // API object passed at construction. The UI is refreshed only inside this branch, so
         // without an API setting it is left unchanged.
         Object apiAccessSetting = SMC.getSettings().getSetting(getApiSetting().get().getClass());
         ((com.renlerex.smc.api.settings.BooleanSetting) apiAccessSetting).setValue(getValue());
         getApiSetting().get().setValue(getValue());
         if (getBooleanSettingUI() != null) {
            getBooleanSettingUI().setSelected(value);
         }
      }
   }

   @Override
   /**
    * {@inheritDoc}
    */
   public void setEditValue(Boolean editValue) {
      super.setEditValue(editValue);

      if (getBooleanSettingUI() != null) {
         getBooleanSettingUI().setSelected(editValue);
      }
   }

   public SettingsPanel.BooleanSettingUI getBooleanSettingUI() {
      return booleanSettingUI;
   }

   public void setBooleanSettingUI(SettingsPanel.BooleanSettingUI ui) {
      this.booleanSettingUI = ui;
   }

   public Optional<CustomSettingsPlugin> getCustomSettingsPlugin() {
      return customSettingsPlugin;
   }
}
