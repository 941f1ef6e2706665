package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines a point connection to a connected elements.
 */
public class IFCCONNECTIONPOINTGEOMETRY extends IFCCONNECTIONGEOMETRY
{
  protected IFCPOINTORVERTEXPOINT pointOnRelatingElement;
  protected IFCPOINTORVERTEXPOINT pointOnRelatedElement;

  /**
   * Both points stay null until a setter or setAllAttributes fills them.
   */
  public IFCCONNECTIONPOINTGEOMETRY ()
  { }

  public IFCCONNECTIONPOINTGEOMETRY (IFCPOINTORVERTEXPOINT pointOnRelatingElementIn,
                                     IFCPOINTORVERTEXPOINT pointOnRelatedElementIn)
  {
    setPointOnRelatingElement(pointOnRelatingElementIn);
    setPointOnRelatedElement(pointOnRelatedElementIn);
  }

  /**
   * Reads exactly two positions in declaration order: the relating point, then the related point.
   * A list with fewer entries throws IndexOutOfBoundsException, and an entry of another type
   * throws ClassCastException.
   */
  @Override
  public void setAllAttributes (List vals)
  {
    setPointOnRelatingElement((IFCPOINTORVERTEXPOINT)vals.get(0));
    setPointOnRelatedElement((IFCPOINTORVERTEXPOINT)vals.get(1));
  }


  /**
   * Returns the two points in the same order that setAllAttributes reads them, so this list can be
   * passed back in unchanged.
   */
  @Override
  public List getAllAttributes ()
  {
    ArrayList al = new ArrayList();
    al.add(getPointOnRelatingElement());
    al.add(getPointOnRelatedElement());
    return al;
  }

  /**
   * The point where the connection to the relating element is defined. In case of a point
   * connection only a point is needed.
   */
  public void setPointOnRelatingElement (IFCPOINTORVERTEXPOINT pointOnRelatingElementIn)
  {
    pointOnRelatingElement = pointOnRelatingElementIn;
  }

  /**
   * The point where the connection to the relating element is defined. In case of a point
   * connection only a point is needed.
   */
  public IFCPOINTORVERTEXPOINT getPointOnRelatingElement ()
  {
    return pointOnRelatingElement;
  }

  /**
   * The point where the connection to the related element is defined. In case of a point
   * connection only a point is needed.
   */
  public void setPointOnRelatedElement (IFCPOINTORVERTEXPOINT pointOnRelatedElementIn)
  {
    pointOnRelatedElement = pointOnRelatedElementIn;
  }

  /**
   * The point where the connection to the related element is defined. In case of a point
   * connection only a point is needed.
   */
  public IFCPOINTORVERTEXPOINT getPointOnRelatedElement ()
  {
    return pointOnRelatedElement;
  }

}
