/*
 * Reuses the parent's four attributes unchanged. The constructor and both list methods repeat the
 * parent's logic with the same indices, so any change to the parent's layout has to be copied here
 * by hand.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Ambient light source: distributes light in all directions equally and adds no attributes of its own.</p>
 */
public class IFCLIGHTSOURCEAMBIENT extends IFCLIGHTSOURCE
{
    
    
    public IFCLIGHTSOURCEAMBIENT ()
    {
        
    }
    
    public IFCLIGHTSOURCEAMBIENT (IFCLABEL name,
                                  IFCCOLOURRGB lightColour,
                                  IFCNORMALISEDRATIOMEASURE ambientIntensity,
                                  IFCNORMALISEDRATIOMEASURE intensity)
    {
        setName(name);
        setLightColour(lightColour);
        setAmbientIntensity(ambientIntensity);
        setIntensity(intensity);
    }

    /**
     * Uses the same index layout as the parent: entries 0 to 3, with layer assignments and
     * styled-by-item never read from the list.
     */
    @Override
    public void setAllAttributes (List attributes)
    {
        setName((IFCLABEL) (attributes.get (0)));
        setLightColour((IFCCOLOURRGB) (attributes.get (1)));
        setAmbientIntensity((IFCNORMALISEDRATIOMEASURE) (attributes.get (2)));
        setIntensity((IFCNORMALISEDRATIOMEASURE) (attributes.get (3)));
    }

    /**
     * Returns six entries, in the same order as the parent's list.
     */
    @Override
    public List getAllAttributes ()
    {
        ArrayList result = new ArrayList ();
        result.add (getName());
        result.add (getLightColour());
        result.add (getAmbientIntensity());
        result.add (getIntensity());
        result.add (getLayerAssignments());
        result.add (getStyledByItem());
        return result;
    }
    
}
