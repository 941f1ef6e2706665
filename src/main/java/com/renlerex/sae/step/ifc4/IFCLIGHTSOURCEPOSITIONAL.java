/*
 * Light source located at a Cartesian point that adds a radius and three attenuation coefficients
 * to the four inherited attributes. All nine values pass through setters, from the full
 * constructor or from setAllAttributes. getAllAttributes returns them in the same order, followed
 * by the two inherited trailing entries. IFCLIGHTSOURCESPOT extends this class and repeats indices
 * 0 to 8 in its own lists.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCLIGHTSOURCEPOSITIONAL
    extends IFCLIGHTSOURCE
{
    protected IFCCARTESIANPOINT position;
    protected IFCPOSITIVELENGTHMEASURE radius;
    /**
     * The three attenuation coefficients are separate IFCREAL fields, each with its own setter and
     * getter; none is computed from another.
     */
    protected IFCREAL constantAttenuation;
    protected IFCREAL distanceAttenuation;
    protected IFCREAL quadricAttenuation;

    public IFCLIGHTSOURCEPOSITIONAL()
    {
    }

    public IFCLIGHTSOURCEPOSITIONAL(IFCLABEL name, IFCCOLOURRGB lightColour, IFCNORMALISEDRATIOMEASURE ambientIntensity,
        IFCNORMALISEDRATIOMEASURE intensity, IFCCARTESIANPOINT position, IFCPOSITIVELENGTHMEASURE radius,
        IFCREAL constantAttenuation, IFCREAL distanceAttenuation, IFCREAL quadricAttenuation)
    {
        // The implicit super() call runs first, then these inherited and local setters fill the
        // nine attributes in index order.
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
     * Reads indices 0 to 8, so a list with fewer than nine entries throws
     * IndexOutOfBoundsException. A failing cast stops partway and leaves the earlier attributes
     * already replaced.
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
    }

    /**
     * Eleven entries: indices 0 to 8 match setAllAttributes, and indices 9 and 10 hold the
     * inherited layer assignment and styled-by-item values.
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
        retList.add(getLayerAssignment());
        retList.add(getStyledByItem());

        return retList;
    }

    public void setPosition(IFCCARTESIANPOINT newPosition)
    {
        position = newPosition;
    }

    public IFCCARTESIANPOINT getPosition()
    {
        return position;
    }

    public void setRadius(IFCPOSITIVELENGTHMEASURE newRadius)
    {
        radius = newRadius;
    }

    public IFCPOSITIVELENGTHMEASURE getRadius()
    {
        return radius;
    }

    public void setConstantAttenuation(IFCREAL newConstantAttenuation)
    {
        constantAttenuation = newConstantAttenuation;
    }

    public IFCREAL getConstantAttenuation()
    {
        return constantAttenuation;
    }

    public void setDistanceAttenuation(IFCREAL newDistanceAttenuation)
    {
        distanceAttenuation = newDistanceAttenuation;
    }

    public IFCREAL getDistanceAttenuation()
    {
        return distanceAttenuation;
    }

    public void setQuadricAttenuation(IFCREAL newQuadricAttenuation)
    {
        quadricAttenuation = newQuadricAttenuation;
    }

    public IFCREAL getQuadricAttenuation()
    {
        return quadricAttenuation;
    }
}
