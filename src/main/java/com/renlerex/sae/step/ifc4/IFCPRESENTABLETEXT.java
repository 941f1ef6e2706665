/*
 * Wraps a text value as a STRING subtype, built either empty or from a given String.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.STRING;

public class IFCPRESENTABLETEXT extends STRING {

    public IFCPRESENTABLETEXT() {
        super();
    }

    public IFCPRESENTABLETEXT(String value) {
        super(value);
    }
}
