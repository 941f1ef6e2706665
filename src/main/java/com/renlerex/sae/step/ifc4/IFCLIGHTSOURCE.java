/*
 * Holds the name, colour and two intensity values that the light-source subclasses below build on,
 * and moves them in and out as positional attribute lists. The full constructor and
 * setAllAttributes both assign through the setters, and getAllAttributes returns the four values
 * followed by two inherited getters in a fixed order that the subclasses extend.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCLIGHTSOURCE extends IFCGEOMETRICREPRESENTATIONITEM
{
    protected IFCLABEL name;
    protected IFCCOLOURRGB lightColour;
    protected IFCNORMALISEDRATIOMEASURE ambientIntensity;
    protected IFCNORMALISEDRATIOMEASURE intensity;

    public IFCLIGHTSOURCE()
    {
    }

    public IFCLIGHTSOURCE(IFCLABEL name, IFCCOLOURRGB lightColour, IFCNORMALISEDRATIOMEASURE ambientIntensity,
        IFCNORMALISEDRATIOMEASURE intensity)
    {
        setName(name);
        setLightColour(lightColour);
        setAmbientIntensity(ambientIntensity);
        setIntensity(intensity);
    }

    /**
     * Reads entries 0 to 3 by position and casts each one. A list shorter than four throws
     * IndexOutOfBoundsException, a wrongly typed entry throws ClassCastException, null entries are
     * stored as null, and any later entries are ignored.
     */
    public void setAllAttributes(List params)
    {
        setName((IFCLABEL)params.get(0));
        setLightColour((IFCCOLOURRGB)params.get(1));
        setAmbientIntensity((IFCNORMALISEDRATIOMEASURE)params.get(2));
        setIntensity((IFCNORMALISEDRATIOMEASURE)params.get(3));
    }

    /**
     * Returns a new six-entry list: name, colour, ambient intensity and intensity, then the
     * inherited layer assignment and styled-by-item values, so it is longer than what
     * setAllAttributes consumes.
     */
    public List getAllAttributes()
    {
        List retList = new ArrayList();

        retList.add(getName());
        retList.add(getLightColour());
        retList.add(getAmbientIntensity());
        retList.add(getIntensity());
        retList.add(getLayerAssignment());
        retList.add(getStyledByItem());

        return retList;
    }

    public void setName(IFCLABEL newName)
    {
        name = newName;
    }

    public IFCLABEL getName()
    {
        return name;
    }

    public void setLightColour(IFCCOLOURRGB newLightColour)
    {
        lightColour = newLightColour;
    }

    public IFCCOLOURRGB getLightColour()
    {
        return lightColour;
    }

    public void setAmbientIntensity(IFCNORMALISEDRATIOMEASURE newAmbientIntensity)
    {
        ambientIntensity = newAmbientIntensity;
    }

    public IFCNORMALISEDRATIOMEASURE getAmbientIntensity()
    {
        return ambientIntensity;
    }

    public void setIntensity(IFCNORMALISEDRATIOMEASURE newIntensity)
    {
        intensity = newIntensity;
    }

    public IFCNORMALISEDRATIOMEASURE getIntensity()
    {
        return intensity;
    }
}
