/*
 * Extends the conversion-based unit with a real-valued offset, which becomes a fifth positional
 * value in both setAllAttributes and getAllAttributes. The inherited setters still handle unit
 * type, name and factor. The overriding dimension accessors keep dimensions in this class's own
 * field.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCONVERSIONBASEDUNITWITHOFFSET extends IFCCONVERSIONBASEDUNIT
{

  /**
   * This field has the same name as the parent's dimensions field. The overriding setDimensions
   * and getDimensions below read and write this one.
   */
  protected IFCDIMENSIONALEXPONENTS dimensions;

  protected IFCREAL conversionOffset;

  public IFCCONVERSIONBASEDUNITWITHOFFSET()
  {
  }

  public IFCCONVERSIONBASEDUNITWITHOFFSET(IFCDIMENSIONALEXPONENTS p_dimensions, IFCUNITENUM p_unitType,
      IFCLABEL p_name, IFCMEASUREWITHUNIT p_conversionFactor, IFCREAL p_conversionOffset)
  {

    this.setDimensions(p_dimensions);
    this.setUnitType(p_unitType);
    this.setName(p_name);
    this.setConversionFactor(p_conversionFactor);
    this.setConversionOffset(p_conversionOffset);
  }

  /**
   * Expects the offset at index 4. A four-entry list laid out for IFCCONVERSIONBASEDUNIT therefore
   * throws IndexOutOfBoundsException. A mistyped entry throws ClassCastException.
   */
  public void setAllAttributes(List p_allAttributes)
  {
    this.setDimensions((IFCDIMENSIONALEXPONENTS) p_allAttributes.get(0));
    this.setUnitType((IFCUNITENUM) p_allAttributes.get(1));
    this.setName((IFCLABEL) p_allAttributes.get(2));
    this.setConversionFactor((IFCMEASUREWITHUNIT) p_allAttributes.get(3));
    this.setConversionOffset((IFCREAL) p_allAttributes.get(4));

  }

  /**
   * Returns six entries. The first five are the values setAllAttributes reads, in its order. The
   * sixth is the inherited external reference list, which is empty when unset.
   */
  public List getAllAttributes()
  {

    List allAttributes = new ArrayList();
    allAttributes.add(this.getDimensions());
    allAttributes.add(this.getUnitType());
    allAttributes.add(this.getName());
    allAttributes.add(this.getConversionFactor());
    allAttributes.add(this.getConversionOffset());
    allAttributes.add(this.getHasExternalReference());

    return allAttributes;

  }

  public void setDimensions(IFCDIMENSIONALEXPONENTS p_dimensions)
  {
    this.dimensions = p_dimensions;
  }

  public IFCDIMENSIONALEXPONENTS getDimensions()
  {
    return dimensions;
  }

  public void setConversionOffset(IFCREAL p_conversionOffset)
  {
    this.conversionOffset = p_conversionOffset;
  }

  public IFCREAL getConversionOffset()
  {
    return conversionOffset;
  }

}
