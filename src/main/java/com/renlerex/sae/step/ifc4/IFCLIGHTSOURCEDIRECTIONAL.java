/*
 * Light source that adds one orientation direction to the four inherited attributes. The
 * constructor and setAllAttributes fill all five through setters. getAllAttributes places
 * orientation after the inherited light values and before the two inherited trailing entries,
 * giving a seven-entry list.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCLIGHTSOURCEDIRECTIONAL
    extends IFCLIGHTSOURCE
{
    protected IFCDIRECTION orientation;

    public IFCLIGHTSOURCEDIRECTIONAL()
    {
    }

    public IFCLIGHTSOURCEDIRECTIONAL(IFCLABEL name, IFCCOLOURRGB lightColour, IFCNORMALISEDRATIOMEASURE ambientIntensity,
        IFCNORMALISEDRATIOMEASURE intensity, IFCDIRECTION orientation)
    {
        setName(name);
        setLightColour(lightColour);
        setAmbientIntensity(ambientIntensity);
        setIntensity(intensity);
        setOrientation(orientation);
    }

    /**
     * Index 4 holds the orientation, so the list needs at least five entries or get throws
     * IndexOutOfBoundsException before orientation is set.
     */
    public void setAllAttributes(List params)
    {
        setName((IFCLABEL)params.get(0));
        setLightColour((IFCCOLOURRGB)params.get(1));
        setAmbientIntensity((IFCNORMALISEDRATIOMEASURE)params.get(2));
        setIntensity((IFCNORMALISEDRATIOMEASURE)params.get(3));
        setOrientation((IFCDIRECTION)params.get(4));
    }

    /**
     * Seven entries; orientation sits at index 4, the same index setAllAttributes reads it from.
     */
    public List getAllAttributes()
    {
        List retList = new ArrayList();

        retList.add(getName());
        retList.add(getLightColour());
        retList.add(getAmbientIntensity());
        retList.add(getIntensity());
        retList.add(getOrientation());
        retList.add(getLayerAssignment());
        retList.add(getStyledByItem());

        return retList;
    }

    public void setOrientation(IFCDIRECTION newOrientation)
    {
        orientation = newOrientation;
    }

    public IFCDIRECTION getOrientation()
    {
        return orientation;
    }
}
