package com.renlerex.saf.core.settings;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;

/**
 * The abstract class to be inherited by all custom settings.
 */
@ExtensionInterface
public abstract class AbstractSetting<T> implements Setting {

   /**
    * Defaults to false in the constructor; only setRestartNeeded changes it.
    */
   private boolean restartNeeded;

   /**
    * Stored in lower case, so two keys that differ only in letter case refer to the same setting.
    */
   private String key;

   private T value;

   private boolean resetSupported = true;

   private boolean enabled;

   private boolean hidden;

   private boolean readOnly;

   private T editValue;

   /**
    * Fixed at construction, so resetValue always returns to the value first passed in.
    */
   private final T defaultValue;

   /**
    * Listeners are called one after another in registration order, on the thread that makes the
    * change.
    */
   private final ArrayList<SettingChangeListener> listeners = new ArrayList<>();

   private boolean useCustomStrings = false;

   private String description = null;

   private String name = null;

   @Override
   public boolean isRestartNeeded() {
      return restartNeeded;
   }

   public void setRestartNeeded(boolean restartNeeded) {
      this.restartNeeded = restartNeeded;
   }

   /**
    * The key must not be null. The value should not be null either, because setValue and
    * resetValue call equals on the committed value.
    */
   public AbstractSetting(String key, T value) {
      this.enabled = true;
      this.hidden = false;
      this.readOnly = false;
      this.restartNeeded = false;
      this.key = key.toLowerCase();
      this.value = value;
      this.editValue = value;
      this.defaultValue = value;
   }

   @Override
   public final String getKey() {
      return key;
   }

   public void setHidden(boolean hidden) {
      this.hidden = hidden;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public void setReadOnly(boolean readOnly) {
      this.readOnly = readOnly;
   }

   @Override
   public boolean isEnabled() {
      return this.enabled;
   }

   @Override
   public boolean isHidden() {
      return this.hidden;
   }

   @Override
   public boolean isReadOnly() {
      return this.readOnly;
   }

   @Override
   public void addSettingChangeListener(SettingChangeListener settingChangeListener) {
      // Uses equals, so registering the same listener again has no effect and it is still called
      // once per event.
      if (!listeners.contains(settingChangeListener)) {
         listeners.add(settingChangeListener);
      }
   }

   /**
    * Notify listeners that the changes has been permanently comitted to the setting.
    */
   protected void fireValueCommited() {
      // The size is read again on each pass, so a listener added during notification is also
      // called in that same pass.
      for (int i = 0; i < listeners.size(); i++) {
         listeners.get(i).valueCommited(this);
      }
   }

   /**
    * Notify listeners that setting has been reseted.
    */
   protected void fireValueReseted() {
      for (int i = 0; i < listeners.size(); i++) {
         listeners.get(i).valueReseted(this);
      }
   }

   /**
    * Notify listeners that setting has been edited.
    */
   protected void fireValueEdited() {
      for (int i = 0; i < listeners.size(); i++) {
         listeners.get(i).valueEdited(this);
      }
   }

   /**
    * Get the value of the setting.
    * @param commited <code>true</code> to get the edited value, <code>false</code> to get the commited value.
    * @return The edited or commited value.
    */
   public final T getValue(boolean commited) {
      return commited ? getEditValue() : getValue();
   }

   /**
    * Get the commited value of the setting.
    * 
    * @return The value.
    */
   public T getValue() {
      return value;
   }

   /**
    * Get the edited value of the setting.
    * 
    * @return The edited value.
    */
   public T getEditValue() {
      return editValue;
   }

   /**
    * Get the default value of the setting.
    * 
    * @return The default value.
    */
   public T getDefaultValue() {
      return defaultValue;
   }

   /**
    * Set the commited value for the setting.
    * 
    * @param value The value.
    */
   public void setValue(T value) {
      // Commits and fires when the value changes, or when no differing edit is pending. Example:
      // value 5, edit 7, setValue(5) does nothing and keeps the edit 7.
      if (!this.value.equals(value) || this.value.equals(editValue)) {
         this.value = value;
         this.editValue = value;
         fireValueCommited();
      }
   }

   /**
    * Reset to default value to a setting.
    */
   @Override
   public void resetValue() {
      // Only the committed value is restored; editValue keeps whatever it held before.
      if (!this.value.equals(defaultValue) || this.value.equals(editValue)) {
         this.value = defaultValue;
         fireValueReseted();
      }
   }

   /**
    * Set edit value.
    * @param editValue The value.
    */
   public void setEditValue(T editValue) {
      // Always fires, even when the new edit value equals the current one.
      this.editValue = editValue;
      fireValueEdited();
   }

   @Override
   public boolean isUseCustomStrings() {
      return useCustomStrings;
   }

   @Override
   public void setUseCustomStrings(boolean useCustomStrings) {
      this.useCustomStrings = useCustomStrings;
   }

   @Override
   public String getDescription() {
      return description;
   }

   @Override
   public void setDescription(String description) {
      this.description = description;
   }

   @Override
   public String getName() {
      return name;
   }

   @Override
   public void setName(String name) {
      this.name = name;
   }

   @Override
   public String toString() {
      return key;
   }

   @Override
   public boolean isResetSupported() {
      return resetSupported;
   }

   public void setResetSupported(boolean resetSupported) {
      this.resetSupported = resetSupported;
   }

}
