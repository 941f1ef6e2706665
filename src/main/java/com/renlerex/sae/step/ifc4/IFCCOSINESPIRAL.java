/*
 * Stores the cosine and constant length terms of a cosine spiral, while its position and dimension
 * come from the base spiral class.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCOSINESPIRAL
        extends IFCSPIRAL
{
    protected IFCLENGTHMEASURE cosineTerm;
    protected IFCLENGTHMEASURE constantTerm;


    public IFCCOSINESPIRAL()
    {
    }


    public IFCCOSINESPIRAL(IFCAXIS2PLACEMENT position,
                           IFCLENGTHMEASURE cosineTerm,
                           IFCLENGTHMEASURE constantTerm)
    {

        this.setPosition(position);
        this.setCosineTerm(cosineTerm);
        this.setConstantTerm(constantTerm);

    }


    /**
     * Reads the position at index 0, then the cosine and constant terms at indices 1 and 2.
     */
    public void setAllAttributes(List list)
    {

        this.setPosition((IFCAXIS2PLACEMENT) list.get(0));
        this.setCosineTerm((IFCLENGTHMEASURE) list.get(1));
        this.setConstantTerm((IFCLENGTHMEASURE) list.get(2));
    }


    public List getAllAttributes()
    {
        // The output puts getDim() first, so each attribute sits one index later than
        // setAllAttributes expects; passed back unshifted, index 0 would be cast to
        // IFCAXIS2PLACEMENT.
        List list = new ArrayList();

        list.add(this.getDim());
        list.add(this.getPosition());
        list.add(this.getCosineTerm());
        list.add(this.getConstantTerm());
        list.add(this.getLayerAssignment());
        list.add(this.getStyledByItem());
        return list;
    }


    public void setCosineTerm(IFCLENGTHMEASURE value)
    {
        this.cosineTerm = value;
    }


    public IFCLENGTHMEASURE getCosineTerm()
    {
        return this.cosineTerm;
    }


    public void setConstantTerm(IFCLENGTHMEASURE value)
    {
        this.constantTerm = value;
    }


    public IFCLENGTHMEASURE getConstantTerm()
    {
        return this.constantTerm;
    }
}
