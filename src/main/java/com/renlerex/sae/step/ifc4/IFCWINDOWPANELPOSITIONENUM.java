/*
 * Defines a closed set of six panel-position constants as instances of an ENUMERATION subclass,
 * each built from its own name as its string value.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCWINDOWPANELPOSITIONENUM
    extends ENUMERATION
{
    /**
     * Because the constructor is private, the six constants below are the only instances other
     * classes can obtain.
     */
    private IFCWINDOWPANELPOSITIONENUM(String val) {
        super(val);
    }

    public static final IFCWINDOWPANELPOSITIONENUM BOTTOM = new IFCWINDOWPANELPOSITIONENUM("BOTTOM");
    public static final IFCWINDOWPANELPOSITIONENUM LEFT = new IFCWINDOWPANELPOSITIONENUM("LEFT");
    public static final IFCWINDOWPANELPOSITIONENUM MIDDLE = new IFCWINDOWPANELPOSITIONENUM("MIDDLE");
    public static final IFCWINDOWPANELPOSITIONENUM RIGHT = new IFCWINDOWPANELPOSITIONENUM("RIGHT");
    public static final IFCWINDOWPANELPOSITIONENUM TOP = new IFCWINDOWPANELPOSITIONENUM("TOP");
    public static final IFCWINDOWPANELPOSITIONENUM NOTDEFINED = new IFCWINDOWPANELPOSITIONENUM("NOTDEFINED");
}
