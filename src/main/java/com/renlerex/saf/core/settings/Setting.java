package com.renlerex.saf.core.settings;

/**
 * Interface for all settings.
 */
public interface Setting {

   /**
    * Adds a setting change listener.
    * 
    * @param listener This listener will be notified when value of the setting changes.
    */
   void addSettingChangeListener(SettingChangeListener listener);

   /**
    * Reset value to default.
    */
   void resetValue();

   /**
    * Get setting key.
    * 
    * @return The setting key.
    */
   Object getKey();

   /**
    * Check if this setting is hidden.
    * 
    * @return true if hidden, false otherwise.
    */
   boolean isHidden();

   /**
    * Check if this setting is enabled.
    * 
    * @return True if enabled, false otherwise.
    */
   boolean isEnabled();

   /**
    * Check if this setting is read only.
    * 
    * @return True if read only, false otherwise.
    */
   boolean isReadOnly();

   /**
    * Check if we will use custom string in the settings panel.
    * 
    * @return True if custom strings are used, false otherwise.
    */
   boolean isUseCustomStrings();

   /**
    * Check if this setting supports the Reset of its value.
    * 
    * @return True if reset is supported, false otherwise.
    */
   boolean isResetSupported();

   /**
    * Set use custom strings to display the setting in the UI.
    * 
    * @param useCustomStrings True if custom strings are used, false otherwise.
    */
   void setUseCustomStrings(boolean useCustomStrings);

   /**
    * Get setting description.
    * 
    * @return Setting description.
    */
   String getDescription();

   /**
    * Set description for the setting.
    * 
    * @param desc Setting description.
    */
   void setDescription(String desc);

   /**
    * Return the name for the key.
    * 
    * @return String name for the key.
    */
   String getName();

   /**
    * Set name for the key.
    * 
    * @param name The name for the key.
    */
   void setName(String name);

   /**
    * Check if the setting requires the restart of the application.
    * 
    * @return <code>true</code> if restart is needed, <code>false</code> otherwise
    */
   boolean isRestartNeeded();
}
