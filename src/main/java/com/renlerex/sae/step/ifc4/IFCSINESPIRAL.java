package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Spiral given by a sine term plus linear and constant terms. All three are length measures in the
 * length unit of the context.
 */
public class IFCSINESPIRAL extends IFCSPIRAL {

    protected IFCLENGTHMEASURE sineTerm;

    /*
     *     Value for the linear increase, measure is in the respective length units as
     *     determined by the unit assignment in the context the curve is used.
     */
    protected IFCLENGTHMEASURE linearTerm;

    /* Value for the constant offset, measure is in the respective length units as
     * determined by the unit assignment in the context the curve is used.
     */
    protected IFCLENGTHMEASURE constantTerm;

    public IFCSINESPIRAL() {
    }

    public IFCSINESPIRAL(IFCAXIS2PLACEMENT position, IFCLENGTHMEASURE sineTerm, IFCLENGTHMEASURE linearTerm, IFCLENGTHMEASURE constantTerm) {

        setPosition(position);
        setSineTerm(sineTerm);
        setLinearTerm(linearTerm);
        setConstantTerm(constantTerm);
    }

    /**
     * Reads the position at index 0, then the sine, linear and constant terms. A list shorter than
     * 4 throws IndexOutOfBoundsException.
     */
    public void setAllAttributes(List list) {

        setPosition((IFCAXIS2PLACEMENT) list.get(0));
        setSineTerm((IFCLENGTHMEASURE) list.get(1));
        setLinearTerm((IFCLENGTHMEASURE) list.get(2));
        setConstantTerm((IFCLENGTHMEASURE) list.get(3));
    }

    /**
     * getDim() comes first here, so each attribute sits one index higher than where
     * setAllAttributes reads it. Layer assignment and styling follow at indices 5 and 6.
     */
    public List getAllAttributes() {
        List list = new ArrayList();

        list.add(getDim());
        list.add(getPosition());
        list.add(getSineTerm());
        list.add(getLinearTerm());
        list.add(getConstantTerm());
        list.add(getLayerAssignment());
        list.add(getStyledByItem());

        return list;
    }

    public void setSineTerm(IFCLENGTHMEASURE sineTerm) {
        this.sineTerm = sineTerm;
    }

    public IFCLENGTHMEASURE getSineTerm() {
        return sineTerm;
    }

    public void setLinearTerm(IFCLENGTHMEASURE linearTerm) {
        this.linearTerm = linearTerm;
    }

    public IFCLENGTHMEASURE getLinearTerm() {
        return linearTerm;
    }

    public void setConstantTerm(IFCLENGTHMEASURE constantTerm) {
        this.constantTerm = constantTerm;
    }

    public IFCLENGTHMEASURE getConstantTerm() {
        return constantTerm;
    }
}
