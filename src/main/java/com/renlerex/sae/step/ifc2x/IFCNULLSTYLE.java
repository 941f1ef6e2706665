/*
 * Single-constant enumeration, NULL, usable as a presentation style selection; the private
 * constructor prevents other instances.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCNULLSTYLE
    extends ENUMERATION
    implements IFCPRESENTATIONSTYLESELECT
{

    public static final IFCNULLSTYLE NULL = new IFCNULLSTYLE("NULL");

    private IFCNULLSTYLE(String value)
    {
        super(value);
    }

}
