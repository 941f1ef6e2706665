/*
 * Holds a closed set of shared navigation element type constants, each passing its own name as the
 * string value to the ENUMERATION base class.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCNAVIGATIONELEMENTTYPEENUM extends ENUMERATION {

    public final static IFCNAVIGATIONELEMENTTYPEENUM BEACON =
        new IFCNAVIGATIONELEMENTTYPEENUM("BEACON");
    public final static IFCNAVIGATIONELEMENTTYPEENUM BUOY =
        new IFCNAVIGATIONELEMENTTYPEENUM("BUOY");
    public final static IFCNAVIGATIONELEMENTTYPEENUM USERDEFINED =
        new IFCNAVIGATIONELEMENTTYPEENUM("USERDEFINED");
    public final static IFCNAVIGATIONELEMENTTYPEENUM NOTDEFINED =
        new IFCNAVIGATIONELEMENTTYPEENUM("NOTDEFINED");

    /**
     * Private, so other classes cannot make new values and can use only the four constants above.
     */
    private IFCNAVIGATIONELEMENTTYPEENUM(String value) {
        super(value);
    }
}
