package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

/**
 * IfcPressureMeasure
 *
 * SEMANTIC MEANING: This type contains measure values for pressure.
 * ENDSEMANTIC
 */
public class IFCPRESSUREMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {
	public IFCPRESSUREMEASURE() {}
	/**
	 * Accepts the value either as text or as a double. Both forms are passed straight to REAL.
	 */
	public IFCPRESSUREMEASURE(String val) { super(val); }
	public IFCPRESSUREMEASURE(double val) { super(val); }

}
