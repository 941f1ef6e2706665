/*
 * Extends the base light source with a point position, a radius and three attenuation
 * coefficients, and is the parent of the spot light, which appends its own attributes after these.
 * The spot light reuses this nine-value layout, with the shared attributes at 0 to 3 and this
 * class's at 4 to 8, so reordering these indices means changing the spot light as well.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Point light source: Light emanated by this source spreads equally in all directions.</p>
 */
public class IFCLIGHTSOURCEPOSITIONAL extends IFCLIGHTSOURCE
{
    /**
     * Only a point, with no orientation; the spot light adds direction in a field of its own.
     */
    protected IFCCARTESIANPOINT position;
    protected IFCPOSITIVELENGTHMEASURE radius;
    /**
     * The three attenuation coefficients are stored as given; no setter checks their sign or
     * range.
     */
    protected IFCREAL constantAttenuation;
    protected IFCREAL distanceAttenuation;
    protected IFCREAL quadricAttenuation;

    public IFCLIGHTSOURCEPOSITIONAL ()
    {
        
    }
    
    public IFCLIGHTSOURCEPOSITIONAL (IFCLABEL name,
                                     IFCCOLOURRGB lightColour,
                                     IFCNORMALISEDRATIOMEASURE ambientIntensity,
                                     IFCNORMALISEDRATIOMEASURE intensity,
                                     IFCCARTESIANPOINT position,
                                     IFCPOSITIVELENGTHMEASURE radius,
                                     IFCREAL constantAttenuation,
                                     IFCREAL distanceAttenuation,
                                     IFCREAL quadricAttenuation)
    {
        setName(name);
        setLightColour(lightColour);
        setAmbientIntensity(ambientIntensity);
        setIntensity(intensity);
        
        setPosition(position);
        setRadius(radius);
        setConstantAttenuation(constantAttenuation);
        setDistanceAttenuation(distanceAttenuation);
        setQuadricAttenuation(quadricAttenuation);
    }

    /**
     * Needs at least nine entries. The spot light does not call this method but repeats the same
     * nine casts before reading its own attributes.
     */
    @Override
    public void setAllAttributes (List attributes)
    {
        setName((IFCLABEL) (attributes.get (0)));
        setLightColour((IFCCOLOURRGB) (attributes.get (1)));
        setAmbientIntensity((IFCNORMALISEDRATIOMEASURE) (attributes.get (2)));
        setIntensity((IFCNORMALISEDRATIOMEASURE) (attributes.get (3)));
        
        setPosition((IFCCARTESIANPOINT) (attributes.get (4)));
        setRadius((IFCPOSITIVELENGTHMEASURE) (attributes.get (5)));
        setConstantAttenuation((IFCREAL) (attributes.get (6)));
        setDistanceAttenuation((IFCREAL) (attributes.get (7)));
        setQuadricAttenuation((IFCREAL) (attributes.get (8)));
    }

    /**
     * Returns eleven entries: the nine attributes, then layer assignments at 9 and styled-by-item
     * at 10.
     */
    @Override
    public List getAllAttributes ()
    {
        ArrayList result = new ArrayList ();
        result.add (getName());
        result.add (getLightColour());
        result.add (getAmbientIntensity());
        result.add (getIntensity());
        
        result.add (getPosition());
        result.add (getRadius());
        result.add (getConstantAttenuation());
        result.add (getDistanceAttenuation());
        result.add (getQuadricAttenuation());
        result.add (getLayerAssignments());
        result.add (getStyledByItem());
        return result;
    }

    public void setPosition (IFCCARTESIANPOINT position)
    {
        this.position = position;
    }

    public IFCCARTESIANPOINT getPosition ()
    {
        return position;
    }

    /**
     * The declared type is a positive-length measure, but the setter itself does not check the
     * value.
     */
    public void setRadius (IFCPOSITIVELENGTHMEASURE radius)
    {
        this.radius = radius;
    }

    public IFCPOSITIVELENGTHMEASURE getRadius ()
    {
        return radius;
    }

    public void setConstantAttenuation (IFCREAL constantAttenuation)
    {
        this.constantAttenuation = constantAttenuation;
    }

    public IFCREAL getConstantAttenuation ()
    {
        return constantAttenuation;
    }

    public void setDistanceAttenuation (IFCREAL distanceAttenuation)
    {
        this.distanceAttenuation = distanceAttenuation;
    }

    public IFCREAL getDistanceAttenuation ()
    {
        return distanceAttenuation;
    }

    public void setQuadricAttenuation (IFCREAL quadricAttenuation)
    {
        this.quadricAttenuation = quadricAttenuation;
    }

    public IFCREAL getQuadricAttenuation ()
    {
        return quadricAttenuation;
    }

}
