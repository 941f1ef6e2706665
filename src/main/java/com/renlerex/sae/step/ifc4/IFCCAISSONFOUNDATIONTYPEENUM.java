/*
 * Lists the four predefined kinds a caisson foundation or its type can hold: two specific kinds
 * plus USERDEFINED and NOTDEFINED, each a single shared constant that the private constructor
 * keeps code outside the class from duplicating.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCCAISSONFOUNDATIONTYPEENUM extends ENUMERATION
{
    private IFCCAISSONFOUNDATIONTYPEENUM( String aValue )
    {
        super( aValue );
    }
    public static final IFCCAISSONFOUNDATIONTYPEENUM CAISSON = new IFCCAISSONFOUNDATIONTYPEENUM( "CAISSON" );
    public static final IFCCAISSONFOUNDATIONTYPEENUM WELL = new IFCCAISSONFOUNDATIONTYPEENUM( "WELL" );
    public static final IFCCAISSONFOUNDATIONTYPEENUM USERDEFINED = new IFCCAISSONFOUNDATIONTYPEENUM( "USERDEFINED" );
    public static final IFCCAISSONFOUNDATIONTYPEENUM NOTDEFINED = new IFCCAISSONFOUNDATIONTYPEENUM( "NOTDEFINED" );
}
