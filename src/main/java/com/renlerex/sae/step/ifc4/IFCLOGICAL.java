package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.LOGICAL;

public class IFCLOGICAL extends LOGICAL implements IFCSIMPLEVALUE {
    public static final IFCLOGICAL T = new IFCLOGICAL("TRUE");            //The value true.
    public static final IFCLOGICAL F = new IFCLOGICAL("FALSE");           //The value false.
    public static final IFCLOGICAL U = new IFCLOGICAL("UNKNOWN");         //The value is unknown.

    /**
     * Public constructor, so instances beyond T, F and U can exist; identity with them is not
     * guaranteed.
     */
    public IFCLOGICAL(final String value) {
        super(value);
    }

}
