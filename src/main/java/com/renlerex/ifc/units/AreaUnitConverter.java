/*
 * Area converters with square meters as the internal unit. SQUAREFEET multiplies by about 10.764,
 * so 2 m2 reads as about 21.53 sqft. Name lookup checks SQUAREMETERS, then SQUAREFEET, and returns
 * null for any other name, including a different letter case.
 */
package com.renlerex.ifc.units;

public class AreaUnitConverter extends UnitConverter {
  
  /**
   * The base ("internal") units for area.
   */
  public static final AreaUnitConverter SQUAREMETERS = new AreaUnitConverter(1, 0, "m2");
  public static final AreaUnitConverter SQUAREFEET =
      new AreaUnitConverter(10.763910416709721, 0, "sqft");

  private static final AreaUnitConverter[] converterOptions = new AreaUnitConverter[] {
      SQUAREMETERS,
      SQUAREFEET
  };

  private AreaUnitConverter(double scale, double offset, String name) {
    super(scale, offset, name);
  }

  public static AreaUnitConverter[] getConverterOptions() {
    return converterOptions;
  }

  @Override
  public UnitConverter getConverterByUnitName(String unitName) {
    for (AreaUnitConverter u : converterOptions) {
      if (u.toString().equals(unitName)) {
        return u;
      }
    }
    return null;
  }

}
