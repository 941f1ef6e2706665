/*
 * Models one draughting callout as a list of callout elements plus two relationship lists that
 * point back at it, which something outside this class fills in. setAllAttributes reads only the
 * contents entry. getAllAttributes returns five entries in a fixed order: contents, the inherited
 * layer assignments and styled-by item, then the from and to relationship lists.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCDRAUGHTINGCALLOUT
  extends IFCGEOMETRICREPRESENTATIONITEM
{
  /**
   * Starts as an empty vector, so getContents returns non-null until setContents replaces it,
   * which may be with null.
   */
  protected IFCDRAUGHTINGCALLOUTELEMENT_VECTOR contents = 
    new IFCDRAUGHTINGCALLOUTELEMENT_VECTOR();
////INVERSE//////////////////
  protected IFCDRAUGHTINGCALLOUTRELATIONSHIP_VECTOR isRelatedFromCallout = null;
  /**
   * Both relationship lists stay null until a caller sets them, because nothing in this class
   * fills them.
   */
  protected IFCDRAUGHTINGCALLOUTRELATIONSHIP_VECTOR isRelatedToCallout = null;

  public IFCDRAUGHTINGCALLOUT()
  {
    super();
  }

  public IFCDRAUGHTINGCALLOUT(IFCDRAUGHTINGCALLOUTELEMENT_VECTOR aContents)
  {
    super();
    setContents(aContents);
  }

  @Override
  public void setAllAttributes(List attributes)
  {
    // Only index 0 is read, so a list with no entries throws IndexOutOfBoundsException and a
    // non-vector entry throws ClassCastException.
    setContents((IFCDRAUGHTINGCALLOUTELEMENT_VECTOR)attributes.get(0));
  }

  @Override
  public List getAllAttributes()
  {
    // Only index 0 lines up with setAllAttributes, and entries 1 to 4 are output only, so the
    // result cannot be fed back to rebuild the relationship lists.
    List attributes = new ArrayList();
    attributes.add(getContents());
    attributes.add(getLayerAssignments());
    attributes.add(getStyledByItem());
    attributes.add(getIsRelatedFromCallout());
    attributes.add(getIsRelatedToCallout());
    return attributes;
  }

  public void setContents(IFCDRAUGHTINGCALLOUTELEMENT_VECTOR aContents)
  {
    contents = aContents;
  }

  public IFCDRAUGHTINGCALLOUTELEMENT_VECTOR getContents()
  {
    return contents;
  }

  public void 
    setIsRelatedFromCallout(IFCDRAUGHTINGCALLOUTRELATIONSHIP_VECTOR anIsRelatedFromCallout)
  {
    isRelatedFromCallout = anIsRelatedFromCallout;
  }

  public IFCDRAUGHTINGCALLOUTRELATIONSHIP_VECTOR getIsRelatedFromCallout()
  {
    return isRelatedFromCallout;
  }

  public void setIsRelatedToCallout(IFCDRAUGHTINGCALLOUTRELATIONSHIP_VECTOR anIsRelatedToCallout)
  {
    isRelatedToCallout = anIsRelatedToCallout;
  }

  public IFCDRAUGHTINGCALLOUTRELATIONSHIP_VECTOR getIsRelatedToCallout()
  {
    return isRelatedToCallout;
  }

}
