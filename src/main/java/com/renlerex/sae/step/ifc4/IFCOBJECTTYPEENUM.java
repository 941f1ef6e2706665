/*
 * Provides eight shared object type constants, each created from its own name through the private
 * constructor and passed to ENUMERATION.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCOBJECTTYPEENUM extends ENUMERATION {

    public final static IFCOBJECTTYPEENUM PRODUCT = new IFCOBJECTTYPEENUM("PRODUCT");
    public final static IFCOBJECTTYPEENUM PROCESS = new IFCOBJECTTYPEENUM("PROCESS");
    public final static IFCOBJECTTYPEENUM CONTROL = new IFCOBJECTTYPEENUM("CONTROL");
    public final static IFCOBJECTTYPEENUM RESOURCE = new IFCOBJECTTYPEENUM("RESOURCE");
    public final static IFCOBJECTTYPEENUM ACTOR = new IFCOBJECTTYPEENUM("ACTOR");
    public final static IFCOBJECTTYPEENUM GROUP = new IFCOBJECTTYPEENUM("GROUP");
    public final static IFCOBJECTTYPEENUM PROJECT = new IFCOBJECTTYPEENUM("PROJECT");
    /**
     * Unlike IFCOBJECTIVEENUM and IFCNAVIGATIONELEMENTTYPEENUM, this set has NOTDEFINED but no
     * USERDEFINED constant.
     */
    public final static IFCOBJECTTYPEENUM NOTDEFINED = new IFCOBJECTTYPEENUM("NOTDEFINED");

    private IFCOBJECTTYPEENUM(String value) {
        super(value);
    }
}
