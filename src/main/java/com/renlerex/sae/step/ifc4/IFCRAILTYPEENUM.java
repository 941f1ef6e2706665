/*
 * Eight fixed rail kinds, each a private-constructed instance wrapping a string equal to its
 * constant name.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Enumeration defining the specific predefined types of an ifcrail type object.
 */
public class IFCRAILTYPEENUM extends ENUMERATION {


    public static final IFCRAILTYPEENUM BLADE = new IFCRAILTYPEENUM("BLADE");
    public static final IFCRAILTYPEENUM CHECKRAIL = new IFCRAILTYPEENUM("CHECKRAIL");
    /**
     * This is a separate object from IFCRAILINGTYPEENUM.GUARDRAIL, and the two classes are not
     * interchangeable.
     */
    public static final IFCRAILTYPEENUM GUARDRAIL = new IFCRAILTYPEENUM("GUARDRAIL");
    public static final IFCRAILTYPEENUM RACKRAIL = new IFCRAILTYPEENUM("RACKRAIL");
    public static final IFCRAILTYPEENUM RAIL = new IFCRAILTYPEENUM("RAIL");
    public static final IFCRAILTYPEENUM STOCKRAIL = new IFCRAILTYPEENUM("STOCKRAIL");
    public static final IFCRAILTYPEENUM USERDEFINED = new IFCRAILTYPEENUM("USERDEFINED");
    public static final IFCRAILTYPEENUM NOTDEFINED = new IFCRAILTYPEENUM("NOTDEFINED");


    /**
     * Private, so these eight constants are the only instances this class creates.
     */
    private IFCRAILTYPEENUM(String value) {
        super(value);
    }

}
