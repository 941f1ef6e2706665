/*
 * Defines the fixed set of segment type values as four shared constants, each built from the text
 * of its own name.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCALIGNMENTVERTICALSEGMENTTYPEENUM extends ENUMERATION
{
    public final static IFCALIGNMENTVERTICALSEGMENTTYPEENUM
        CIRCULARARC=new IFCALIGNMENTVERTICALSEGMENTTYPEENUM("CIRCULARARC");
    public final static IFCALIGNMENTVERTICALSEGMENTTYPEENUM
        CLOTHOID=new IFCALIGNMENTVERTICALSEGMENTTYPEENUM("CLOTHOID");
    public final static IFCALIGNMENTVERTICALSEGMENTTYPEENUM
        CONSTANTGRADIENT=new IFCALIGNMENTVERTICALSEGMENTTYPEENUM("CONSTANTGRADIENT");
    public final static IFCALIGNMENTVERTICALSEGMENTTYPEENUM
        PARABOLICARC=new IFCALIGNMENTVERTICALSEGMENTTYPEENUM("PARABOLICARC");
    
    /**
     * Private, so no code outside this class can add a value; the four constants above are the
     * only instances.
     */
    private IFCALIGNMENTVERTICALSEGMENTTYPEENUM(String inputstring)
    {
        super(inputstring);
    }
}
