/*
 * Extends the positional light with a direction, a concentration exponent and two angles, giving
 * thirteen stored attributes. It overrides both list methods instead of delegating to the parent,
 * so the parent's nine casts and nine getter calls are copied here and must match the parent's
 * index layout. The four spot attributes follow at indices 9 to 12.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>This defines a spot light, which is a light source that is restricted to a reduced set of directions.</p>
 */
public class IFCLIGHTSOURCESPOT extends IFCLIGHTSOURCEPOSITIONAL
{
    /**
     * Independent of the directional light's field of the same name, because the two classes share
     * only the base light source.
     */
    protected IFCDIRECTION orientation;
    protected IFCREAL concentrationExponent;
    /**
     * Both angles are stored as given; no setter checks them against a range or against each
     * other.
     */
    protected IFCPOSITIVEPLANEANGLEMEASURE spreadAngle;
    protected IFCPOSITIVEPLANEANGLEMEASURE beamWidthAngle;

    public IFCLIGHTSOURCESPOT ()
    {
        
    }
    
    /**
     * Calls the inherited setters for the nine positional values rather than a parent constructor,
     * so the parent is built through its implicit no-argument constructor.
     */
    public IFCLIGHTSOURCESPOT (IFCLABEL name,
                               IFCCOLOURRGB lightColour,
                               IFCNORMALISEDRATIOMEASURE ambientIntensity,
                               IFCNORMALISEDRATIOMEASURE intensity,
                               IFCCARTESIANPOINT position,
                               IFCPOSITIVELENGTHMEASURE radius,
                               IFCREAL constantAttenuation,
                               IFCREAL distanceAttenuation,
                               IFCREAL quadricAttenuation,
                               IFCDIRECTION orientation,
                               IFCREAL concentrationExponent,
                               IFCPOSITIVEPLANEANGLEMEASURE spreadAngle,
                               IFCPOSITIVEPLANEANGLEMEASURE beamWidthAngle)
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
        
        setOrientation(orientation);
        setConcentrationExponent(concentrationExponent);
        setSpreadAngle(spreadAngle);
        setBeamWidthAngle(beamWidthAngle);
    }
    
    /**
     * Needs at least thirteen entries: indices 0 to 8 in the parent's order, then orientation,
     * exponent, spread angle and beam width at 9 to 12. With only twelve entries, the first twelve
     * setters run before get(12) throws, which leaves the object partly changed.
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
        
        setOrientation((IFCDIRECTION) (attributes.get (9)));
        setConcentrationExponent((IFCREAL) (attributes.get (10)));
        setSpreadAngle((IFCPOSITIVEPLANEANGLEMEASURE) (attributes.get (11)));
        setBeamWidthAngle((IFCPOSITIVEPLANEANGLEMEASURE) (attributes.get (12)));
    }
    
    /**
     * Returns fifteen entries: the thirteen attributes, then layer assignments at 13 and
     * styled-by-item at 14.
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
        
        // The spot's own values start here, after all nine positional ones, matching the indices
        // read in setAllAttributes.
        result.add (getOrientation());
        result.add (getConcentrationExponent());
        result.add (getSpreadAngle());
        result.add (getBeamWidthAngle());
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

    public void setConcentrationExponent (IFCREAL concentrationExponent)
    {
        this.concentrationExponent = concentrationExponent;
    }

    public IFCREAL getConcentrationExponent ()
    {
        return this.concentrationExponent;
    }

    public void setSpreadAngle (IFCPOSITIVEPLANEANGLEMEASURE spreadAngle)
    {
        this.spreadAngle = spreadAngle;
    }

    public IFCPOSITIVEPLANEANGLEMEASURE getSpreadAngle ()
    {
        return spreadAngle;
    }

    public void setBeamWidthAngle (IFCPOSITIVEPLANEANGLEMEASURE beamWidthAngle)
    {
        this.beamWidthAngle = beamWidthAngle;
    }

    public IFCPOSITIVEPLANEANGLEMEASURE getBeamWidthAngle ()
    {
        return beamWidthAngle;
    }
    
}
