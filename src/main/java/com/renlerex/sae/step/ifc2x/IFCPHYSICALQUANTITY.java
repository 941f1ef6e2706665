/*
 * Base record for physical quantities, holding a name, a description and the inverse list of
 * complex quantities that contain it. Subclasses extend setAllAttributes and getAllAttributes by
 * adding their fields after name and description. They keep partOfComplex as the last entry of
 * getAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.List;

/** default implementation for type IFCPHYSICALQUANTITY */
public class IFCPHYSICALQUANTITY extends SuperRoot
{
  protected IFCLABEL name;
  protected IFCTEXT description;
  /**
   * Not set by either constructor or by setAllAttributes, so it stays null until setPartOfComplex
   * is called.
   */
  protected IFCPHYSICALCOMPLEXQUANTITY_VECTOR partOfComplex = null; // INVERSE
  public IFCPHYSICALQUANTITY()
  {
  }
  public IFCPHYSICALQUANTITY(IFCLABEL name,IFCTEXT description)
  {
    setName(name);
    setDescription(description);
  }
  /**
   * Reads only positions 0 and 1. Any extra entries are ignored.
   */
  public void setAllAttributes(List lst)
  {
    setName((IFCLABEL)lst.get(0));
    setDescription((IFCTEXT)lst.get(1));
  }
  /**
   * Returns three entries, with partOfComplex last at index 2.
   */
  public java.util.List getAllAttributes()
  {
    java.util.List lst = new java.util.ArrayList();
    lst.add(getName());
    lst.add(getDescription());
    lst.add(getPartOfComplex());
    return lst;
  }
  public void setName(IFCLABEL val)
  {
    name=val;
  }
  public IFCLABEL getName()
  {
    return name;
  }
  public void setDescription(IFCTEXT val)
  {
    description=val;
  }
  public IFCTEXT getDescription()
  {
    return description;
  }
  public void setPartOfComplex(IFCPHYSICALCOMPLEXQUANTITY_VECTOR val)
  {
    partOfComplex=val;
  }
  public IFCPHYSICALCOMPLEXQUANTITY_VECTOR getPartOfComplex()
  {
    return partOfComplex;
  }
}
