/*
 * Closed set of five light fixture type constants. IFCLIGHTFIXTURE and IFCLIGHTFIXTURETYPE both
 * use it for their predefined type.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCLIGHTFIXTURETYPEENUM extends ENUMERATION {


    public static final IFCLIGHTFIXTURETYPEENUM DIRECTIONSOURCE = new IFCLIGHTFIXTURETYPEENUM("DIRECTIONSOURCE");

    public static final IFCLIGHTFIXTURETYPEENUM POINTSOURCE = new IFCLIGHTFIXTURETYPEENUM("POINTSOURCE");

    public static final IFCLIGHTFIXTURETYPEENUM SECURITYLIGHTING = new IFCLIGHTFIXTURETYPEENUM("SECURITYLIGHTING");

    public static final IFCLIGHTFIXTURETYPEENUM USERDEFINED = new IFCLIGHTFIXTURETYPEENUM("USERDEFINED");

    public static final IFCLIGHTFIXTURETYPEENUM NOTDEFINED = new IFCLIGHTFIXTURETYPEENUM("NOTDEFINED");

    /**
     * Private, so code outside this class cannot create further values beyond the five shared
     * constants.
     */
    private IFCLIGHTFIXTURETYPEENUM(String value) {
        super(value);
    }
}
