/*
 * Offers one shared NULL constant that can be used wherever a presentation style selection is
 * expected.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCNULLSTYLE extends ENUMERATION implements IFCPRESENTATIONSTYLESELECT {

    public final static IFCNULLSTYLE NULL = new IFCNULLSTYLE("NULL");

    private IFCNULLSTYLE(String value) {
        super(value);
    }
}
