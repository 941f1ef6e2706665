/*
 * Point located by a U and a V parameter on a basis surface. Its three fields go in through the
 * constructor, the setters or setAllAttributes, and getAllAttributes returns them in the same
 * first three positions.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPOINTONSURFACE extends IFCPOINT {

    protected IFCSURFACE basisSurface;
    protected IFCPARAMETERVALUE pointParameterU;
    protected IFCPARAMETERVALUE pointParameterV;


    public IFCPOINTONSURFACE() {
    }

    public IFCPOINTONSURFACE(IFCSURFACE basisSurface, IFCPARAMETERVALUE pointParameterU, IFCPARAMETERVALUE pointParameterV) {
        setBasisSurface(basisSurface);
        setPointParameterU(pointParameterU);
        setPointParameterV(pointParameterV);
    }

    /**
     * Reads indices 0-2 as surface, U, then V. Fewer than three entries throws
     * IndexOutOfBoundsException after the earlier setters have already run.
     */
    @Override
    public void setAllAttributes(List values) {
        setBasisSurface((IFCSURFACE) values.get(0));
        setPointParameterU((IFCPARAMETERVALUE) values.get(1));
        setPointParameterV((IFCPARAMETERVALUE) values.get(2));
    }

    /**
     * Six entries: basisSurface, U and V, then the Dim slot, then layer assignments and the
     * styled-by item.
     */
    @Override
    public List getAllAttributes() {
        List all = new ArrayList();
        all.add(getBasisSurface());
        all.add(getPointParameterU());
        all.add(getPointParameterV());
        all.add(getDim());
        all.add(getLayerAssignments());
        all.add(getStyledByItem());
        return all;
    }

    public void setBasisSurface(IFCSURFACE basisSurface) {
        this.basisSurface = basisSurface;
    }

    public IFCSURFACE getBasisSurface() {
        return basisSurface;
    }

    public void setPointParameterU(IFCPARAMETERVALUE pointParameterU) {
        this.pointParameterU = pointParameterU;
    }

    public IFCPARAMETERVALUE getPointParameterU() {
        return pointParameterU;
    }

    public void setPointParameterV(IFCPARAMETERVALUE pointParameterV) {
        this.pointParameterV = pointParameterV;
    }

    public IFCPARAMETERVALUE getPointParameterV() {
        return pointParameterV;
    }

    /**
     * Returns no dimension count, so callers of getAllAttributes see null at index 3.
     */
    public IFCDIMENSIONCOUNT getDim() {
        return null;
    }
}
