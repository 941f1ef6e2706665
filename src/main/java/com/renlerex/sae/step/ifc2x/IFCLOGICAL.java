/*
 * Wraps a three-valued logical as a simple value, with shared constants for true, false and
 * unknown built from their text forms.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.LOGICAL;

public class IFCLOGICAL extends  LOGICAL implements IFCSIMPLEVALUE {

    public static final IFCLOGICAL T = new IFCLOGICAL("TRUE");
    public static final IFCLOGICAL F = new IFCLOGICAL("FALSE");
    public static final IFCLOGICAL U = new IFCLOGICAL("UNKNOWN");

    public IFCLOGICAL(String s) {
        super(s);
    }
}
