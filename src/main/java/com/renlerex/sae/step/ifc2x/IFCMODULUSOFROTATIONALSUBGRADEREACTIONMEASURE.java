/*
 * Gives a distinct REAL subtype accepted wherever IFCDERIVEDMEASUREVALUE is expected. All three
 * constructors delegate unchanged to REAL, with no unit check.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

/**
 * A Type...
 */
public class IFCMODULUSOFROTATIONALSUBGRADEREACTIONMEASURE
    extends REAL
    implements IFCDERIVEDMEASUREVALUE {


    public IFCMODULUSOFROTATIONALSUBGRADEREACTIONMEASURE() {
        super();
    }

    public IFCMODULUSOFROTATIONALSUBGRADEREACTIONMEASURE(String value) {
        super( value );
    }

    public IFCMODULUSOFROTATIONALSUBGRADEREACTIONMEASURE(double d) {
        super( d );
    }

}
