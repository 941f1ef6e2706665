package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * <b>IfcInventoryTypeEnum </b>
 */
public class IFCINVENTORYTYPEENUM extends ENUMERATION {
  public final static IFCINVENTORYTYPEENUM ASSETINVENTORY = new IFCINVENTORYTYPEENUM ("ASSETINVENTORY");
  public final static IFCINVENTORYTYPEENUM SPACEINVENTORY = new IFCINVENTORYTYPEENUM ("SPACEINVENTORY");
  public final static IFCINVENTORYTYPEENUM FURNITUREINVENTORY = new IFCINVENTORYTYPEENUM ("FURNITUREINVENTORY");
  public final static IFCINVENTORYTYPEENUM USERDEFINED = new IFCINVENTORYTYPEENUM ("USERDEFINED");
  public final static IFCINVENTORYTYPEENUM NOTDEFINED = new IFCINVENTORYTYPEENUM ("NOTDEFINED");

  /**
   * Private, so no instances beyond these five constants can be made with new outside the class;
   * each passes its own name to ENUMERATION.
   */
  private IFCINVENTORYTYPEENUM ( String e ) {
    super( e );
  }
}
