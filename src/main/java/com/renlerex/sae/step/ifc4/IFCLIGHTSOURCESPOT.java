/*
 * Spot light built on the positional light source. It keeps the inherited point, radius and
 * attenuation values and adds an orientation, a concentration exponent, a spread angle and a
 * beam-width angle. Thirteen attributes flow through setters from the full constructor or from
 * setAllAttributes. getAllAttributes returns them in index order with the two inherited trailing
 * entries appended, fifteen in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCLIGHTSOURCESPOT
    extends IFCLIGHTSOURCEPOSITIONAL
{
    /**
     * Declared separately from the orientation field of IFCLIGHTSOURCEDIRECTIONAL. The two classes
     * sit on different branches under IFCLIGHTSOURCE, so neither inherits the other's field or
     * accessors.
     */
    protected IFCDIRECTION orientation;
    protected IFCREAL concentrationExponent;
    /**
     * The spread and beam-width angles are independent fields; this class enforces no relation
     * between them.
     */
    protected IFCPOSITIVEPLANEANGLEMEASURE spreadAngle;
    protected IFCPOSITIVEPLANEANGLEMEASURE beamWidthAngle;

    public IFCLIGHTSOURCESPOT()
    {
    }

    public IFCLIGHTSOURCESPOT(IFCLABEL name, IFCCOLOURRGB lightColour, IFCNORMALISEDRATIOMEASURE ambientIntensity,
        IFCNORMALISEDRATIOMEASURE intensity, IFCCARTESIANPOINT position, IFCPOSITIVELENGTHMEASURE radius,
        IFCREAL constantAttenuation, IFCREAL distanceAttenuation, IFCREAL quadricAttenuation,
        IFCDIRECTION orientation, IFCREAL concentrationExponent, IFCPOSITIVEPLANEANGLEMEASURE spreadAngle, 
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
     * Indices 0 to 8 follow the IFCLIGHTSOURCEPOSITIONAL layout and indices 9 to 12 hold the spot
     * values, so at least thirteen entries are required. For example, passing a nine-entry
     * positional list stores the first nine attributes and then throws IndexOutOfBoundsException
     * at params.get(9).
     */
    public void setAllAttributes(List params)
    {
        setName((IFCLABEL)params.get(0));
        setLightColour((IFCCOLOURRGB)params.get(1));
        setAmbientIntensity((IFCNORMALISEDRATIOMEASURE)params.get(2));
        setIntensity((IFCNORMALISEDRATIOMEASURE)params.get(3));
        setPosition((IFCCARTESIANPOINT)params.get(4));
        setRadius((IFCPOSITIVELENGTHMEASURE)params.get(5));
        setConstantAttenuation((IFCREAL)params.get(6));
        setDistanceAttenuation((IFCREAL)params.get(7));
        setQuadricAttenuation((IFCREAL)params.get(8));
        setOrientation((IFCDIRECTION)params.get(9));
        setConcentrationExponent((IFCREAL)params.get(10));
        setSpreadAngle((IFCPOSITIVEPLANEANGLEMEASURE)params.get(11));
        setBeamWidthAngle((IFCPOSITIVEPLANEANGLEMEASURE)params.get(12));
    }

    /**
     * Builds all fifteen entries itself instead of calling the parent version. Indices 0 to 12
     * match setAllAttributes, and indices 13 and 14 are the inherited trailing values.
     */
    public List getAllAttributes()
    {
        List retList = new ArrayList();

        retList.add(getName());
        retList.add(getLightColour());
        retList.add(getAmbientIntensity());
        retList.add(getIntensity());
        retList.add(getPosition());
        retList.add(getRadius());
        retList.add(getConstantAttenuation());
        retList.add(getDistanceAttenuation());
        retList.add(getQuadricAttenuation());
        retList.add(getOrientation());
        retList.add(getConcentrationExponent());
        retList.add(getSpreadAngle());
        retList.add(getBeamWidthAngle());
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

    public void setConcentrationExponent(IFCREAL newConcentrationExponent)
    {
        concentrationExponent = newConcentrationExponent;
    }

    public IFCREAL getConcentrationExponent()
    {
        return concentrationExponent;
    }

    public void setSpreadAngle(IFCPOSITIVEPLANEANGLEMEASURE newSpreadAngle)
    {
        spreadAngle = newSpreadAngle;
    }

    public IFCPOSITIVEPLANEANGLEMEASURE getSpreadAngle()
    {
        return spreadAngle;
    }

    public void setBeamWidthAngle(IFCPOSITIVEPLANEANGLEMEASURE newBeamWidthAngle)
    {
        beamWidthAngle = newBeamWidthAngle;
    }

    public IFCPOSITIVEPLANEANGLEMEASURE getBeamWidthAngle()
    {
        return beamWidthAngle;
    }
}
