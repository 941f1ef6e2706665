/*
 * Holds two real values, a refraction index and a dispersion factor, for a surface style element.
 * They are read and written as a two-entry list in that order.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSURFACESTYLEREFRACTION extends IFCPRESENTATIONITEM implements IFCSURFACESTYLEELEMENTSELECT {

    protected IFCREAL refractionIndex;
    protected IFCREAL dispersionFactor;

    public IFCSURFACESTYLEREFRACTION()
    {
    }

    public IFCSURFACESTYLEREFRACTION(IFCREAL refractionIndex,
                                     IFCREAL dispersionFactor)
    {
        setRefractionIndex(refractionIndex);
        setDispersionFactor(dispersionFactor);
    }

    /**
     * Entry 0 is the refraction index and entry 1 the dispersion factor; a list with fewer than
     * two entries throws IndexOutOfBoundsException.
     */
    @Override
    public void setAllAttributes(List attributes)
    {
        setRefractionIndex((IFCREAL)attributes.get(0));
        setDispersionFactor((IFCREAL)attributes.get(1));
    }

    /**
     * Builds a new list on each call, in the same order setAllAttributes reads, so the two methods
     * round-trip.
     */
    @Override
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getRefractionIndex());
        attributes.add(getDispersionFactor());
        return attributes;
    }

    public void setRefractionIndex(IFCREAL refractionIndex)
    {
        this.refractionIndex = refractionIndex;
    }

    public IFCREAL getRefractionIndex()
    {
        return refractionIndex;
    }

    public void setDispersionFactor(IFCREAL dispersionFactor)
    {
        this.dispersionFactor = dispersionFactor;
    }

    public IFCREAL getDispersionFactor()
    {
        return dispersionFactor;
    }

}
