/*
 * Holds a trimmed curve: a basis curve, two trimming lists, a sense flag and a trimming
 * preference. The trimming lists start as empty vectors, so a default-built instance has non-null
 * trims until a setter replaces them. The attribute lists going in and out use different layouts,
 * because getAllAttributes adds a dimension entry first and two inverse entries last.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;

import java.util.ArrayList;
import java.util.List;

public class IFCTRIMMEDCURVE extends IFCBOUNDEDCURVE
{
  protected IFCCURVE basisCurve;
  /**
   * Setters replace these vectors by reference, so a null or a vector shared with the caller is
   * kept as given.
   */
  protected IFCTRIMMINGSELECT_VECTOR trim1 = new IFCTRIMMINGSELECT_VECTOR();
  protected IFCTRIMMINGSELECT_VECTOR trim2 = new IFCTRIMMINGSELECT_VECTOR();
  protected BOOLEAN senseAgreement;
  protected IFCTRIMMINGPREFERENCE masterRepresentation;


  public IFCTRIMMEDCURVE()
  {
  }


  public IFCTRIMMEDCURVE(IFCCURVE pBasisCurve, IFCTRIMMINGSELECT_VECTOR pTrim1, IFCTRIMMINGSELECT_VECTOR pTrim2,
      BOOLEAN pSenseAgreement, IFCTRIMMINGPREFERENCE pMasterRepresentation)
  {
    setBasisCurve(pBasisCurve);
    setTrim1(pTrim1);
    setTrim2(pTrim2);
    setSenseAgreement(pSenseAgreement);
    setMasterRepresentation(pMasterRepresentation);
  }


  @Override
  public void setAllAttributes(List pAttrList)
  {
    // Expects five entries with the basis curve at index 0. Index 3 must hold the library's
    // BOOLEAN type, not java.lang.Boolean, or the cast fails.
    setBasisCurve((IFCCURVE) pAttrList.get(0));
    setTrim1((IFCTRIMMINGSELECT_VECTOR) pAttrList.get(1));
    setTrim2((IFCTRIMMINGSELECT_VECTOR) pAttrList.get(2));
    setSenseAgreement((BOOLEAN) pAttrList.get(3));
    setMasterRepresentation((IFCTRIMMINGPREFERENCE) pAttrList.get(4));
  }


  @Override
  public List getAllAttributes()
  {
    List r = new ArrayList();
    // getDim comes first, which moves the basis curve to index 1 and every later attribute up by
    // one, so this list cannot be passed straight back to setAllAttributes.
    r.add(getDim());
    r.add(getBasisCurve());
    r.add(getTrim1());
    r.add(getTrim2());
    r.add(getSenseAgreement());
    r.add(getMasterRepresentation());
    r.add(getLayerAssignments());
    r.add(getStyledByItem());
    return r;
  }


  public void setBasisCurve(IFCCURVE pBasisCurve)
  {
    basisCurve = pBasisCurve;
  }


  public IFCCURVE getBasisCurve()
  {
    return basisCurve;
  }


  public void setTrim1(IFCTRIMMINGSELECT_VECTOR pTrim1)
  {
    trim1 = pTrim1;
  }


  public IFCTRIMMINGSELECT_VECTOR getTrim1()
  {
    return trim1;
  }


  public void setTrim2(IFCTRIMMINGSELECT_VECTOR pTrim2)
  {
    trim2 = pTrim2;
  }


  public IFCTRIMMINGSELECT_VECTOR getTrim2()
  {
    return trim2;
  }


  public void setSenseAgreement(BOOLEAN pSenseAgreement)
  {
    senseAgreement = pSenseAgreement;
  }


  public BOOLEAN getSenseAgreement()
  {
    return senseAgreement;
  }


  public void setMasterRepresentation(IFCTRIMMINGPREFERENCE pMasterRepresentation)
  {
    masterRepresentation = pMasterRepresentation;
  }


  public IFCTRIMMINGPREFERENCE getMasterRepresentation()
  {
    return masterRepresentation;
  }

}
