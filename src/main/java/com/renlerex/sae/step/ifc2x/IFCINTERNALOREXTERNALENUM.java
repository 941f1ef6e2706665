/*
 * Fixed set of three enumeration values, each passing its own name string to the ENUMERATION base.
 * The private constructor stops other code from creating more, so these three constants are the
 * only instances.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * <b>IfcInternalOrExternalEnum </b>
 */
public class IFCINTERNALOREXTERNALENUM extends ENUMERATION {
  public final static IFCINTERNALOREXTERNALENUM INTERNAL = new IFCINTERNALOREXTERNALENUM ("INTERNAL");
  public final static IFCINTERNALOREXTERNALENUM EXTERNAL = new IFCINTERNALOREXTERNALENUM ("EXTERNAL");
  public final static IFCINTERNALOREXTERNALENUM NOTDEFINED = new IFCINTERNALOREXTERNALENUM ("NOTDEFINED");

  private IFCINTERNALOREXTERNALENUM ( String e ) {
    super( e );
  }
}
