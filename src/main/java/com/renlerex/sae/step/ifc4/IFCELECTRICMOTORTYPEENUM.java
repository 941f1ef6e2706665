/*
 * Defines the seven allowed electric motor type values as shared constants, each built from its
 * name string by the ENUMERATION base class; USERDEFINED and NOTDEFINED sit alongside the five
 * concrete kinds.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCELECTRICMOTORTYPEENUM extends ENUMERATION
{
    public static final IFCELECTRICMOTORTYPEENUM DC                      = new IFCELECTRICMOTORTYPEENUM("DC");

    public static final IFCELECTRICMOTORTYPEENUM INDUCTION               = new IFCELECTRICMOTORTYPEENUM("INDUCTION");

    public static final IFCELECTRICMOTORTYPEENUM POLYPHASE               = new IFCELECTRICMOTORTYPEENUM("POLYPHASE");

    public static final IFCELECTRICMOTORTYPEENUM RELUCTANCESYNCHRONOUS   = new IFCELECTRICMOTORTYPEENUM("RELUCTANCESYNCHRONOUS");

    public static final IFCELECTRICMOTORTYPEENUM SYNCHRONOUS             = new IFCELECTRICMOTORTYPEENUM("SYNCHRONOUS");

    public static final IFCELECTRICMOTORTYPEENUM USERDEFINED             = new IFCELECTRICMOTORTYPEENUM("USERDEFINED");

    public static final IFCELECTRICMOTORTYPEENUM NOTDEFINED              = new IFCELECTRICMOTORTYPEENUM("NOTDEFINED");

    /**
     * Private, so other code cannot create values beyond the seven constants above.
     */
    private IFCELECTRICMOTORTYPEENUM(String value)
    {
        super(value);
    }
}
