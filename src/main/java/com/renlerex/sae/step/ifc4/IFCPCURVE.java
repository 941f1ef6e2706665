/*
 * Holds a curve defined by a basis surface and a reference curve. Both are set by the constructor
 * or by setAllAttributes from list positions 0 and 1.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCPCURVE extends IFCCURVE implements IFCCURVEONSURFACE{

    protected IFCSURFACE basisSurface;
    protected IFCCURVE referenceCurve;

    public IFCPCURVE() {
    }

    public IFCPCURVE(IFCSURFACE basisSurface, IFCCURVE referenceCurve) {
        setBasisSurface(basisSurface);
        setReferenceCurve(referenceCurve);
    }

    @Override
	public void setAllAttributes(List allAttributes) {
		setBasisSurface((IFCSURFACE) allAttributes.get(0));
		setReferenceCurve((IFCCURVE) allAttributes.get(1));
    }

    @Override
    public List getAllAttributes() {
		List rv = new ArrayList();
		// The list starts with the inherited getDim value, so the basis surface and reference
		// curve sit at positions 1 and 2 here, one later than where setAllAttributes reads them.
		rv.add(getDim());
        rv.add(getBasisSurface());
        rv.add(getReferenceCurve());
		rv.add(getLayerAssignment());
		rv.add(getStyledByItem());
        return rv;
	}

    public void setBasisSurface(IFCSURFACE basisSurface) {
        this.basisSurface = basisSurface;
    }

    public IFCSURFACE getBasisSurface() {
        return this.basisSurface;
    }

    public void setReferenceCurve(IFCCURVE referenceCurve) {
        this.referenceCurve = referenceCurve;
    }

    public IFCCURVE getReferenceCurve() {
        return this.referenceCurve;
    }

}
