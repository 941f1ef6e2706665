package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields of its own; its single explicit attribute, the element list, is inherited.
 */
public class IFCGEOMETRICCURVESET
    extends IFCGEOMETRICSET
{
  /**
   * Creates an empty {@code IFCGEOMETRICCURVESET}.
   */
  public IFCGEOMETRICCURVESET()
  {
  }


  /**
   * Creates a IFCGEOMETRICCURVESET Object with the given attribute values
   */
  public IFCGEOMETRICCURVESET(final List<IFCGEOMETRICSETSELECT> ifcgeometricsetselects)
  {
    super();
    setElements(ifcgeometricsetselects);
  }


  /**
   * Sets the value for all the attributes of this object.
   */
  @Override
  public void setAllAttributes(final List list)
  {
    // Reads only index 0, so the list needs at least one entry; the cast is unchecked, so element
    // types are not verified.
    setElements((List<IFCGEOMETRICSETSELECT>) list.get(0));
  }

  /**
   * Returns a List containing the values for the attribute of this object in 
   * the correct order.
   */
  @Override
  public List getAllAttributes()
  {
    // Four entries, but only the first is read back by setAllAttributes; getDim,
    // getLayerAssignment and getStyledByItem are output only.
    final List<Object> attributes = new ArrayList<>();
    attributes.add(getElements());
    attributes.add(getDim());
    attributes.add(getLayerAssignment());
    attributes.add(getStyledByItem());
    return attributes;
  }

}
