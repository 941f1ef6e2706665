/*
 * Point located by a parameter on a basis curve. The two fields are set through the constructor,
 * the setters or setAllAttributes, and getAllAttributes reads them back.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPOINTONCURVE extends IFCPOINT {

    protected IFCCURVE basisCurve;
    protected IFCPARAMETERVALUE pointParameter;


    public IFCPOINTONCURVE() {
    }

    public IFCPOINTONCURVE(IFCCURVE basisCurve, IFCPARAMETERVALUE pointParameter) {
        setBasisCurve(basisCurve);
        setPointParameter(pointParameter);
    }

    /**
     * Index 0 must be an IFCCURVE and index 1 an IFCPARAMETERVALUE; a shorter list throws
     * IndexOutOfBoundsException.
     */
    @Override
    public void setAllAttributes(List values) {
        setBasisCurve((IFCCURVE) values.get(0));
        setPointParameter((IFCPARAMETERVALUE) values.get(1));
    }

    /**
     * Five entries: the two fields at the same indices setAllAttributes uses, then getDim, which
     * this class answers with null, then the two inherited relations.
     */
    @Override
    public List getAllAttributes() {
        List all = new ArrayList();
        all.add(getBasisCurve());
        all.add(getPointParameter());
        all.add(getDim());
        all.add(getLayerAssignments());
        all.add(getStyledByItem());
        return all;
    }

    public void setBasisCurve(IFCCURVE basisCurve) {
        this.basisCurve = basisCurve;
    }

    public IFCCURVE getBasisCurve() {
        return basisCurve;
    }

    public void setPointParameter(IFCPARAMETERVALUE pointParameter) {
        this.pointParameter = pointParameter;
    }

    public IFCPARAMETERVALUE getPointParameter() {
        return pointParameter;
    }

    public IFCDIMENSIONCOUNT getDim() {
        return null;
    }
}
