/*
 * Gives a distinct REAL subtype accepted wherever IFCDERIVEDMEASUREVALUE is expected. All three
 * constructors delegate unchanged to REAL, with no unit check.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

/**
 * A Type...
 */
public class IFCMODULUSOFLINEARSUBGRADEREACTIONMEASURE
    extends REAL
    implements IFCDERIVEDMEASUREVALUE {


    public IFCMODULUSOFLINEARSUBGRADEREACTIONMEASURE() {
        super();
    }

    public IFCMODULUSOFLINEARSUBGRADEREACTIONMEASURE(String value) {
        super( value );
    }

    public IFCMODULUSOFLINEARSUBGRADEREACTIONMEASURE(double d) {
        super( d );
    }

}
