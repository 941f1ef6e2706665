/*
 * Integer value type that passes its optional string straight to INTEGER.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.INTEGER;

public class IFCHOURINDAY extends INTEGER {
    public IFCHOURINDAY() {
        super();
    }

    public IFCHOURINDAY(String init) {
        super(init);
    }
}
