/*
 * Defines the four opening-type constants used as the predefined type of IFCOPENINGELEMENT; the
 * private constructor keeps the set fixed at these shared instances.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCOPENINGELEMENTTYPEENUM extends ENUMERATION {
    public final static IFCOPENINGELEMENTTYPEENUM OPENING       = new IFCOPENINGELEMENTTYPEENUM("OPENING");
    public final static IFCOPENINGELEMENTTYPEENUM RECESS        = new IFCOPENINGELEMENTTYPEENUM("RECESS");
    public final static IFCOPENINGELEMENTTYPEENUM USERDEFINED   = new IFCOPENINGELEMENTTYPEENUM("USERDEFINED");
    public final static IFCOPENINGELEMENTTYPEENUM NOTDEFINED    = new IFCOPENINGELEMENTTYPEENUM("NOTDEFINED");

    /**
     * Only reachable from the static initialisers above.
     */
    private IFCOPENINGELEMENTTYPEENUM(String name) {
        super(name);
    }
}
