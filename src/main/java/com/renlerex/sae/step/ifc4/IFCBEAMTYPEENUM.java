/*
 * Defines a closed set of fourteen beam kinds as constant instances of ENUMERATION. Each constant
 * passes its own name as the text for the parent constructor.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCBEAMTYPEENUM extends ENUMERATION {

    public static final IFCBEAMTYPEENUM BEAM = new IFCBEAMTYPEENUM("BEAM");
    public static final IFCBEAMTYPEENUM CORNICE = new IFCBEAMTYPEENUM("CORNICE");
    public static final IFCBEAMTYPEENUM DIAPHRAGM = new IFCBEAMTYPEENUM("DIAPHRAGM");
    public static final IFCBEAMTYPEENUM EDGEBEAM = new IFCBEAMTYPEENUM("EDGEBEAM");
    public static final IFCBEAMTYPEENUM GIRDER_SEGMENT = new IFCBEAMTYPEENUM("GIRDER_SEGMENT");
    public static final IFCBEAMTYPEENUM HATSTONE = new IFCBEAMTYPEENUM("HATSTONE");
    public static final IFCBEAMTYPEENUM HOLLOWCORE = new IFCBEAMTYPEENUM("HOLLOWCORE");
    public static final IFCBEAMTYPEENUM JOIST = new IFCBEAMTYPEENUM("JOIST");
    public static final IFCBEAMTYPEENUM LINTEL = new IFCBEAMTYPEENUM("LINTEL");
    public static final IFCBEAMTYPEENUM PIERCAP = new IFCBEAMTYPEENUM("PIERCAP");
    public static final IFCBEAMTYPEENUM SPANDREL = new IFCBEAMTYPEENUM("SPANDREL");
    public static final IFCBEAMTYPEENUM T_BEAM = new IFCBEAMTYPEENUM("T_BEAM");
    public static final IFCBEAMTYPEENUM USERDEFINED = new IFCBEAMTYPEENUM("USERDEFINED");
    public static final IFCBEAMTYPEENUM NOTDEFINED = new IFCBEAMTYPEENUM("NOTDEFINED");

    /**
     * Being private, new instances can be made only inside this class, and the fourteen constants
     * are the only ones it makes.
     */
    private IFCBEAMTYPEENUM(String ifcbeamtypeenum) {
        super(ifcbeamtypeenum);
    }
}
