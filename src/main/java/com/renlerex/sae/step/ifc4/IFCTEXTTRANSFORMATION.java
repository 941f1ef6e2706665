/*
 * Wraps a string value as a text transformation by passing it to the STRING base.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.STRING;

public class IFCTEXTTRANSFORMATION extends STRING {

    public IFCTEXTTRANSFORMATION() {
    }

    public IFCTEXTTRANSFORMATION(String value) {
        super(value);
    }
}
