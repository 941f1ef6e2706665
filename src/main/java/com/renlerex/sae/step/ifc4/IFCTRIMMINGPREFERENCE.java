/*
 * Defines a fixed set of three trimming preference constants, each built by passing its name to
 * the parent enumeration. The private constructor stops other code from creating further
 * instances.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCTRIMMINGPREFERENCE extends ENUMERATION
{
  public static final IFCTRIMMINGPREFERENCE CARTESIAN = new IFCTRIMMINGPREFERENCE("CARTESIAN");
  public static final IFCTRIMMINGPREFERENCE PARAMETER = new IFCTRIMMINGPREFERENCE("PARAMETER");
  public static final IFCTRIMMINGPREFERENCE UNSPECIFIED = new IFCTRIMMINGPREFERENCE("UNSPECIFIED");
  
  private IFCTRIMMINGPREFERENCE(String name)
  {
    super(name);
  }
}
