/*
 * Defines the four solar device kinds as shared constants; the private constructor keeps them the
 * only instances, so identical kinds are the same object.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCSOLARDEVICETYPEENUM extends ENUMERATION {

    public static final IFCSOLARDEVICETYPEENUM SOLARCOLLECTOR = new IFCSOLARDEVICETYPEENUM("SOLARCOLLECTOR");
    public static final IFCSOLARDEVICETYPEENUM SOLARPANEL = new IFCSOLARDEVICETYPEENUM("SOLARPANEL");
    public static final IFCSOLARDEVICETYPEENUM USERDEFINED = new IFCSOLARDEVICETYPEENUM("USERDEFINED");
    public static final IFCSOLARDEVICETYPEENUM NOTDEFINED = new IFCSOLARDEVICETYPEENUM("NOTDEFINED");

    private IFCSOLARDEVICETYPEENUM(String value) {
        super(value);
    }
}
