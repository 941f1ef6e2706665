package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

/**
 * Definition from IFC4:
 * Ratio between shear stress and the gradient in velocity in the direction perpendicular to the shear [N s / m2 = Pa·s].
 *
 *   Corresponding unit: N s/m2 or Pa·s.
 */
public class IFCDYNAMICVISCOSITYMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {
    /**
     * create an entity of type IFCDYNAMICVISCOSITYMEASURE and initiate it's underlying fields
     */
    public IFCDYNAMICVISCOSITYMEASURE() {
    }

    /**
     * create an entity of type IFCDYNAMICVISCOSITYMEASURE and initiate it's underlying fields
     *
     * @param attr the content of this IFCDYNAMICVISCOSITYMEASURE
     */
    public IFCDYNAMICVISCOSITYMEASURE(String attr) {
        // The String form is handed to REAL unconverted.
        super(attr);
    }

    /**
     * create an entity of type IFCDYNAMICVISCOSITYMEASURE and initiate it's underlying fields
     *
     * @param attr the content of this IFCDYNAMICVISCOSITYMEASURE
     */
    public IFCDYNAMICVISCOSITYMEASURE(double attr) {
        // This class applies no unit conversion, so values are taken as already in N s/m2.
        super(attr);
    }
}
