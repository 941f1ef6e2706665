/*
 * Wraps a string as presentable text, usable wherever an IFCSIMPLEVALUE is accepted; the string
 * constructor hands its argument to STRING.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.STRING;

public class IFCPRESENTABLETEXT extends STRING implements IFCSIMPLEVALUE {
    
    public IFCPRESENTABLETEXT() {
    }
    
    public IFCPRESENTABLETEXT(String parameterString) {
        super(parameterString);
    }
    
}
