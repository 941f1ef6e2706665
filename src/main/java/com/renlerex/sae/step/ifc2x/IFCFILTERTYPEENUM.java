/*
 * Closed set of seven filter kinds, each a shared constant whose value is its own name.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCFILTERTYPEENUM 
  extends ENUMERATION 
{


  public final static IFCFILTERTYPEENUM AIRPARTICLEFILTER = new IFCFILTERTYPEENUM("AIRPARTICLEFILTER");
  public final static IFCFILTERTYPEENUM ODORFILTER     = new IFCFILTERTYPEENUM("ODORFILTER");
  public final static IFCFILTERTYPEENUM OILFILTER   = new IFCFILTERTYPEENUM("OILFILTER");
  public final static IFCFILTERTYPEENUM STRAINER   = new IFCFILTERTYPEENUM("STRAINER");
  public final static IFCFILTERTYPEENUM WATERFILTER   = new IFCFILTERTYPEENUM("WATERFILTER");
  public final static IFCFILTERTYPEENUM USERDEFINED   = new IFCFILTERTYPEENUM("USERDEFINED");
  public final static IFCFILTERTYPEENUM NOTDEFINED   = new IFCFILTERTYPEENUM("NOTDEFINED");

  /**
   * Private, so the seven constants above are the only instances this class creates.
   */
  private IFCFILTERTYPEENUM(String value)
  {
    super(value);
  }
}
