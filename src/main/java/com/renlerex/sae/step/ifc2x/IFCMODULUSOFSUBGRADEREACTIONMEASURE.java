/*
 * Gives a distinct REAL subtype accepted wherever IFCDERIVEDMEASUREVALUE is expected. Each
 * constructor delegates unchanged to REAL, adding no unit check.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

/**
 * A Type...
 */
public class IFCMODULUSOFSUBGRADEREACTIONMEASURE
    extends REAL
    implements IFCDERIVEDMEASUREVALUE {


    public IFCMODULUSOFSUBGRADEREACTIONMEASURE() {
        super();
    }

    public IFCMODULUSOFSUBGRADEREACTIONMEASURE(String value) {
        super( value );
    }

    public IFCMODULUSOFSUBGRADEREACTIONMEASURE(double d) {
        super( d );
    }

}
