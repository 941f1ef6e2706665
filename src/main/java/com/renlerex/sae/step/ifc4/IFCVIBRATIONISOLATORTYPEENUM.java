/*
 * Gives the fixed set of predefined vibration isolator kinds. The constructor is private, so the
 * five constants below are the only instances, and each passes its own name as text to
 * ENUMERATION.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCVIBRATIONISOLATORTYPEENUM extends ENUMERATION {

    private IFCVIBRATIONISOLATORTYPEENUM(String e) {
        super(e);
    }

    public static final IFCVIBRATIONISOLATORTYPEENUM BASE =  new IFCVIBRATIONISOLATORTYPEENUM("BASE");
    public static final IFCVIBRATIONISOLATORTYPEENUM COMPRESSION =  new IFCVIBRATIONISOLATORTYPEENUM("COMPRESSION");
    public static final IFCVIBRATIONISOLATORTYPEENUM SPRING =  new IFCVIBRATIONISOLATORTYPEENUM("SPRING");
    public static final IFCVIBRATIONISOLATORTYPEENUM USERDEFINED =  new IFCVIBRATIONISOLATORTYPEENUM("USERDEFINED");
    public static final IFCVIBRATIONISOLATORTYPEENUM NOTDEFINED =  new IFCVIBRATIONISOLATORTYPEENUM("NOTDEFINED");

}
