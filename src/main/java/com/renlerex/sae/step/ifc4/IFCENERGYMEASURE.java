package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

/**
 * <blockquote class="javadoc">
 * <p>
 * Defines a value for the measurement of energy. The unit of measure used for this quantity is the
 * NM (Newton Meter) or Joule.
 * </blockquote>
 * 
 */
@SuppressWarnings("all")
public class IFCENERGYMEASURE
    extends REAL
	implements IFCDERIVEDMEASUREVALUE
{
    /**
     * Implements IFCDERIVEDMEASUREVALUE, so it fits where that value type is expected. Both value
     * constructors hand the value to REAL.
     */
    public IFCENERGYMEASURE(){}
    
    public IFCENERGYMEASURE(String value){
    	super(value);
    }
    public IFCENERGYMEASURE(double value){
    	super(value);
    }
    
}
