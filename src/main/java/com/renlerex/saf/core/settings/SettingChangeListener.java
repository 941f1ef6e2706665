package com.renlerex.saf.core.settings;

/**
 * AbstractSetting calls these synchronously in registration order; a listener registered twice is
 * still called once.
 */
public interface SettingChangeListener {

   /**
    * Notifies that a value of the setting has been changed permanently.
    * 
    * @param setting Setting of which value has been changed.
    */
   void valueCommited(Setting setting);

   /**
    * Notifies that a value of the setting has been reseted to default value.
    * 
    * @param setting
    */
   void valueReseted(Setting setting);

   /**
    * Notifies that a value of the setting has been edited but is not yet committed.
    * 
    * @param setting
    */
   void valueEdited(Setting setting);
}
