/*
 * Holds general material properties: a material plus three measures, molecular weight, porosity
 * and mass density, each in its own field. The constructor, setAllAttributes and getAllAttributes
 * share one order with the material first, and getAllAttributes returns the four values in the
 * same order setAllAttributes reads them.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCGENERALMATERIALPROPERTIES extends IFCMATERIALPROPERTIES
{
    protected IFCMOLECULARWEIGHTMEASURE molecularWeight;
    protected IFCNORMALISEDRATIOMEASURE porosity;
    protected IFCMASSDENSITYMEASURE massDensity;

    /**
     * Leaves all four attributes null.
     */
    public IFCGENERALMATERIALPROPERTIES() {

    }
    public IFCGENERALMATERIALPROPERTIES(IFCMATERIAL material, IFCMOLECULARWEIGHTMEASURE molecularweight, IFCNORMALISEDRATIOMEASURE porosity, IFCMASSDENSITYMEASURE massdensity) {
        setMaterial(material);
        setMolecularWeight(molecularweight);
        setPorosity(porosity);
        setMassDensity(massdensity);
    }


    /**
     * Needs a list of at least four; index 0 goes to the inherited material setter and indices 1
     * to 3 to this class's own fields, with nulls clearing them.
     */
    @Override
    public void setAllAttributes(List param) {
      setMaterial((IFCMATERIAL) param.get(0));
      setMolecularWeight((IFCMOLECULARWEIGHTMEASURE) param.get(1));
      setPorosity((IFCNORMALISEDRATIOMEASURE) param.get(2));
      setMassDensity((IFCMASSDENSITYMEASURE) param.get(3));
    }

    /**
     * Adds no extra values, so its four entries line up one to one with setAllAttributes.
     */
    @Override
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getMaterial());
        attributes.add(getMolecularWeight());
        attributes.add(getPorosity());
        attributes.add(getMassDensity());
        return attributes;
    }

    public void setMolecularWeight(IFCMOLECULARWEIGHTMEASURE molecularweight) {
        this.molecularWeight = molecularweight;
    }

    public IFCMOLECULARWEIGHTMEASURE getMolecularWeight() {
        return this.molecularWeight;
    }

    public void setPorosity(IFCNORMALISEDRATIOMEASURE porosity) {
        this.porosity = porosity;
    }

    public IFCNORMALISEDRATIOMEASURE getPorosity() {
        return this.porosity;
    }

    public void setMassDensity(IFCMASSDENSITYMEASURE massdensity) {
        this.massDensity = massdensity;
    }

    public IFCMASSDENSITYMEASURE getMassDensity() {
        return this.massDensity;
    }
}
