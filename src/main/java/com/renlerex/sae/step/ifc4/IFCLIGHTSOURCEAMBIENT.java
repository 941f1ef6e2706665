/*
 * Light source with no attributes of its own. Its constructor, setAllAttributes and
 * getAllAttributes repeat the parent's four-attribute logic through the inherited setters and
 * getters, so they produce the same stored state and the same six-entry list as IFCLIGHTSOURCE.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCLIGHTSOURCEAMBIENT
    extends IFCLIGHTSOURCE
{
    public IFCLIGHTSOURCEAMBIENT()
    {
    }

    public IFCLIGHTSOURCEAMBIENT(IFCLABEL name, IFCCOLOURRGB lightColour, IFCNORMALISEDRATIOMEASURE ambientIntensity,
        IFCNORMALISEDRATIOMEASURE intensity)
    {
        setName(name);
        setLightColour(lightColour);
        setAmbientIntensity(ambientIntensity);
        setIntensity(intensity);
    }

    /**
     * Same index layout as the parent, entries 0 to 3, with the same exceptions on a short or
     * mistyped list.
     */
    public void setAllAttributes(List params)
    {
        setName((IFCLABEL)params.get(0));
        setLightColour((IFCCOLOURRGB)params.get(1));
        setAmbientIntensity((IFCNORMALISEDRATIOMEASURE)params.get(2));
        setIntensity((IFCNORMALISEDRATIOMEASURE)params.get(3));
    }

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

}
