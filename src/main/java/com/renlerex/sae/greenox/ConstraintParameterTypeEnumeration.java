package com.renlerex.sae.greenox;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;

/**
 * Constraint parameter type enumeration. Any changes done to the original section of the enum will
 * destroy the backwards compatibility of saved file formats.
 */
@ExtensionInterface
public class ConstraintParameterTypeEnumeration implements Serializable {
  /**
   * Required for binary serialization of this class.
   */
  private static final long serialVersionUID = -3882806204047225047L;

  /**
   * Static variable for next ordinal number given to a value. Required for binary serialization of
   * this class.
   */
  private static int nextOrdinal = 0;

  /**
   * Field for the ordinal number of current value. Required for binary serialization of this class.
   */
  private int ordinal = nextOrdinal++;

  /**
   * String type.
   */
  public static final ConstraintParameterTypeEnumeration STRING =
      new ConstraintParameterTypeEnumeration();

  /**
   * Integer type.
   */
  public static final ConstraintParameterTypeEnumeration INTEGER =
      new ConstraintParameterTypeEnumeration();

  /**
   * Real number type.
   */
  public static final ConstraintParameterTypeEnumeration REAL =
      new ConstraintParameterTypeEnumeration();

  /**
   * Boolean type.
   */
  public static final ConstraintParameterTypeEnumeration BOOLEAN =
      new ConstraintParameterTypeEnumeration();

  /**
   * Type for a value with a unit.
   */
  public static final ConstraintParameterTypeEnumeration VALUE_WITH_UNIT =
      new ConstraintParameterTypeEnumeration();

  /**
   * Type for a length measurement.
   */
  public static final ConstraintParameterTypeEnumeration LENGTH_MEASURE =
      new ConstraintParameterTypeEnumeration();

  /**
   * Type for area measurements.
   */
  public static final ConstraintParameterTypeEnumeration AREA_MEASURE =
      new ConstraintParameterTypeEnumeration();

  /**
   * Type for volume measurements.
   */
  public static final ConstraintParameterTypeEnumeration VOLUME_MEASURE =
      new ConstraintParameterTypeEnumeration();


  /**
   * Type for dimensionless ratio measurements, for example slope.
   */
  public static final ConstraintParameterTypeEnumeration RATIO_MEASURE =
      new ConstraintParameterTypeEnumeration();

  /**
   * Type for percentage measurements.
   */
  public static final ConstraintParameterTypeEnumeration PERCENTAGE_MEASURE =
      new ConstraintParameterTypeEnumeration();

  /**
   * Type for counting measurements.
   *
   */
  public static final ConstraintParameterTypeEnumeration COUNT_MEASURE =
      new ConstraintParameterTypeEnumeration();

  /**
   * Type for time measurements.
   */
  public static final ConstraintParameterTypeEnumeration TIME_MEASURE =
      new ConstraintParameterTypeEnumeration();

  /**
   * Type for mass measurements.
   */
  public static final ConstraintParameterTypeEnumeration MASS_MEASURE =
      new ConstraintParameterTypeEnumeration();

  /**
   * Type for angle measurements.
   */
  public static final ConstraintParameterTypeEnumeration ANGLE_MEASURE =
      new ConstraintParameterTypeEnumeration();

  /**
   * Type for list of variables of other type.
   */
  public static final ConstraintParameterTypeEnumeration LIST =
      new ConstraintParameterTypeEnumeration();

  /**
   * Type for table.
   */
  public static final ConstraintParameterTypeEnumeration TABLE =
      new ConstraintParameterTypeEnumeration();

  /**
   * Type for entity classes.
   *
   */
  public static final ConstraintParameterTypeEnumeration ENTITY_CLASS =
      new ConstraintParameterTypeEnumeration();

  /**
   * Type for enumeration, from which one of the given values is chosen.
   */
  public static final ConstraintParameterTypeEnumeration ENUMERATION =
      new ConstraintParameterTypeEnumeration();

  /**
   * Type for color.
   */
  public static final ConstraintParameterTypeEnumeration COLOR =
      new ConstraintParameterTypeEnumeration();

  /**
   * Type for classification.
   */
  public static final ConstraintParameterTypeEnumeration CLASSIFICATION =
      new ConstraintParameterTypeEnumeration();

  /**
   * Ordinals come from nextOrdinal in declaration order, STRING 0 through CLASSIFICATION 19, and
   * only the ordinal is serialized. New constants must be appended at the end, both in the
   * declarations and in ALL_VALUES, because inserting one shifts stored ordinals. ALL_VALUES has
   * to stay below the constants: static fields initialize in text order, and an earlier array
   * would hold nulls.
   */
  private ConstraintParameterTypeEnumeration() {
    // The ALL_VALUES array must be in the same order as the ordinals given
    // to the values, in order to keep serialized data compatible
  }

  /**
   * Array containing all values of current enumeration.
   */
  private static final ConstraintParameterTypeEnumeration[] ALL_VALUES = {
      STRING,
      INTEGER,
      REAL,
      BOOLEAN,
      VALUE_WITH_UNIT,
      LENGTH_MEASURE,
      AREA_MEASURE,
      VOLUME_MEASURE,
      RATIO_MEASURE,
      PERCENTAGE_MEASURE,
      COUNT_MEASURE,
      TIME_MEASURE,
      MASS_MEASURE,
      ANGLE_MEASURE,
      LIST,
      TABLE,
      ENTITY_CLASS,
      ENUMERATION,
      COLOR,
      CLASSIFICATION
  };

  /**
   * Resolves a deserialized instance to the matching constant, or BOOLEAN for an unknown ordinal.
   */
  private Object readResolve() {
    // Maps the deserialized copy back to the shared constant, so == comparisons keep working. An
    // ordinal of 20 or more becomes BOOLEAN. A negative ordinal passes the check and throws
    // ArrayIndexOutOfBoundsException.
    return ordinal < ALL_VALUES.length ? ALL_VALUES[ordinal] : BOOLEAN;
  }
}
