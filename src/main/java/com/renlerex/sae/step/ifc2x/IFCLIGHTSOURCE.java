/*
 * Holds the four attributes shared by all the light-source subclasses shown here, and converts
 * them to and from a positional attribute list. Instances are filled through the four-argument
 * constructor or setAllAttributes and read back through getAllAttributes, so each value's list
 * index is the contract between those methods.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCLIGHTSOURCE extends IFCGEOMETRICREPRESENTATIONITEM
{

    protected IFCLABEL name;
    protected IFCCOLOURRGB lightColour;
    protected IFCNORMALISEDRATIOMEASURE ambientIntensity;
    protected IFCNORMALISEDRATIOMEASURE intensity;

    public IFCLIGHTSOURCE ()
    {
        
    }    
    
    /**
     * Goes through the setters, so a subclass that overrides one also sees the constructor's
     * input.
     */
    public IFCLIGHTSOURCE (IFCLABEL name,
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
     * Reads indices 0 to 3 only. A shorter list throws IndexOutOfBoundsException, a wrongly typed
     * entry throws ClassCastException, and a null entry sets the field to null.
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
     * Returns six entries: the four attributes in constructor order, then the inherited layer
     * assignments and styled-by-item, which setAllAttributes does not read back.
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

    public void setName (IFCLABEL name)
    {
        this.name = name;
    }

    public IFCLABEL getName ()
    {
        return name;
    }

    public void setLightColour (IFCCOLOURRGB lightColour)
    {
        this.lightColour = lightColour;
    }

    public IFCCOLOURRGB getLightColour ()
    {
        return lightColour;
    }

    public void setAmbientIntensity (IFCNORMALISEDRATIOMEASURE ambientIntensity)
    {
        this.ambientIntensity = ambientIntensity;
    }

    public IFCNORMALISEDRATIOMEASURE getAmbientIntensity ()
    {
        return this.ambientIntensity;
    }

    public void setIntensity (IFCNORMALISEDRATIOMEASURE intensity)
    {
        this.intensity = intensity;
    }

    public IFCNORMALISEDRATIOMEASURE getIntensity ()
    {
        return this.intensity;
    }

}
