/*
 * Double-valued setting bounded by a fixed min and max that also keeps an optional API-level
 * DoubleSetting and a DoubleCustomSettingUI in step. Both setValue and setEditValue clamp the
 * number into [min, max] before passing it to AbstractSetting. setValue then, only when an API
 * setting is present, copies the committed value to the SMC-held instance and to the API object
 * and refreshes the UI text. The format class is only stored here and handed out through
 * getFormat.
 */
package com.renlerex.saf.core.settings;

import com.renlerex.modelchecker.core.CustomSettingsPlugin;
import com.renlerex.saf.core.settings.ui.SettingsPanel;
import com.renlerex.smc.api.SMC;
import com.renlerex.util.extensions.ExtensionInterface;

import java.text.Format;
import java.util.Optional;

@ExtensionInterface
public class DoubleSetting extends AbstractSetting<Double> {

   private final Class<? extends Format> format;

   private final double min;

   private final double max;

   private Optional<com.renlerex.smc.api.settings.DoubleSetting> apiSetting;

   private Optional<CustomSettingsPlugin> customSettingsPlugin;

   private SettingsPanel.DoubleCustomSettingUI uiImplementation;

   public DoubleSetting(String key, double defaultValue) {
      this(key, defaultValue, null);
   }

   public DoubleSetting(String key, double defaultValue, Class<? extends Format> format) {
      // Bounds are -Double.MAX_VALUE and Double.MAX_VALUE, the full finite range, since
      // Double.MIN_VALUE is the smallest positive double rather than the most negative. Infinities
      // are still clamped to these limits.
      this(key, defaultValue, -Double.MAX_VALUE, Double.MAX_VALUE, format, null, null);
   }

   public DoubleSetting(String key, double defaultValue, double minValue, double maxValue,
      Class<? extends Format> format) {
      this(key, defaultValue, minValue, maxValue, format, null, null);
   }

   public DoubleSetting(String key, double defaultValue, double minValue, double maxValue,
      Class<? extends Format> format, com.renlerex.smc.api.settings.DoubleSetting apiSetting,
      CustomSettingsPlugin customSettingsPlugin) {
      super(key, Double.valueOf(defaultValue));
      this.min = minValue;
      this.max = maxValue;
      this.format = format;
      this.apiSetting = Optional.ofNullable(apiSetting);
      this.customSettingsPlugin = Optional.ofNullable(customSettingsPlugin);
   }

   @Override
   /**
    * {@inheritDoc}
    * 
    * The value is capped within the valid ranges and the value of any corresponding API setting
    * is also updated for synchronization.
    */
   public void setValue(Double value) {
      // Clamping example with min 0 and max 10: 15.0 becomes Math.max(0, 15) = 15 and then
      // Math.min(10, 15) = 10, and -3.0 becomes 0. A NaN argument passes through both calls
      // unchanged, and a null argument throws NullPointerException on unboxing.
      super.setValue(Math.min(max, Math.max(min, value.doubleValue())));

      if (getApiSetting().isPresent()) {
         Object apiAccessSetting = SMC.getSettings().getSetting(getApiSetting().get().getClass());
         ((com.renlerex.smc.api.settings.DoubleSetting) apiAccessSetting).setValue(getValue());
         getApiSetting().get().setValue(getValue());
         if (getDoubleSettingUI() != null) {
            getDoubleSettingUI().setText(getValue().toString());
         }
      }
   }

   @Override
   /**
    * {@inheritDoc}
    * 
    * The editValue is capped within the valid ranges.
    */
   public void setEditValue(Double value) {
      super.setEditValue(Math.min(max, Math.max(min, value.doubleValue())));

      if (getDoubleSettingUI() != null) {
         getDoubleSettingUI().setText(value.toString());
      }
   }

   public Class<? extends Format> getFormat() {
      return format;
   }

   public double getMax() {
      return max;
   }

   public double getMin() {
      return min;
   }

   public Optional<com.renlerex.smc.api.settings.DoubleSetting> getApiSetting() {
      return apiSetting;
   }

   public SettingsPanel.DoubleCustomSettingUI getDoubleSettingUI() {
      return uiImplementation;
   }

   public void setDoubleSettingUI(SettingsPanel.DoubleCustomSettingUI uiImplementation) {
      this.uiImplementation = uiImplementation;
   }

   public Optional<CustomSettingsPlugin> getCustomSettingsPlugin() {
      return customSettingsPlugin;
   }
}
