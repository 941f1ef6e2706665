/*
 * Holds the dimensions and direction of a ribbed plate profile, on top of the profile name and
 * definition that are set through inherited setters. Values arrive through the seven-argument
 * constructor or through setAllAttributes. getAllAttributes returns them in the same seven-slot
 * order, so a list from one can be passed to the other.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRIBPLATEPROFILEPROPERTIES extends IFCPROFILEPROPERTIES {

  // Instance attributes
  protected IFCPOSITIVELENGTHMEASURE thickness;
  protected IFCPOSITIVELENGTHMEASURE ribHeight;
  protected IFCPOSITIVELENGTHMEASURE ribWidth;
  protected IFCPOSITIVELENGTHMEASURE ribSpacing;
  /**
   * Holds one of the IFCRIBPLATEDIRECTIONENUM constants, or null while unset.
   */
  protected IFCRIBPLATEDIRECTIONENUM direction;

  // Empty constructor
  public IFCRIBPLATEPROFILEPROPERTIES() {

  }

  public IFCRIBPLATEPROFILEPROPERTIES(IFCLABEL profileName,
                                      IFCPROFILEDEF profileDefinition,
                                      IFCPOSITIVELENGTHMEASURE thickness,
                                      IFCPOSITIVELENGTHMEASURE ribHeight,
                                      IFCPOSITIVELENGTHMEASURE ribWidth,
                                      IFCPOSITIVELENGTHMEASURE ribSpacing,
                                      IFCRIBPLATEDIRECTIONENUM direction)
  {
    setProfileName(profileName);
    setProfileDefinition(profileDefinition);
    setThickness(thickness);
    setRibHeight(ribHeight);
    setRibWidth(ribWidth);
    setRibSpacing(ribSpacing);
    setDirection(direction);
  }

  @Override
  public void setAllAttributes(List l) {
    // The index order must match getAllAttributes: 0 name, 1 definition, 2 thickness, 3 rib
    // height, 4 rib width, 5 rib spacing, 6 direction. A shorter list throws
    // IndexOutOfBoundsException, and a mismatched element throws ClassCastException.
    setProfileName((IFCLABEL)l.get(0));
    setProfileDefinition((IFCPROFILEDEF)l.get(1));
    setThickness((IFCPOSITIVELENGTHMEASURE)l.get(2));
    setRibHeight((IFCPOSITIVELENGTHMEASURE)l.get(3));
    setRibWidth((IFCPOSITIVELENGTHMEASURE)l.get(4));
    setRibSpacing((IFCPOSITIVELENGTHMEASURE)l.get(5));
    setDirection((IFCRIBPLATEDIRECTIONENUM)l.get(6));
 }

  @Override
  public List getAllAttributes() {
    // A new list is built on each call, so adding to or removing from it leaves the fields
    // unchanged, though the measure elements are the stored objects themselves.
    ArrayList l = new ArrayList();
    l.add(getProfileName());
    l.add(getProfileDefinition());
    l.add(getThickness());
    l.add(getRibHeight());
    l.add(getRibWidth());
    l.add(getRibSpacing());
    l.add(getDirection());
    return l;
  }

  /**
   * Each setter stores the reference as given with no range or null check, so a null measure is
   * kept and later returned as null.
   */
  public void setThickness(IFCPOSITIVELENGTHMEASURE thickness) {
    this.thickness = thickness;
  }

  public IFCPOSITIVELENGTHMEASURE getThickness() {
    return thickness;
  }

  public void setRibHeight(IFCPOSITIVELENGTHMEASURE ribHeight) {
    this.ribHeight = ribHeight;
  }

  public IFCPOSITIVELENGTHMEASURE getRibHeight() {
    return ribHeight;
  }

  public void setRibWidth(IFCPOSITIVELENGTHMEASURE ribWidth) {
    this.ribWidth = ribWidth;
  }

  public IFCPOSITIVELENGTHMEASURE getRibWidth() {
    return ribWidth;
  }

  public void setRibSpacing(IFCPOSITIVELENGTHMEASURE ribSpacing) {
    this.ribSpacing = ribSpacing;
  }

  public IFCPOSITIVELENGTHMEASURE getRibSpacing() {
    return ribSpacing;
  }

  public void setDirection(IFCRIBPLATEDIRECTIONENUM direction) {
    this.direction = direction;
  }

  public IFCRIBPLATEDIRECTIONENUM getDirection() {
    return direction;
  }

}
