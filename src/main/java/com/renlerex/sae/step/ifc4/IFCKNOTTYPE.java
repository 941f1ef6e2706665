/*
 * Closed set of four knot-type values. The constructor is private, so these constants are the only
 * instances, each wrapping the string that matches its name.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCKNOTTYPE extends ENUMERATION {

    public final static IFCKNOTTYPE PIECEWISE_BEZIER_KNOTS = new IFCKNOTTYPE("PIECEWISE_BEZIER_KNOTS");
    public final static IFCKNOTTYPE QUASI_UNIFORM_KNOTS = new IFCKNOTTYPE("QUASI_UNIFORM_KNOTS");
    public final static IFCKNOTTYPE UNIFORM_KNOTS = new IFCKNOTTYPE("UNIFORM_KNOTS");
    public final static IFCKNOTTYPE UNSPECIFIED = new IFCKNOTTYPE("UNSPECIFIED");

    private IFCKNOTTYPE(String value) {
        super(value);
    }
}
