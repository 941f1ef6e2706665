package com.renlerex.smc.api.model;

import com.renlerex.smc.api.checking.internal.QuantitiesFactory;

import java.util.Optional;

/**
 * Retrieves geometric quantities of the component. Running this on a federated
 * component returns an empty result.
 */
public interface Quantities {

  /**
   * Delegates to the QuantitiesFactory instance; per the interface contract, a federated component
   * yields empty results for every type.
   */
  static Quantities of(Component component) {
    return QuantitiesFactory.INSTANCE.quantitiesOf(component);
  }

  /**
   * Get the quantity value of the given type. PropertyType of the returned
   * value depends on the given type. Returns empty value if the quantity type
   * cannot be calculated for the component.
   */
  Optional<Double> get(Type type);

  /**
   * Each type fixes the PropertyType of its value, so callers can format the Double from get with
   * getPropertyType().getFormat() instead of their own formatting.
   */
  enum Type {
    AREA(PropertyType.AREA),
    /**
     * Returns the minimum area out of the opening area and the gross area.
     */
    MINIMUM_AREA(PropertyType.AREA),
    /**
     * Calculates the area of doors that intersect with the component. Only the area of the door's
     * inner contour is considered.
     */
    AREA_OF_DOORS(PropertyType.AREA),
    /**
     * Calculates the area of the openings for the component. If the component is a space, then
     * the areas of the openings of all the component's bounding walls are calculated. If the
     * component is a storey, the areas of the openings of all the component's walls plus all other
     * openings in the component's space (if any) are calculated.
     */
    AREA_OF_OPENINGS(PropertyType.AREA),
    /**
     * Calculates the area of the windows for the component. If the component is a space, then
     * the areas of the windows of all the component's bounding walls are calculated. If the
     * component is a storey, the areas of the windows of all the component's walls plus all other
     * windows in the component's space (if any) are calculated.
     */
    AREA_OF_WINDOWS(PropertyType.AREA),
    BOTTOM_AREA(PropertyType.AREA),
    /**
     * The diameter of the component.
     */
    DIAMETER(PropertyType.LENGTH),
    /**
     * The frame length of windows, doors and opening elements.
     * <p>
     * WINDOW_P_FrameLength_TransverseFrameLength: specific transverse frame length of windows,
     * doors and opening elements
     * <p>
     * WINDOW_P_FrameLength_MullionLength: calculates the summary of the mullions of the frame of an
     * element and takes the middle of the bottom, top, right foot and left foot contour edges to
     * evaluate the width and height (Mullion 1: bottom 45°, top 45°, right 0°, left 0° inclined).
     */
    FRAME_LENGTH(PropertyType.LENGTH),
    GROSS_AREA(PropertyType.AREA),
    /**
     * Returns the minimum area out of the opening area and the gross area.
     */
    MINIMUM_GROSS_AREA(PropertyType.AREA),
    HEIGHT(PropertyType.LENGTH),
    /**
     * Returns the minimum height out of the measured height and the height property.
     */
    MINIMUM_HEIGHT(PropertyType.LENGTH),
    LENGTH(PropertyType.LENGTH),
    /**
     * Returns the minimum length out of the measured and the length property.
     */
    MINIMUM_LENGTH(PropertyType.LENGTH),
    PERIMETER(PropertyType.LENGTH),
    /**
     * Calculates the perimeter of the inner contour of the openings for the component. If the
     * component is a space, then the perimeters of the openings of all the component's bounding
     * walls are calculated. If the component is storey, then the perimeters of the openings of all
     * the component's walls plus all other openings in the component's space (if any) are
     * calculated.
     */
    PERIMETER_OF_OPENINGS(PropertyType.LENGTH),
    PROFILE_WIDTH(PropertyType.LENGTH),
    PROFILE_HEIGHT(PropertyType.LENGTH),
    SKIN_AREA(PropertyType.AREA),
    THICKNESS(PropertyType.LENGTH),
    /**
     * Returns the minimum thickness out of the measured and the thickness property.
     */
    MINIMUM_THICKNESS(PropertyType.LENGTH),
    /**
     * VOLUME is the only constant whose value has the VOLUME property type; every other constant
     * is either AREA or LENGTH.
     */
    VOLUME(PropertyType.VOLUME),
    WIDTH(PropertyType.LENGTH);

    private final PropertyType propertyType;

    /**
     * Every constant must supply a PropertyType; the value is fixed per constant and cannot change
     * afterwards.
     */
    Type(PropertyType propertyType) {
      this.propertyType = propertyType;
    }

    /**
     * The result is always AREA, LENGTH or VOLUME, each with Double as data type, which matches
     * the Optional<Double> returned by get.
     */
    public PropertyType getPropertyType() {
      return propertyType;
    }
  }
}
