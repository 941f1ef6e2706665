/*
 * Defines the three trimming preferences a trimmed curve can record as its master representation,
 * as shared constant instances built from their names; the private constructor keeps other code
 * from adding values.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCTRIMMINGPREFERENCE extends ENUMERATION
{
  public static final IFCTRIMMINGPREFERENCE CARTESIAN = new IFCTRIMMINGPREFERENCE("CARTESIAN");
  public static final IFCTRIMMINGPREFERENCE PARAMETER = new IFCTRIMMINGPREFERENCE("PARAMETER");
  public static final IFCTRIMMINGPREFERENCE UNSPECIFIED = new IFCTRIMMINGPREFERENCE("UNSPECIFIED");


  private IFCTRIMMINGPREFERENCE(String pName)
  {
    super(pName);
  }

}
