/*
 * Defines seven named values for a port's predefined type, created once when the class initialises
 * and stored by IFCDISTRIBUTIONPORT through setPredefinedType.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCDISTRIBUTIONPORTTYPEENUM
    extends ENUMERATION
{

    public static final IFCDISTRIBUTIONPORTTYPEENUM CABLE           = new IFCDISTRIBUTIONPORTTYPEENUM(  "CABLE"           );
    public static final IFCDISTRIBUTIONPORTTYPEENUM CABLECARRIER    = new IFCDISTRIBUTIONPORTTYPEENUM(  "CABLECARRIER"    );
    public static final IFCDISTRIBUTIONPORTTYPEENUM DUCT            = new IFCDISTRIBUTIONPORTTYPEENUM(  "DUCT"            );
    public static final IFCDISTRIBUTIONPORTTYPEENUM PIPE            = new IFCDISTRIBUTIONPORTTYPEENUM(  "PIPE"            );
    public static final IFCDISTRIBUTIONPORTTYPEENUM WIRELESS        = new IFCDISTRIBUTIONPORTTYPEENUM(  "WIRELESS"        );
    /**
     * USERDEFINED and NOTDEFINED follow the five specific kinds, which are in alphabetical order.
     */
    public static final IFCDISTRIBUTIONPORTTYPEENUM USERDEFINED     = new IFCDISTRIBUTIONPORTTYPEENUM(  "USERDEFINED"     );
    public static final IFCDISTRIBUTIONPORTTYPEENUM NOTDEFINED      = new IFCDISTRIBUTIONPORTTYPEENUM(  "NOTDEFINED"      );

    /**
     * Private, so the seven declarations above are the only instances this class creates; each
     * passes a string identical to its field name.
     */
    private IFCDISTRIBUTIONPORTTYPEENUM(String name)
    {
        super(name);
    }
}
