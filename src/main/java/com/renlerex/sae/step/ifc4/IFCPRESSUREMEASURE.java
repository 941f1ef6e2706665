/*
 * A REAL-based measure that also counts as an IFCDERIVEDMEASUREVALUE, and can be built empty, from
 * a String or from a double.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCPRESSUREMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE 
{
	public IFCPRESSUREMEASURE(){
		super();
	}
	
	public IFCPRESSUREMEASURE(String value){
		super(value);
	}
	
	public IFCPRESSUREMEASURE(double value){
		super(value);
	}
}
