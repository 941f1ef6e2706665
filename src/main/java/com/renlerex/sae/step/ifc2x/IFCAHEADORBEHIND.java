/*
 * Two-valued enumeration built on ENUMERATION. Because the constructor is private, AHEAD and
 * BEHIND are the only values other code can obtain.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCAHEADORBEHIND extends ENUMERATION {

    public static final IFCAHEADORBEHIND AHEAD = new IFCAHEADORBEHIND("AHEAD");
    public static final IFCAHEADORBEHIND BEHIND = new IFCAHEADORBEHIND("BEHIND");
    
    private IFCAHEADORBEHIND(String typo) {
        super(typo);
    }
}
