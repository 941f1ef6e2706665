/*
 * Extends the base light source with one orientation direction. It is stored after the four shared
 * attributes, so it occupies index 4 in both attribute-list methods, and both methods must change
 * together if that slot moves.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Directional light source, shining in the direction given by its orientation.</p>
 */
public class IFCLIGHTSOURCEDIRECTIONAL extends IFCLIGHTSOURCE
{
    /**
     * Independent of the spot light's field of the same name, because the two classes sit on
     * different branches under the base light source.
     */
    protected IFCDIRECTION orientation;

    public IFCLIGHTSOURCEDIRECTIONAL ()
    {
        
    }
    
    public IFCLIGHTSOURCEDIRECTIONAL (IFCLABEL name,
                                      IFCCOLOURRGB lightColour,
                                      IFCNORMALISEDRATIOMEASURE ambientIntensity,
                                      IFCNORMALISEDRATIOMEASURE intensity,
                                      IFCDIRECTION orientation)
    {
        setName(name);
        setLightColour(lightColour);
        setAmbientIntensity(ambientIntensity);
        setIntensity(intensity);
        
        setOrientation(orientation);
    }

    /**
     * Needs at least five entries, and index 4 must be a direction or null.
     */
    @Override
    public void setAllAttributes (List attributes)
    {
        setName((IFCLABEL) (attributes.get (0)));
        setLightColour((IFCCOLOURRGB) (attributes.get (1)));
        setAmbientIntensity((IFCNORMALISEDRATIOMEASURE) (attributes.get (2)));
        setIntensity((IFCNORMALISEDRATIOMEASURE) (attributes.get (3)));
        
        setOrientation((IFCDIRECTION) (attributes.get (4)));
    }

    /**
     * Returns seven entries: the shared attributes at 0 to 3, orientation at 4, then layer
     * assignments at 5 and styled-by-item at 6.
     */
    @Override
    public List getAllAttributes ()
    {
        ArrayList result = new ArrayList ();
        result.add (getName());
        result.add (getLightColour());
        result.add (getAmbientIntensity());
        result.add (getIntensity());
        result.add (getOrientation());
        result.add (getLayerAssignments());
        result.add (getStyledByItem());
        return result;
    }

    public void setOrientation (IFCDIRECTION orientation)
    {
        this.orientation = orientation;
    }

    public IFCDIRECTION getOrientation ()
    {
        return orientation;
    }   
}
