/*
 * Defines the five document status values as constants over ENUMERATION; each constant passes its
 * name string to the superclass.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCDOCUMENTSTATUSENUM extends ENUMERATION {

    /**
     * Private, so outside code can use only the five constants declared below.
     */
    private IFCDOCUMENTSTATUSENUM(String value) {
        super(value);
    }

    public static final IFCDOCUMENTSTATUSENUM DRAFT = new IFCDOCUMENTSTATUSENUM("DRAFT");
    public static final IFCDOCUMENTSTATUSENUM FINAL = new IFCDOCUMENTSTATUSENUM("FINAL");
    public static final IFCDOCUMENTSTATUSENUM FINALDRAFT = new IFCDOCUMENTSTATUSENUM("FINALDRAFT");
    public static final IFCDOCUMENTSTATUSENUM REVISION = new IFCDOCUMENTSTATUSENUM("REVISION");
    public static final IFCDOCUMENTSTATUSENUM NOTDEFINED = new IFCDOCUMENTSTATUSENUM("NOTDEFINED");

}
