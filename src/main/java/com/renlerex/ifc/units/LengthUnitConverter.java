/*
 * Length converters with millimeters as the internal unit, so each scale gives external units per
 * millimeter. METERS turns 2500 into 2.5, INCHES uses 1/25.4 and FEET uses 1/304.8.
 */
package com.renlerex.ifc.units;

public class LengthUnitConverter extends UnitConverter {

  /**
   * The base ("internal") units for length.
   */
  public static final LengthUnitConverter MILLIMETERS = new LengthUnitConverter(1.0, 0.0, "mm");

  public static final LengthUnitConverter CENTIMETERS = new LengthUnitConverter(1.0 / 10, 0, "cm");
  public static final LengthUnitConverter METERS = new LengthUnitConverter(1.0 / 1000, 0, "m");
  public static final LengthUnitConverter INCHES =
      new LengthUnitConverter(0.03937007874015748, 0, "in");
  public static final LengthUnitConverter FEET =
      new LengthUnitConverter(0.0032808398950131233, 0, "ft");

  /**
   * Name lookup walks this array and returns null when nothing matches. No public accessor exposes
   * this array.
   */
  private static final LengthUnitConverter[] converterOptions = new LengthUnitConverter[] {
      METERS,
      MILLIMETERS,
      CENTIMETERS,
      INCHES,
      FEET
  };

  private LengthUnitConverter(double scale, double offset, String name) {
    super(scale, offset, name);
  }

  @Override
  public UnitConverter getConverterByUnitName(String unitName) {
    for (LengthUnitConverter u : converterOptions) {
      if (u.toString().equals(unitName)) {
        return u;
      }
    }
    return null;
  }

}
