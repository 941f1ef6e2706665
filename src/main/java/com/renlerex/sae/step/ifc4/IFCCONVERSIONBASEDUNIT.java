/*
 * Represents a unit defined by conversion. It stores dimensions, a name and a conversion factor in
 * its own fields, and the unit type goes through inherited accessors. setAllAttributes and the
 * constructor take these four values in the order dimensions, unit type, name, factor.
 * getAllAttributes returns them in that order and adds the external reference list as a fifth
 * entry. That list can be changed only through setHasExternalReference.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCCONVERSIONBASEDUNIT extends IFCNAMEDUNIT implements IFCRESOURCEOBJECTSELECT
{

  protected IFCDIMENSIONALEXPONENTS dimensions;

  protected IFCLABEL name;

  protected IFCMEASUREWITHUNIT conversionFactor;

  /**
   * Starts as null and stays null until setHasExternalReference is called. The getter turns null
   * into an empty list, so readers never see null.
   */
  protected List<IFCEXTERNALREFERENCERELATIONSHIP> hasExternalReference = null;

  public IFCCONVERSIONBASEDUNIT()
  {
  }

  public IFCCONVERSIONBASEDUNIT(IFCDIMENSIONALEXPONENTS p_dimensions, IFCUNITENUM p_unitType, IFCLABEL p_name,
      IFCMEASUREWITHUNIT p_conversionFactor)
  {

    this.setDimensions(p_dimensions);
    this.setUnitType(p_unitType);
    this.setName(p_name);
    this.setConversionFactor(p_conversionFactor);
  }

  /**
   * Reads only indices 0 to 3. A list with fewer than four entries throws
   * IndexOutOfBoundsException, and a mistyped entry throws ClassCastException. Index 4 of a
   * getAllAttributes result is ignored, so the external references are not restored from it.
   */
  public void setAllAttributes(List p_allAttributes)
  {
    this.setDimensions((IFCDIMENSIONALEXPONENTS) p_allAttributes.get(0));
    this.setUnitType((IFCUNITENUM) p_allAttributes.get(1));
    this.setName((IFCLABEL) p_allAttributes.get(2));
    this.setConversionFactor((IFCMEASUREWITHUNIT) p_allAttributes.get(3));

  }

  /**
   * Returns five entries. Index 4 is the external reference list, or an empty list when none is
   * set.
   */
  public List getAllAttributes()
  {

    List allAttributes = new ArrayList();
    allAttributes.add(this.getDimensions());
    allAttributes.add(this.getUnitType());
    allAttributes.add(this.getName());
    allAttributes.add(this.getConversionFactor());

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

  public void setName(IFCLABEL p_name)
  {
    this.name = p_name;
  }

  public IFCLABEL getName()
  {
    return name;
  }

  public void setConversionFactor(IFCMEASUREWITHUNIT p_conversionFactor)
  {
    this.conversionFactor = p_conversionFactor;
  }

  public IFCMEASUREWITHUNIT getConversionFactor()
  {
    return conversionFactor;
  }

  /**
   * Stores the reference it is given. Passing null makes the getter return an empty list again.
   */
  public void setHasExternalReference(List<IFCEXTERNALREFERENCERELATIONSHIP> p_hasExternalReference)
  {
    this.hasExternalReference = p_hasExternalReference;
  }

  /**
   * Never returns null. When no list is set it returns Collections.emptyList(), which is
   * immutable. A caller that wants to add entries must first supply its own list through the
   * setter.
   */
  public List<IFCEXTERNALREFERENCERELATIONSHIP> getHasExternalReference()
  {
    if (hasExternalReference == null)
    {
      return Collections.emptyList();
    }
    return hasExternalReference;
  }
}
