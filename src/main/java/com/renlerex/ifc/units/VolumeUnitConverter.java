/*
 * Volume converters with cubic meters as the internal unit. CUBICFEET multiplies by about 35.315,
 * so 1 m3 reads as 35.315 cft. getConverterByUnitName returns the option whose name exactly equals
 * the argument, or null.
 */
package com.renlerex.ifc.units;

public class VolumeUnitConverter extends UnitConverter {

  /**
   * The base ("internal") units for volume.
   */
  public static final VolumeUnitConverter CUBICMETERS = new VolumeUnitConverter(1, 0, "m3");
  public static final VolumeUnitConverter CUBICFEET =
      new VolumeUnitConverter(35.314666721488584, 0, "cft");

  private static final VolumeUnitConverter[] converterOptions = new VolumeUnitConverter[] {
      CUBICMETERS,
      CUBICFEET
  };

  private VolumeUnitConverter(double scale, double offset, String name) {
    super(scale, offset, name);
  }

  @Override
  public UnitConverter getConverterByUnitName(String unitName) {
    for (VolumeUnitConverter u : converterOptions) {
      if (u.toString().equals(unitName)) {
        return u;
      }
    }
    return null;
  }

}
