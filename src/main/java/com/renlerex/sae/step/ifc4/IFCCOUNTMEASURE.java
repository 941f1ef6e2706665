package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.NUMBER;

/**
 *  <b>definition from schema:</b>
 *  <br/><br/><i>
 *  Measure of countable items.
  </i>
 */
public class IFCCOUNTMEASURE extends NUMBER implements IFCMEASUREVALUE {
	/**
	 * A count stored as NUMBER, accepted wherever IFCMEASUREVALUE is expected.
	 */
	public IFCCOUNTMEASURE() {
		super();
	}

	public IFCCOUNTMEASURE(String value) {
		super(value);
	}

	public IFCCOUNTMEASURE(double value) {
		super(value);
	}
}
