/*
 * A fixed set of lamp kinds held as shared constants: six named kinds plus USERDEFINED and
 * NOTDEFINED, eight in all. The private constructor stops code outside the class from adding more,
 * so the set of values is closed.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCLAMPTYPEENUM extends ENUMERATION {

    public static final IFCLAMPTYPEENUM COMPACTFLUORESCENT = new IFCLAMPTYPEENUM("COMPACTFLUORESCENT") ;

    public static final IFCLAMPTYPEENUM FLUORESCENT = new IFCLAMPTYPEENUM("FLUORESCENT") ;

    public static final IFCLAMPTYPEENUM HIGHPRESSUREMERCURY = new IFCLAMPTYPEENUM("HIGHPRESSUREMERCURY") ;

    public static final IFCLAMPTYPEENUM HIGHPRESSURESODIUM = new IFCLAMPTYPEENUM("HIGHPRESSURESODIUM") ;

    public static final IFCLAMPTYPEENUM METALHALIDE = new IFCLAMPTYPEENUM("METALHALIDE") ;

    public static final IFCLAMPTYPEENUM TUNGSTENFILAMENT = new IFCLAMPTYPEENUM("TUNGSTENFILAMENT") ;

    public static final IFCLAMPTYPEENUM USERDEFINED = new IFCLAMPTYPEENUM("USERDEFINED") ;

    public static final IFCLAMPTYPEENUM NOTDEFINED = new IFCLAMPTYPEENUM("NOTDEFINED") ;

    /**
     * Each constant passes its own field name as the string, for example "METALHALIDE".
     */
    private IFCLAMPTYPEENUM( String str )
    {
        super( str ) ;
    }

}
