/*
 * Offers five fixed geographic element kinds as shared constant instances, each passing its own
 * field name as a string to ENUMERATION. The private constructor keeps other classes from creating
 * more.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCGEOGRAPHICELEMENTTYPEENUM 
    extends ENUMERATION
{
  public final static IFCGEOGRAPHICELEMENTTYPEENUM SOIL_BORING_POINT 
    = new IFCGEOGRAPHICELEMENTTYPEENUM("SOIL_BORING_POINT");
  
  public final static IFCGEOGRAPHICELEMENTTYPEENUM TERRAIN 
    = new IFCGEOGRAPHICELEMENTTYPEENUM("TERRAIN");

  public final static IFCGEOGRAPHICELEMENTTYPEENUM VEGETATION 
    = new IFCGEOGRAPHICELEMENTTYPEENUM("VEGETATION");

  /**
   * USERDEFINED and NOTDEFINED are built the same way as the three specific kinds.
   */
  public final static IFCGEOGRAPHICELEMENTTYPEENUM USERDEFINED 
    = new IFCGEOGRAPHICELEMENTTYPEENUM("USERDEFINED");
  
  public final static IFCGEOGRAPHICELEMENTTYPEENUM NOTDEFINED 
    = new IFCGEOGRAPHICELEMENTTYPEENUM("NOTDEFINED");
  
  private IFCGEOGRAPHICELEMENTTYPEENUM(final String typeName)
  {
    super(typeName);
  }
}
