/*
 * Holds the quantity keys offered as choices, sorted once when the class loads by their localized
 * display names. getLocalizedName chooses the localization source from the key's prefix, and the
 * static sort uses it, so getValues returns the keys in display order.
 */
package com.renlerex.saf.plugins.compartmentationplugin.ui;

import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;
import java.util.Comparator;

@ExtensionInterface
public final class QuantityTypes {
   /**
    * The order written here is not kept, because the static block below sorts this array in place;
    * getValues returns this same array object, not a copy.
    */
   public static final String[] VALUES = new String[]{
      "area",
      "angle",
      "areaOfDoors",
      "areaOfOpenings",
      "areaOfWindows",
      "bottomArea",
      "diameter",
      "grossArea",
      "height",
      "length",
      "perimeter",
      "perimeterOfOpenings",
      "profHeight",
      "profWidth",
      "skinArea",
      "thickness",
      "width",
      "volume",
      "frameLength",
      "minLength",
      "minHeight",
      "minThickness",
      "minArea",
      "minGrossArea",
      IdentificationType.BOUNDING_BOX_HEIGHT.getNameKey(),
      IdentificationType.BOUNDING_BOX_LENGTH.getNameKey(),
      IdentificationType.BOUNDING_BOX_WIDTH.getNameKey()
   };

   public static String[] getValues() {
      return VALUES;
   }

   /**
    * Keys beginning with "IdentificationType." are resolved through IdentificationType, and every
    * other key is looked up as a construction property name; a null key throws
    * NullPointerException at startsWith.
    */
   public static String getLocalizedName(String quantity) {
      if (quantity.startsWith("IdentificationType.")) {
         return IdentificationType.getType(quantity).getName();
      } else {
         return ConstructionUtils.getPropertyLocalizedName(quantity);
      }
   }

   static {
      // Static initializers run in textual order, so this runs once, after VALUES is assigned and
      // before any caller can read it.
      Arrays.sort(VALUES, new Comparator() {
         public int compareByLocalizedName(String quantity1, String quantity2) {
            String name1 = QuantityTypes.getLocalizedName(quantity1);
            String name2 = QuantityTypes.getLocalizedName(quantity2);
            // String.compareTo compares character codes, so the order is case-sensitive: "Width"
            // sorts before "area" because 'W' (87) is lower than 'a' (97).
            return name1.compareTo(name2);
         }

         public int compare(Object o1, Object o2) {
            return this.compareByLocalizedName((String)o1, (String)o2);
         }
      });
   }
}
