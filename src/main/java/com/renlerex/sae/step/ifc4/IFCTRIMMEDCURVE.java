/*
 * Holds a trimmed curve: a basis curve, two trimming lists, a sense flag and a trimming
 * preference. The constructor and setAllAttributes fill the five fields in the same order, and
 * null trimming lists read back as immutable empty lists. getAllAttributes puts a dimension value
 * first, so every settable attribute sits one index higher there than in setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCTRIMMEDCURVE extends IFCBOUNDEDCURVE
{
  protected IFCCURVE basisCurve;
  /**
   * The element type is the empty marker interface, so any implementing class can be stored here,
   * and nothing limits the list length.
   */
  protected List<IFCTRIMMINGSELECT> trim1 = null;
  protected List<IFCTRIMMINGSELECT> trim2 = null;
  protected IFCBOOLEAN senseAgreement;
  protected IFCTRIMMINGPREFERENCE masterRepresentation;
  
  public IFCTRIMMEDCURVE()
  {
  }
  
  public IFCTRIMMEDCURVE(IFCCURVE basisCurve,
                         List<IFCTRIMMINGSELECT> trim1,
                         List<IFCTRIMMINGSELECT> trim2,
                         IFCBOOLEAN senseAgreement,
                         IFCTRIMMINGPREFERENCE masterRepresentation)
  {
    setBasisCurve(basisCurve);
    setTrim1(trim1);
    setTrim2(trim2);
    setSenseAgreement(senseAgreement);
    setMasterRepresentation(masterRepresentation);
  }
  
  /**
   * Needs five entries: 0 basisCurve, 1 trim1, 2 trim2, 3 senseAgreement and 4
   * masterRepresentation. A shorter list throws IndexOutOfBoundsException and a wrongly typed
   * entry throws ClassCastException, in both cases after any earlier setters have been applied.
   */
  @Override
  public void setAllAttributes(List attributes)
  {
    setBasisCurve((IFCCURVE)attributes.get(0));
    setTrim1((List)attributes.get(1));
    setTrim2((List)attributes.get(2));
    setSenseAgreement((IFCBOOLEAN)attributes.get(3));
    setMasterRepresentation((IFCTRIMMINGPREFERENCE)attributes.get(4));
  }
  
  /**
   * Returns eight entries with getDim first, so basisCurve is at 1 and masterRepresentation at 5,
   * followed by two inherited values. Every settable attribute is therefore one index higher here
   * than in setAllAttributes.
   */
  @Override
  public List getAllAttributes()
  {
    ArrayList attributes = new ArrayList();
    attributes.add(getDim());
    attributes.add(getBasisCurve());
    attributes.add(getTrim1());
    attributes.add(getTrim2());
    attributes.add(getSenseAgreement());
    attributes.add(getMasterRepresentation());
    attributes.add(getLayerAssignment());
    attributes.add(getStyledByItem());
    return attributes;
  }
  
  public void setBasisCurve(IFCCURVE basisCurve)
  {
    this.basisCurve = basisCurve;
  }
  
  public IFCCURVE getBasisCurve()
  {
    return this.basisCurve;
  }
  
  public void setTrim1(List<IFCTRIMMINGSELECT> trim1)
  {
    this.trim1 = trim1;
  }
  
  /**
   * Returns the stored list itself when set, otherwise an immutable empty list, and getTrim2
   * behaves the same way.
   */
  public List<IFCTRIMMINGSELECT> getTrim1()
  {
    if (this.trim1 == null)
    {
      return Collections.emptyList();
    }
    return this.trim1;
  }
  
  public void setTrim2(List<IFCTRIMMINGSELECT> trim2)
  {
    this.trim2 = trim2;
  }
  
  public List<IFCTRIMMINGSELECT> getTrim2()
  {
    if (this.trim2 == null)
    {
      return Collections.emptyList();
    }
    return this.trim2;
  }
  
  public void setSenseAgreement(IFCBOOLEAN senseAgreement)
  {
    this.senseAgreement = senseAgreement;
  }
  
  public IFCBOOLEAN getSenseAgreement()
  {
    return this.senseAgreement;
  }
  
  public void setMasterRepresentation(IFCTRIMMINGPREFERENCE masterRepresentation)
  {
    this.masterRepresentation = masterRepresentation;
  }
  
  public IFCTRIMMINGPREFERENCE getMasterRepresentation()
  {
    return this.masterRepresentation;
  }
}
