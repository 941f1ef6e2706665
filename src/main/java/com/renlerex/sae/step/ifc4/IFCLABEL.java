/*
 * String-backed simple value type; its constructors just defer to STRING.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.STRING;

public class IFCLABEL extends STRING implements IFCSIMPLEVALUE {

    public IFCLABEL() {
    }

    public IFCLABEL(String value) {
        super(value);
    }
}
