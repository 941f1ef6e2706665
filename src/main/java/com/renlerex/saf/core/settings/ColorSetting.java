package com.renlerex.saf.core.settings;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;

@ExtensionInterface
public class ColorSetting extends AbstractSetting<Color> {

   public ColorSetting(String key, Color color) {
      super(key, color);
   }

   /**
    * Return color as int.
    */
   public int getIntValue() {
      // getRGB includes alpha in the top byte; opaque red gives 0xFFFF0000.
      return getValue().getRGB();
   }

   /**
    * Set color as int value.
    */
   public void setValue(int color) {
      // Color(int) ignores the top byte, so the stored color is always opaque.
      super.setValue(new Color(color));
   }

   /**
    * Return default color as int.
    */
   public int getDefaultIntValue() {
      return getDefaultValue().getRGB();
   }
}
