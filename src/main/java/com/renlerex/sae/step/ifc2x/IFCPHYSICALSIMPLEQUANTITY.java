/*
 * Adds a single named unit to the physical quantity. The unit is placed after the inherited name
 * and description in both positional attribute methods.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.List;

/** default implementation for type IFCPHYSICALSIMPLEQUANTITY */
public class IFCPHYSICALSIMPLEQUANTITY extends IFCPHYSICALQUANTITY
{
  protected IFCNAMEDUNIT unit;
  public IFCPHYSICALSIMPLEQUANTITY()
  {
  }
  public IFCPHYSICALSIMPLEQUANTITY(IFCLABEL name,IFCTEXT description,IFCNAMEDUNIT unit)
  {
    setName(name);
    setDescription(description);
    setUnit(unit);
  }
  /**
   * Positions are 0 name, 1 description, 2 unit.
   */
  public void setAllAttributes(List lst)
  {
    setName((IFCLABEL)lst.get(0));
    setDescription((IFCTEXT)lst.get(1));
    setUnit((IFCNAMEDUNIT)lst.get(2));
  }
  /**
   * Returns four entries. Index 3 is the inherited partOfComplex, which setAllAttributes does not
   * restore.
   */
  public java.util.List getAllAttributes()
  {
    java.util.List lst = new java.util.ArrayList();
    lst.add(getName());
    lst.add(getDescription());
    lst.add(getUnit());
    lst.add(getPartOfComplex());
    return lst;
  }
  public void setUnit(IFCNAMEDUNIT val)
  {
    unit=val;
  }
  public IFCNAMEDUNIT getUnit()
  {
    return unit;
  }
}
