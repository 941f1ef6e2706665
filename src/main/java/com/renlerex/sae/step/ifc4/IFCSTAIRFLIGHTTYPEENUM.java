/*
 * Defines the fixed set of stair flight shape values as constants, each built from its key string
 * and handed to the ENUMERATION base.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCSTAIRFLIGHTTYPEENUM extends ENUMERATION {
    public static final IFCSTAIRFLIGHTTYPEENUM CURVED = new IFCSTAIRFLIGHTTYPEENUM("CURVED");
    public static final IFCSTAIRFLIGHTTYPEENUM FREEFORM = new IFCSTAIRFLIGHTTYPEENUM("FREEFORM");
    public static final IFCSTAIRFLIGHTTYPEENUM SPIRAL = new IFCSTAIRFLIGHTTYPEENUM("SPIRAL");
    public static final IFCSTAIRFLIGHTTYPEENUM STRAIGHT = new IFCSTAIRFLIGHTTYPEENUM("STRAIGHT");
    public static final IFCSTAIRFLIGHTTYPEENUM WINDER = new IFCSTAIRFLIGHTTYPEENUM("WINDER");
    public static final IFCSTAIRFLIGHTTYPEENUM USERDEFINED = new IFCSTAIRFLIGHTTYPEENUM("USERDEFINED");
    public static final IFCSTAIRFLIGHTTYPEENUM NOTDEFINED = new IFCSTAIRFLIGHTTYPEENUM("NOTDEFINED");

    /**
     * Private, so outside code cannot create more instances with new; the seven constants above
     * are the only values this class makes.
     */
    private IFCSTAIRFLIGHTTYPEENUM(String key) {
        super(key);
    }
}
