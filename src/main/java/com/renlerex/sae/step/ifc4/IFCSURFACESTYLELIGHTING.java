/*
 * Groups four RGB colours for a surface style element: diffuse transmission, diffuse reflection,
 * transmission and reflectance. The constructor, setAllAttributes and getAllAttributes all use
 * this same order, so a list returned by getAllAttributes can be passed back to setAllAttributes
 * to restore the same four references.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSURFACESTYLELIGHTING extends IFCPRESENTATIONITEM implements IFCSURFACESTYLEELEMENTSELECT {

    protected IFCCOLOURRGB diffuseTransmissionColour;
    protected IFCCOLOURRGB diffuseReflectionColour;
    /**
     * Typed IFCCOLOURRGB here, unlike the IFCCOLOURORFACTOR transmission colour in
     * IFCSURFACESTYLERENDERING, so the two classes take different values for attributes with
     * similar names.
     */
    protected IFCCOLOURRGB transmissionColour;
    protected IFCCOLOURRGB reflectanceColour;

    public IFCSURFACESTYLELIGHTING()
    {
    }

    public IFCSURFACESTYLELIGHTING(IFCCOLOURRGB diffuseTransmissionColour,
                                   IFCCOLOURRGB diffuseReflectionColour,
                                   IFCCOLOURRGB transmissionColour,
                                   IFCCOLOURRGB reflectanceColour)
    {
        setDiffuseTransmissionColour(diffuseTransmissionColour);
        setDiffuseReflectionColour(diffuseReflectionColour);
        setTransmissionColour(transmissionColour);
        setReflectanceColour(reflectanceColour);
    }

    /**
     * Needs at least four entries and ignores any extras. Entry 2 is the transmission colour and
     * entry 3 the reflectance colour. Each entry must be an IFCCOLOURRGB or null, or the cast
     * throws ClassCastException.
     */
    @Override
    public void setAllAttributes(List attributes)
    {
        setDiffuseTransmissionColour((IFCCOLOURRGB)attributes.get(0));
        setDiffuseReflectionColour((IFCCOLOURRGB)attributes.get(1));
        setTransmissionColour((IFCCOLOURRGB)attributes.get(2));
        setReflectanceColour((IFCCOLOURRGB)attributes.get(3));
    }

    /**
     * Builds a new ArrayList on each call, so changing that list does not change this object,
     * though the colour objects in it are the ones this object holds.
     */
    @Override
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getDiffuseTransmissionColour());
        attributes.add(getDiffuseReflectionColour());
        attributes.add(getTransmissionColour());
        attributes.add(getReflectanceColour());
        return attributes;
    }

    public void setDiffuseTransmissionColour(IFCCOLOURRGB diffuseTransmissionColour)
    {
        this.diffuseTransmissionColour = diffuseTransmissionColour;
    }

    public IFCCOLOURRGB getDiffuseTransmissionColour()
    {
        return diffuseTransmissionColour;
    }

    public void setDiffuseReflectionColour(IFCCOLOURRGB diffuseReflectionColour)
    {
        this.diffuseReflectionColour = diffuseReflectionColour;
    }

    public IFCCOLOURRGB getDiffuseReflectionColour()
    {
        return diffuseReflectionColour;
    }

    public void setTransmissionColour(IFCCOLOURRGB transmissionColour)
    {
        this.transmissionColour = transmissionColour;
    }

    public IFCCOLOURRGB getTransmissionColour()
    {
        return transmissionColour;
    }

    public void setReflectanceColour(IFCCOLOURRGB reflectanceColour)
    {
        this.reflectanceColour = reflectanceColour;
    }

    public IFCCOLOURRGB getReflectanceColour()
    {
        return reflectanceColour;
    }

}
