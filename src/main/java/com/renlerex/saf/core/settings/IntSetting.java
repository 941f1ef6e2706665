package com.renlerex.saf.core.settings;

import com.renlerex.modelchecker.core.CustomSettingsPlugin;
import com.renlerex.saf.core.settings.ui.SettingsPanel;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.settings.IntegerSetting;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Optional;

/**
 * An int value kept between min and max, shown as a slider or a spinner.
 */
@ExtensionInterface
public class IntSetting extends AbstractSetting<Integer> {

   private final int min;

   private final int max;

   private final int majorTics;

   private final int minorTics;

   private final boolean slider;

   private Optional<IntegerSetting> apiSetting;

   private Optional<CustomSettingsPlugin> customSettingsPlugin;

   private SettingsPanel.IntCustomSettingUI uiImplementation;

   /**
    * 
    * Constructor for sliders and spinners.
    * 
    * @param key
    * @param defaultValue
    * @param minValue
    * @param maxValue
    * @param majorTicks
    * @param minorTicks
    * @param apiSetting
    * @param customSettingsPlugin
    */
   public IntSetting(String key, int defaultValue, int minValue, int maxValue, int majorTicks,
      int minorTicks, IntegerSetting apiSetting, CustomSettingsPlugin customSettingsPlugin) {

      // The default is not clamped, so it stays outside [min, max] until the first set.
      super(key, defaultValue);
      this.min = minValue;
      this.max = maxValue;
      this.majorTics = majorTicks;
      this.minorTics = minorTicks;
      // Any non-zero tick count makes it a slider; the spinner constructors pass 0 for both.
      this.slider = majorTicks != 0 || minorTicks != 0;
      this.apiSetting = Optional.ofNullable(apiSetting);
      this.customSettingsPlugin = Optional.ofNullable(customSettingsPlugin);
   }

   /**
    * Constructs a slider with minimum and maximum values.
    * 
    * @param key
    * @param defaultValue
    * @param minValue
    * @param maxValue
    * @param majorTicks
    * @param minorTicks
    */
   public IntSetting(String key, int defaultValue, int minValue, int maxValue, int majorTicks, int minorTicks) {
      this(key, defaultValue, minValue, maxValue, majorTicks, minorTicks, null, null);
   }

   /**
    * Constructs a spinner with minimum and maximum values.
    * 
    * @param key
    * @param defaultValue
    * @param minValue
    * @param maxValue
    */
   public IntSetting(String key, int defaultValue, int minValue, int maxValue) {
      this(key, defaultValue, minValue, maxValue, 0, 0, null, null);
   }

   /**
    * Constructs a spinner covering almost the whole int range.
    * 
    * @param key
    * @param defaultValue
    */
   public IntSetting(String key, int defaultValue) {
      // The lower bound is Integer.MIN_VALUE + 1, so setValue(Integer.MIN_VALUE) stores
      // Integer.MIN_VALUE + 1.
      this(key, defaultValue, Integer.MIN_VALUE + 1, Integer.MAX_VALUE);
   }

   /**
    * {@inheritDoc}
    * 
    * The value is capped within the valid ranges and the value of any corresponding API setting
    * is also updated for synchronization.
    */
   @Override
   public void setValue(Integer value) {
      // With min 0 and max 100, 150 commits 100 and -5 commits 0. A null value throws when it is
      // unboxed.
      super.setValue(Math.min(max, Math.max(min, value)));

      if (getApiSetting().isPresent()) {
         // Writes the committed value both to the instance SMC holds for this class and to the
         // held instance.
         Object apiAccessSetting = SMC.getSettings().getSetting(getApiSetting().get().getClass());
         ((IntegerSetting) apiAccessSetting).setValue(getValue());
         getApiSetting().get().setValue(getValue());
         // The UI text is refreshed here only when an API setting is attached.
         if (getIntSettingUI() != null) {
            getIntSettingUI().setText(getValue().toString());
         }
      }
   }

   @Override
   /**
    * {@inheritDoc}
    * 
    * The editValue is capped within the valid ranges.
    */
   public void setEditValue(Integer value) {
      // The edit value is clamped, but the UI text below shows the argument as given.
      super.setEditValue(Math.min(max, Math.max(min, value)));
      if (getIntSettingUI() != null) {
         getIntSettingUI().setText(value.toString());
      }
   }

   public int getMax() {
      return max;
   }

   public int getMin() {
      return min;
   }

   /**
    * 
    * @return True if this integer setting is drawable as a slider.
    */
   public boolean isSlider() {
      return slider;
   }

   public int getMajorTics() {
      return majorTics;
   }

   public int getMinorTics() {
      return minorTics;
   }

   public Optional<IntegerSetting> getApiSetting() {
      return apiSetting;
   }

   public SettingsPanel.IntCustomSettingUI getIntSettingUI() {
      return uiImplementation;
   }

   public void setIntSettingUI(SettingsPanel.IntCustomSettingUI uiImplementation) {
      this.uiImplementation = uiImplementation;
   }

   public Optional<CustomSettingsPlugin> getCustomSettingsPlugin() {
      return customSettingsPlugin;
   }
}
