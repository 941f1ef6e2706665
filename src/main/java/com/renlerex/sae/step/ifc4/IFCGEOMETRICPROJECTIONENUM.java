/*
 * Supplies nine fixed projection kinds as shared constant instances of an ENUMERATION subclass:
 * seven named views plus USERDEFINED and NOTDEFINED. The private constructor means other classes
 * can only use these fields and cannot build new values.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCGEOMETRICPROJECTIONENUM 
    extends ENUMERATION
{
  /**
   * Each string passed to the superclass matches its field name exactly, underscores included, so
   * ELEVATION_VIEW carries "ELEVATION_VIEW".
   */
  public final static IFCGEOMETRICPROJECTIONENUM ELEVATION_VIEW 
  = new IFCGEOMETRICPROJECTIONENUM("ELEVATION_VIEW");
  
  public final static IFCGEOMETRICPROJECTIONENUM GRAPH_VIEW 
  = new IFCGEOMETRICPROJECTIONENUM("GRAPH_VIEW");

  public final static IFCGEOMETRICPROJECTIONENUM MODEL_VIEW 
  = new IFCGEOMETRICPROJECTIONENUM("MODEL_VIEW");

  public final static IFCGEOMETRICPROJECTIONENUM PLAN_VIEW 
  = new IFCGEOMETRICPROJECTIONENUM("PLAN_VIEW");

  public final static IFCGEOMETRICPROJECTIONENUM REFLECTED_PLAN_VIEW 
  = new IFCGEOMETRICPROJECTIONENUM("REFLECTED_PLAN_VIEW");

  public final static IFCGEOMETRICPROJECTIONENUM SECTION_VIEW 
  = new IFCGEOMETRICPROJECTIONENUM("SECTION_VIEW");
  
  public final static IFCGEOMETRICPROJECTIONENUM SKETCH_VIEW 
  = new IFCGEOMETRICPROJECTIONENUM("SKETCH_VIEW");
 
  public final static IFCGEOMETRICPROJECTIONENUM USERDEFINED 
    = new IFCGEOMETRICPROJECTIONENUM("USERDEFINED");

  public final static IFCGEOMETRICPROJECTIONENUM NOTDEFINED 
    = new IFCGEOMETRICPROJECTIONENUM("NOTDEFINED");
  
  /**
   * Hands the name to the ENUMERATION constructor and stores nothing in this class.
   */
  private IFCGEOMETRICPROJECTIONENUM(final String typeName)
  {
    super(typeName);
  }
}
