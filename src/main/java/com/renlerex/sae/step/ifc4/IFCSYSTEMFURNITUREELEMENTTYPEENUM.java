/*
 * Defines the set of predefined system furniture types as shared constants, each handing its own
 * name as a string to the ENUMERATION base.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCSYSTEMFURNITUREELEMENTTYPEENUM extends ENUMERATION
{
    /**
     * Private, so code outside this class cannot create further values, and the five constants
     * below are the full set.
     */
    private IFCSYSTEMFURNITUREELEMENTTYPEENUM(String value)
    {
        super(value);
    }

    public static final IFCSYSTEMFURNITUREELEMENTTYPEENUM PANEL = new IFCSYSTEMFURNITUREELEMENTTYPEENUM("PANEL");
    public static final IFCSYSTEMFURNITUREELEMENTTYPEENUM SUBRACK = new IFCSYSTEMFURNITUREELEMENTTYPEENUM("SUBRACK");
    public static final IFCSYSTEMFURNITUREELEMENTTYPEENUM WORKSURFACE = new IFCSYSTEMFURNITUREELEMENTTYPEENUM("WORKSURFACE");
    public static final IFCSYSTEMFURNITUREELEMENTTYPEENUM USERDEFINED = new IFCSYSTEMFURNITUREELEMENTTYPEENUM("USERDEFINED");
    public static final IFCSYSTEMFURNITUREELEMENTTYPEENUM NOTDEFINED = new IFCSYSTEMFURNITUREELEMENTTYPEENUM("NOTDEFINED");
}
