package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

//= DEFINED TYPE
/**
* A power measure is a measure of power, stored as a real value.
*/
public class IFCPOWERMEASURE
    extends
        REAL
    implements IFCDERIVEDMEASUREVALUE
{

    //= CONSTRUCTOR

    public IFCPOWERMEASURE() {
    }
    
    /**
     * Both constructors leave parsing and storage to REAL. This class adds only the
     * IFCDERIVEDMEASUREVALUE type.
     */
    public IFCPOWERMEASURE(String inPowerMeasure){
        super(inPowerMeasure);
    }
    
    public IFCPOWERMEASURE(double inPowerMeasure){
        super(inPowerMeasure);
    }


}
