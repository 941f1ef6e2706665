package com.renlerex.saf.core.settings;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Selects one entry of a fixed array; any value not in the array is ignored.
 */
@ExtensionInterface
public class EnumSetting extends AbstractSetting<Object> {

   private final Object[] values;

   private boolean radio = false;

   public EnumSetting(String key, Object[] values, Object defaultSelectedValue) {
      super(key, defaultSelectedValue);
      // The array is kept and returned by getValues without a copy. Its elements must not be null,
      // because equals is called on them.
      this.values = values;
   }

   @Override
   /**
    * {@inheritDoc}
    * 
    * The value is set only if it is one of the possible values.
    */
   public void setEditValue(Object editValue) {
      // Stores the matching array element, not the argument. Null or unknown values leave the edit
      // value unchanged and fire nothing.
      if (editValue != null) {
         for (int i = 0; i < values.length; i++) {
            if (values[i].equals(editValue)) {
               super.setEditValue(values[i]);
               break;
            }
         }
      }

   }

   public void setRadio(boolean radio) {
      this.radio = radio;
   }

   public boolean isRadio() {
      return radio;
   }

   public Object[] getValues() {
      return values;
   }

   @Override
   /**
    * {@inheritDoc}
    * 
    * The value is set only if it is one of the possible values.
    */
   public void setValue(Object value) {
      // Same rule as setEditValue: only an equal element from the array is committed.
      if (value != null) {
         for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
               super.setValue(values[i]);
               break;
            }
         }
      }
   }

   public void setSelectedIndex(int selectedIndex) {
      // Out-of-range indices are ignored without notice.
      if (selectedIndex >= 0 && selectedIndex < values.length) {
         super.setValue(values[selectedIndex]);
      }
   }

   /**
    * Gets the index of the currently selected value. If the selected value is not found among the list of possible
    * values, the index is zero (first value).
    *
    * @return The index of the currently selected value. Possible range: <0, values.length - 1>.
    */
   public int getSelectedIndex() {
      // A value that is not in the array reports 0, the same as the first choice.
      int selectedIndex = 0;

      Object selectedValue = getValue();
      for (int i = 0; i < values.length; i++) {
         if (values[i].equals(selectedValue)) {
            selectedIndex = i;
            break;
         }
      }

      return selectedIndex;

   }

   /**
    * Gets the index of the default value. Same as <code>getSelectedIndex()</code>, if not found, is set to 0.
    *
    * @return the index of the default value. Possible range: <0, values.length - 1>.
    */
   public int getDefaultSelectedIndex() {
      int defaultSelectedIndex = 0;

      Object defaultSelectedValue = getDefaultValue();
      for (int j = 0; j < values.length; j++) {
         if (values[j].equals(defaultSelectedValue)) {
            defaultSelectedIndex = j;
            break;
         }
      }

      return defaultSelectedIndex;

   }

}
