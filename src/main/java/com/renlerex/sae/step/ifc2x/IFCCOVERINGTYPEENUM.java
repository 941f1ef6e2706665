/*
 * Defines the fixed set of covering kinds as ten static instances, each carrying its own name
 * string in the ENUMERATION superclass. USERDEFINED and NOTDEFINED sit alongside the eight named
 * kinds. It is the value type of the predefinedType field in both IFCCOVERING and IFCCOVERINGTYPE.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCCOVERINGTYPEENUM
    extends ENUMERATION
{
    public final static IFCCOVERINGTYPEENUM CEILING = new IFCCOVERINGTYPEENUM("CEILING");

    public final static IFCCOVERINGTYPEENUM FLOORING = new IFCCOVERINGTYPEENUM("FLOORING");

    public final static IFCCOVERINGTYPEENUM CLADDING = new IFCCOVERINGTYPEENUM("CLADDING");

    public final static IFCCOVERINGTYPEENUM ROOFING = new IFCCOVERINGTYPEENUM("ROOFING");

    public final static IFCCOVERINGTYPEENUM INSULATION = new IFCCOVERINGTYPEENUM("INSULATION");

    public final static IFCCOVERINGTYPEENUM MEMBRANE = new IFCCOVERINGTYPEENUM("MEMBRANE");

    public final static IFCCOVERINGTYPEENUM SLEEVING = new IFCCOVERINGTYPEENUM("SLEEVING");

    public final static IFCCOVERINGTYPEENUM WRAPPING = new IFCCOVERINGTYPEENUM("WRAPPING");

    public final static IFCCOVERINGTYPEENUM USERDEFINED = new IFCCOVERINGTYPEENUM("USERDEFINED");

    public final static IFCCOVERINGTYPEENUM NOTDEFINED = new IFCCOVERINGTYPEENUM("NOTDEFINED");

    /**
     * Private, so no instances beyond the constants above can be created with new.
     */
    private IFCCOVERINGTYPEENUM(String s)
    {
        super(s);
    }

}
