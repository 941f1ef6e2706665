/*
 * Extends IFCSURFACESTYLESHADING, which holds the surface colour and transparency, with seven
 * rendering attributes: five colour-or-factor values, a specular highlight and a reflectance
 * method. Both list methods override the superclass ones without calling them and use a nine-entry
 * layout whose first two entries match the shading layout. All values go in through the inherited
 * and local setters, so a subclass that overrides a setter also changes what the constructor and
 * setAllAttributes store.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSURFACESTYLERENDERING extends IFCSURFACESTYLESHADING {

    protected IFCCOLOURORFACTOR diffuseColour;
    protected IFCCOLOURORFACTOR transmissionColour;
    protected IFCCOLOURORFACTOR diffuseTransmissionColour;
    protected IFCCOLOURORFACTOR reflectionColour;
    protected IFCCOLOURORFACTOR specularColour;
    /**
     * Typed as a select interface, so the cast in setAllAttributes accepts any class that
     * implements it.
     */
    protected IFCSPECULARHIGHLIGHTSELECT specularHighlight;
    protected IFCREFLECTANCEMETHODENUM reflectanceMethod;

    public IFCSURFACESTYLERENDERING()
    {
    }

    /**
     * The implicit no-argument superclass constructor runs first, so surfaceColour and
     * transparency start null before the inherited setters fill them.
     */
    public IFCSURFACESTYLERENDERING(IFCCOLOURRGB surfaceColour,
                                    IFCNORMALISEDRATIOMEASURE transparency,
                                    IFCCOLOURORFACTOR diffuseColour,
                                    IFCCOLOURORFACTOR transmissionColour,
                                    IFCCOLOURORFACTOR diffuseTransmissionColour,
                                    IFCCOLOURORFACTOR reflectionColour,
                                    IFCCOLOURORFACTOR specularColour,
                                    IFCSPECULARHIGHLIGHTSELECT specularHighlight,
                                    IFCREFLECTANCEMETHODENUM reflectanceMethod)
    {
        setSurfaceColour(surfaceColour);
        setTransparency(transparency);
        setDiffuseColour(diffuseColour);
        setTransmissionColour(transmissionColour);
        setDiffuseTransmissionColour(diffuseTransmissionColour);
        setReflectionColour(reflectionColour);
        setSpecularColour(specularColour);
        setSpecularHighlight(specularHighlight);
        setReflectanceMethod(reflectanceMethod);
    }

    /**
     * Reads nine entries by position: 0 surface colour, 1 transparency, 2 diffuse, 3 transmission,
     * 4 diffuse transmission, 5 reflection, 6 specular colour, 7 specular highlight, 8 reflectance
     * method. A two-entry shading list therefore throws IndexOutOfBoundsException at index 2 after
     * the first two values are already set, which leaves the object partly updated.
     */
    @Override
    public void setAllAttributes(List attributes)
    {
        setSurfaceColour((IFCCOLOURRGB)attributes.get(0));
        setTransparency((IFCNORMALISEDRATIOMEASURE)attributes.get(1));
        setDiffuseColour((IFCCOLOURORFACTOR)attributes.get(2));
        setTransmissionColour((IFCCOLOURORFACTOR)attributes.get(3));
        setDiffuseTransmissionColour((IFCCOLOURORFACTOR)attributes.get(4));
        setReflectionColour((IFCCOLOURORFACTOR)attributes.get(5));
        setSpecularColour((IFCCOLOURORFACTOR)attributes.get(6));
        setSpecularHighlight((IFCSPECULARHIGHLIGHTSELECT)attributes.get(7));
        setReflectanceMethod((IFCREFLECTANCEMETHODENUM)attributes.get(8));
    }

    /**
     * Returns the same nine-entry order that setAllAttributes reads, so passing the result back
     * restores every field; the specular highlight, for example, is at index 7 in both.
     */
    @Override
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getSurfaceColour());
        attributes.add(getTransparency());
        attributes.add(getDiffuseColour());
        attributes.add(getTransmissionColour());
        attributes.add(getDiffuseTransmissionColour());
        attributes.add(getReflectionColour());
        attributes.add(getSpecularColour());
        attributes.add(getSpecularHighlight());
        attributes.add(getReflectanceMethod());
        return attributes;
    }

    /**
     * Plain setters with no checks; null clears a value, and getAllAttributes then reports null in
     * that slot.
     */
    public void setDiffuseColour(IFCCOLOURORFACTOR diffuseColour)
    {
        this.diffuseColour = diffuseColour;
    }

    public IFCCOLOURORFACTOR getDiffuseColour()
    {
        return diffuseColour;
    }

    public void setTransmissionColour(IFCCOLOURORFACTOR transmissionColour)
    {
        this.transmissionColour = transmissionColour;
    }

    public IFCCOLOURORFACTOR getTransmissionColour()
    {
        return transmissionColour;
    }

    public void setDiffuseTransmissionColour(IFCCOLOURORFACTOR diffuseTransmissionColour)
    {
        this.diffuseTransmissionColour = diffuseTransmissionColour;
    }

    public IFCCOLOURORFACTOR getDiffuseTransmissionColour()
    {
        return diffuseTransmissionColour;
    }

    public void setReflectionColour(IFCCOLOURORFACTOR reflectionColour)
    {
        this.reflectionColour = reflectionColour;
    }

    public IFCCOLOURORFACTOR getReflectionColour()
    {
        return reflectionColour;
    }

    public void setSpecularColour(IFCCOLOURORFACTOR specularColour)
    {
        this.specularColour = specularColour;
    }

    public IFCCOLOURORFACTOR getSpecularColour()
    {
        return specularColour;
    }

    public void setSpecularHighlight(IFCSPECULARHIGHLIGHTSELECT specularHighlight)
    {
        this.specularHighlight = specularHighlight;
    }

    public IFCSPECULARHIGHLIGHTSELECT getSpecularHighlight()
    {
        return specularHighlight;
    }

    public void setReflectanceMethod(IFCREFLECTANCEMETHODENUM reflectanceMethod)
    {
        this.reflectanceMethod = reflectanceMethod;
    }

    public IFCREFLECTANCEMETHODENUM getReflectanceMethod()
    {
        return reflectanceMethod;
    }

}
