/*
 * Lists eleven fixed annotation type values as shared constants, each built from the text of its
 * own name. IFCANNOTATION stores one of them in its predefinedType field.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCANNOTATIONTYPEENUM extends ENUMERATION
{
    public final static IFCANNOTATIONTYPEENUM
        CONTOURLINE=new IFCANNOTATIONTYPEENUM("CONTOURLINE");
    public final static IFCANNOTATIONTYPEENUM
        DIMENSION=new IFCANNOTATIONTYPEENUM("DIMENSION");
    public final static IFCANNOTATIONTYPEENUM
        ISOBAR=new IFCANNOTATIONTYPEENUM("ISOBAR");
    public final static IFCANNOTATIONTYPEENUM
        ISOLUX=new IFCANNOTATIONTYPEENUM("ISOLUX");
    public final static IFCANNOTATIONTYPEENUM
        ISOTHERM=new IFCANNOTATIONTYPEENUM("ISOTHERM");
    public final static IFCANNOTATIONTYPEENUM
        LEADER=new IFCANNOTATIONTYPEENUM("LEADER");
    public final static IFCANNOTATIONTYPEENUM
        SURVEY=new IFCANNOTATIONTYPEENUM("SURVEY");
    public final static IFCANNOTATIONTYPEENUM
        SYMBOL=new IFCANNOTATIONTYPEENUM("SYMBOL");
    public final static IFCANNOTATIONTYPEENUM
        TEXT=new IFCANNOTATIONTYPEENUM("TEXT");
    public final static IFCANNOTATIONTYPEENUM
        USERDEFINED=new IFCANNOTATIONTYPEENUM("USERDEFINED");
    public final static IFCANNOTATIONTYPEENUM
        NOTDEFINED=new IFCANNOTATIONTYPEENUM("NOTDEFINED");
    
    /**
     * Private, so only the eleven constants can exist, and callers choose among these; new values
     * cannot be made from arbitrary strings elsewhere. Adding a value means adding a constant
     * here.
     */
    private IFCANNOTATIONTYPEENUM(String inputstring)
    {
        super(inputstring);
    }
}
