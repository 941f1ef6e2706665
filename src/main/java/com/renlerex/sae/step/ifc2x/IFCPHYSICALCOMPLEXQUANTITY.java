/*
 * Extends the physical quantity with a nested list of quantities and three label attributes. The
 * full constructor and setAllAttributes fill the inherited name and description through the
 * parent's setters before the new fields. getAllAttributes appends the parent's inverse
 * partOfComplex after the six settable values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.List;

/** default implementation for type IFCPHYSICALCOMPLEXQUANTITY */
public class IFCPHYSICALCOMPLEXQUANTITY extends IFCPHYSICALQUANTITY
{
  /**
   * Starts as an empty vector. The constructor or setAllAttributes may replace it with null.
   */
  protected IFCPHYSICALQUANTITY_VECTOR hasQuantities = new IFCPHYSICALQUANTITY_VECTOR();
  protected IFCLABEL discrimination;
  protected IFCLABEL quality;
  protected IFCLABEL usage;
  public IFCPHYSICALCOMPLEXQUANTITY()
  {
  }
  /**
   * name and description are stored through setters inherited from IFCPHYSICALQUANTITY, so they
   * land in the parent's fields.
   */
  public IFCPHYSICALCOMPLEXQUANTITY(IFCLABEL name,IFCTEXT description,IFCPHYSICALQUANTITY_VECTOR hasQuantities,IFCLABEL discrimination,IFCLABEL quality,IFCLABEL usage)
  {
    setName(name);
    setDescription(description);
    setHasQuantities(hasQuantities);
    setDiscrimination(discrimination);
    setQuality(quality);
    setUsage(usage);
  }
  /**
   * Positions are 0 name, 1 description, 2 hasQuantities, 3 discrimination, 4 quality, 5 usage. A
   * shorter list throws IndexOutOfBoundsException after the earlier positions have already been
   * set.
   */
  public void setAllAttributes(List lst)
  {
    setName((IFCLABEL)lst.get(0));
    setDescription((IFCTEXT)lst.get(1));
    setHasQuantities((IFCPHYSICALQUANTITY_VECTOR)lst.get(2));
    setDiscrimination((IFCLABEL)lst.get(3));
    setQuality((IFCLABEL)lst.get(4));
    setUsage((IFCLABEL)lst.get(5));
  }
  /**
   * Returns seven entries. Index 6 is the inherited partOfComplex, which setAllAttributes does not
   * read back.
   */
  public java.util.List getAllAttributes()
  {
    java.util.List lst = new java.util.ArrayList();
    lst.add(getName());
    lst.add(getDescription());
    lst.add(getHasQuantities());
    lst.add(getDiscrimination());
    lst.add(getQuality());
    lst.add(getUsage());
    lst.add(getPartOfComplex());
    return lst;
  }
  public void setHasQuantities(IFCPHYSICALQUANTITY_VECTOR val)
  {
    hasQuantities=val;
  }
  public IFCPHYSICALQUANTITY_VECTOR getHasQuantities()
  {
    return hasQuantities;
  }
  public void setDiscrimination(IFCLABEL val)
  {
    discrimination=val;
  }
  public IFCLABEL getDiscrimination()
  {
    return discrimination;
  }
  public void setQuality(IFCLABEL val)
  {
    quality=val;
  }
  public IFCLABEL getQuality()
  {
    return quality;
  }
  public void setUsage(IFCLABEL val)
  {
    usage=val;
  }
  public IFCLABEL getUsage()
  {
    return usage;
  }
}
