/*
 * Six air terminal type codes, four concrete kinds plus USERDEFINED and NOTDEFINED; each constant
 * hands its own name to the ENUMERATION base.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCAIRTERMINALTYPEENUM extends ENUMERATION {

    public static final IFCAIRTERMINALTYPEENUM DIFFUSER = new IFCAIRTERMINALTYPEENUM("DIFFUSER");

    public static final IFCAIRTERMINALTYPEENUM GRILLE = new IFCAIRTERMINALTYPEENUM("GRILLE");

    public static final IFCAIRTERMINALTYPEENUM LOUVRE = new IFCAIRTERMINALTYPEENUM("LOUVRE");

    public static final IFCAIRTERMINALTYPEENUM REGISTER = new IFCAIRTERMINALTYPEENUM("REGISTER");

    public static final IFCAIRTERMINALTYPEENUM USERDEFINED = new IFCAIRTERMINALTYPEENUM("USERDEFINED");

    public static final IFCAIRTERMINALTYPEENUM NOTDEFINED = new IFCAIRTERMINALTYPEENUM("NOTDEFINED");

    /**
     * Private, so callers choose among the six constants and cannot create further values outside
     * this class.
     */
    private IFCAIRTERMINALTYPEENUM(String value) {
        super(value);
    }

}
