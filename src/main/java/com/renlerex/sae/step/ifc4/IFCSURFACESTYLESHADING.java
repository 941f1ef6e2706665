/*
 * Base surface style element holding a surface colour and a transparency ratio, read and written
 * as a two-entry list in that order. IFCSURFACESTYLERENDERING extends it and replaces both list
 * methods with a nine-entry layout that starts with these same two entries.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSURFACESTYLESHADING extends IFCPRESENTATIONITEM implements IFCSURFACESTYLEELEMENTSELECT {

    protected IFCCOLOURRGB surfaceColour;
    protected IFCNORMALISEDRATIOMEASURE transparency;

    public IFCSURFACESTYLESHADING()
    {
    }

    public IFCSURFACESTYLESHADING(IFCCOLOURRGB surfaceColour,
                                  IFCNORMALISEDRATIOMEASURE transparency)
    {
        setSurfaceColour(surfaceColour);
        setTransparency(transparency);
    }

    /**
     * Entry 0 must be an IFCCOLOURRGB and entry 1 an IFCNORMALISEDRATIOMEASURE, or null; entries
     * past index 1 are ignored.
     */
    @Override
    public void setAllAttributes(List attributes)
    {
        setSurfaceColour((IFCCOLOURRGB)attributes.get(0));
        setTransparency((IFCNORMALISEDRATIOMEASURE)attributes.get(1));
    }

    @Override
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getSurfaceColour());
        attributes.add(getTransparency());
        return attributes;
    }

    public void setSurfaceColour(IFCCOLOURRGB surfaceColour)
    {
        this.surfaceColour = surfaceColour;
    }

    public IFCCOLOURRGB getSurfaceColour()
    {
        return surfaceColour;
    }

    public void setTransparency(IFCNORMALISEDRATIOMEASURE transparency)
    {
        this.transparency = transparency;
    }

    public IFCNORMALISEDRATIOMEASURE getTransparency()
    {
        return transparency;
    }

}
