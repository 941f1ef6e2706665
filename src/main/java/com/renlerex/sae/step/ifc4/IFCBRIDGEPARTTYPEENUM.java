/*
 * Defines a closed set of twelve bridge part type constants, each created once when the class
 * loads. Each constant is built with its own field name as the string handed to ENUMERATION.
 * Because the constructor is private, code outside this class cannot create further instances.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCBRIDGEPARTTYPEENUM
    extends ENUMERATION
{
    public static final IFCBRIDGEPARTTYPEENUM ABUTMENT
        = new IFCBRIDGEPARTTYPEENUM("ABUTMENT");
    public static final IFCBRIDGEPARTTYPEENUM DECK
        = new IFCBRIDGEPARTTYPEENUM("DECK");
    public static final IFCBRIDGEPARTTYPEENUM DECK_SEGMENT
        = new IFCBRIDGEPARTTYPEENUM("DECK_SEGMENT");
    public static final IFCBRIDGEPARTTYPEENUM FOUNDATION
        = new IFCBRIDGEPARTTYPEENUM("FOUNDATION");
    public static final IFCBRIDGEPARTTYPEENUM PIER
        = new IFCBRIDGEPARTTYPEENUM("PIER");
    public static final IFCBRIDGEPARTTYPEENUM PIER_SEGMENT
        = new IFCBRIDGEPARTTYPEENUM("PIER_SEGMENT");
    public static final IFCBRIDGEPARTTYPEENUM PYLON
        = new IFCBRIDGEPARTTYPEENUM("PYLON");
    public static final IFCBRIDGEPARTTYPEENUM SUBSTRUCTURE
        = new IFCBRIDGEPARTTYPEENUM("SUBSTRUCTURE");
    public static final IFCBRIDGEPARTTYPEENUM SUPERSTRUCTURE
        = new IFCBRIDGEPARTTYPEENUM("SUPERSTRUCTURE");
    public static final IFCBRIDGEPARTTYPEENUM SURFACESTRUCTURE
         = new IFCBRIDGEPARTTYPEENUM("SURFACESTRUCTURE");
    /**
     * USERDEFINED and NOTDEFINED are separate objects from the constants of the same names in
     * IFCBRIDGETYPEENUM.
     */
    public static final IFCBRIDGEPARTTYPEENUM USERDEFINED
         = new IFCBRIDGEPARTTYPEENUM("USERDEFINED");
    public static final IFCBRIDGEPARTTYPEENUM NOTDEFINED
        = new IFCBRIDGEPARTTYPEENUM("NOTDEFINED");
    
    /**
     * Passes the name unchanged to ENUMERATION; for example, DECK_SEGMENT carries "DECK_SEGMENT".
     */
    private IFCBRIDGEPARTTYPEENUM(String value) {
        super(value);
    }
}
