/*
 * Stores and restores settings with java.util.prefs, in the user node for the package of the given
 * class. save and load each dispatch on the concrete setting type and map it to a Preferences
 * value: doubles, ints, strings and booleans directly, enums as the selected index and colors as
 * an RGB int. Loading goes through each setting's own setter, so the range clamping and API
 * synchronization in those setters also apply to stored values. Unsupported types are only logged
 * as errors.
 */
package com.renlerex.saf.core.settings;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.prefs.Preferences;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Java Preferences based settings which uses systems native storing mechanism.
 */
@ExtensionInterface
public final class PreferencesSettings extends Settings {

   private final static Logger logger = LoggerFactory.getLogger(PreferencesSettings.class);

   private final Preferences preferences;

   /**
    * Create settings for Class
    * 
    * @param clazz
    */
   public PreferencesSettings(Class<?> clazz) {
      // The node is per package, so classes from the same package share one node and their setting
      // keys must not collide.
      preferences = Preferences.userNodeForPackage(clazz);
   }

   /**
    * Creates settings for Class. Settings are automatically loaded from storage.
    * 
    * @param clazz
    * @param settings
    */
   public PreferencesSettings(Class<?> clazz, Setting... settings) {
      this(clazz);

      for (Setting setting : settings) {
         addSetting(setting);
      }

      load();
   }

   @Override
   public void save(Setting setting) {

      String key = setting.getKey().toString();

      if (setting instanceof DoubleSetting) {
         preferences.putDouble(key, ((DoubleSetting) setting).getValue());
      } else if (setting instanceof IntSetting) {
         preferences.putInt(key, ((IntSetting) setting).getValue());
      } else if (setting instanceof StringSetting) {
         // A PasswordSetting also lands here because it extends StringSetting, so its text is
         // stored like any other string.
         preferences.put(key, ((StringSetting) setting).getValue());
      } else if (setting instanceof EnumSetting) {
         // Only the index is kept, so reordering an enum's values array changes which value a
         // stored index selects.
         preferences.putInt(key, ((EnumSetting) setting).getSelectedIndex());
      } else if (setting instanceof BooleanSetting) {
         preferences.putBoolean(key, ((BooleanSetting) setting).getValue());
      } else if (setting instanceof ColorSetting) {
         preferences.putInt(key, ((ColorSetting) setting).getIntValue());
      } else {
         logger.error("Unsupported setting Class: {}", setting.getClass());
      }
   }

   @Override
   public void load(Setting setting) {

      String key = setting.getKey().toString();

      if (setting instanceof DoubleSetting) {
         double defaultValue = ((DoubleSetting) setting).getDefaultValue();
         ((DoubleSetting) setting).setValue(preferences.getDouble(key, defaultValue));
      } else if (setting instanceof IntSetting) {
         int defaultValue = ((IntSetting) setting).getDefaultValue();
         ((IntSetting) setting).setValue(preferences.getInt(key, defaultValue));
      } else if (setting instanceof StringSetting) {
         String defaultValue = ((StringSetting) setting).getDefaultValue();
         ((StringSetting) setting).setValue(preferences.get(key, defaultValue));
      } else if (setting instanceof EnumSetting) {
         // getInt returns the default when the key is missing or its stored text is not an int. An
         // out-of-range index, such as 5 for three values, is ignored by setSelectedIndex and the
         // current value stays.
         int defaultValue = ((EnumSetting) setting).getDefaultSelectedIndex();
         ((EnumSetting) setting).setSelectedIndex(preferences.getInt(key, defaultValue));
      } else if (setting instanceof BooleanSetting) {
         boolean defaultValue = ((BooleanSetting) setting).getDefaultValue();
         ((BooleanSetting) setting).setValue(preferences.getBoolean(key, defaultValue));
      } else if (setting instanceof ColorSetting) {
         int defaultColorSetting = ((ColorSetting) setting).getDefaultIntValue();
         ((ColorSetting) setting).setValue(preferences.getInt(key, defaultColorSetting));
      } else {
         logger.error("Unsupported setting Class: {}", setting.getClass());
      }
   }

}
