/*
 * Volumetric flow rate value: the String and double constructors pass straight to REAL, and
 * implementing IFCDERIVEDMEASUREVALUE lets it stand where that type is expected.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

public class IFCVOLUMETRICFLOWRATEMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {

    public IFCVOLUMETRICFLOWRATEMEASURE() {}

    public IFCVOLUMETRICFLOWRATEMEASURE(String e) {
        super(e);
    }

    public IFCVOLUMETRICFLOWRATEMEASURE(double e) {
        super(e);
    }

}
