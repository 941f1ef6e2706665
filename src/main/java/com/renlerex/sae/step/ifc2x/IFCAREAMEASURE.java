/*
 * Area measure stored by the REAL base, built from a string or a double.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCAREAMEASURE extends REAL 
		implements IFCMEASUREVALUE {

    public  IFCAREAMEASURE() {
    }
    public  IFCAREAMEASURE(String val) {
	super(val);
    }

    public  IFCAREAMEASURE(double val) {
	super(val);
    }

}
