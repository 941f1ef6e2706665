/*
 * Angle converters with radians as the internal unit. DEGREES scales by 180/π, so 1 rad becomes
 * about 57.30 degrees. getConverterByUnitName compares the given name with each of the two options
 * and returns null when none matches.
 */
package com.renlerex.ifc.units;

public class AngleUnitConverter extends UnitConverter {

  /**
   * The base ("internal") units for angles.
   */
  public static final AngleUnitConverter RADIANS = new AngleUnitConverter(1, 0, "rad");
  public static final AngleUnitConverter DEGREES =
      new AngleUnitConverter(57.29577951308232, 0, "degrees");

  private static final AngleUnitConverter[] converterOptions = new AngleUnitConverter[] {
      RADIANS,
      DEGREES
  };

  private AngleUnitConverter(double scale, double offset, String name) {
    super(scale, offset, name);
  }

  public static AngleUnitConverter[] getConverterOptions() {
    return converterOptions;
  }

  @Override
  public UnitConverter getConverterByUnitName(String unitName) {
    for (AngleUnitConverter u : converterOptions) {
      if (u.toString().equals(unitName)) {
        return u;
      }
    }
    return null;
  }

}
