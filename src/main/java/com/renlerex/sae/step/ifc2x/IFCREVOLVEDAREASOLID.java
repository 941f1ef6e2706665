/*
 * Models a solid made by revolving a profile: the swept area and position go through inherited
 * setters, while the axis and angle are stored here. setAllAttributes and getAllAttributes use
 * different list layouts.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCREVOLVEDAREASOLID extends IFCSWEPTAREASOLID {

  // Instance attributes
  protected IFCAXIS1PLACEMENT axis;
  protected IFCPLANEANGLEMEASURE angle;

  // Empty constructor
  public IFCREVOLVEDAREASOLID() {

  }

  public IFCREVOLVEDAREASOLID(IFCPROFILEDEF sweptArea, IFCAXIS2PLACEMENT3D position, IFCAXIS1PLACEMENT axis,
  		IFCPLANEANGLEMEASURE angle)
  {
	  setSweptArea(sweptArea);
	  setPosition(position);
	  setAxis(axis);
	  setAngle(angle);
  }

  // Access to instance attributes
  @Override
  public void setAllAttributes(List l) {
    // Reads indices 0 to 3 in this fixed order. A list shorter than four throws
    // IndexOutOfBoundsException, and an element of the wrong type throws ClassCastException.
    setSweptArea((IFCPROFILEDEF)l.get(0));
    setPosition((IFCAXIS2PLACEMENT3D)l.get(1));
    setAxis((IFCAXIS1PLACEMENT)l.get(2));
    setAngle((IFCPLANEANGLEMEASURE)l.get(3));
  }

  // Access to instance attributes
  @Override
  public List getAllAttributes() {
    ArrayList l = new ArrayList();
    // The dimension comes first here, so the swept area sits at index 1, not at the index 0 that
    // setAllAttributes reads.
    l.add(getDim());
    l.add(getSweptArea());
    l.add(getPosition());
    l.add(getAxis());
    l.add(getAngle());
    l.add(getAxisLine());
    l.add(getLayerAssignments());
    l.add(getStyledByItem());
    return l;
  }

  public void setAxis(IFCAXIS1PLACEMENT axis) {
    this.axis = axis;
  }

  public IFCAXIS1PLACEMENT getAxis() {
    return axis;
  }

  public void setAngle(IFCPLANEANGLEMEASURE angle) {
    this.angle = angle;
  }

  public IFCPLANEANGLEMEASURE getAngle() {
    return angle;
  }

  // The axis line is not computed
  public IFCLINE getAxisLine() {
    // The returned list therefore always holds null in its sixth slot.
    return null;
  }
}
