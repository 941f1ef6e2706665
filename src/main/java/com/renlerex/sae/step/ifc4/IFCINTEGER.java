/*
 * Integer simple value, built empty or from a string, with no double constructor.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.INTEGER;

/**
 * Integer simple value.
 */

public class IFCINTEGER extends INTEGER implements IFCSIMPLEVALUE {

    public IFCINTEGER() {
    }

    public IFCINTEGER(String value) {
        super(value);
    }
}
