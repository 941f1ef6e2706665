/*
 * A SuperRoot subtype with no attributes of its own and only a no-argument constructor.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

public class IFCPRESENTATIONITEM extends SuperRoot {

    public IFCPRESENTATIONITEM() {
        super();
    }
}
