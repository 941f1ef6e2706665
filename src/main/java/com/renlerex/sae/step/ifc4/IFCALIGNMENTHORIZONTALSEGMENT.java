/*
 * Holds the geometric parameters of one horizontal alignment segment: a start point and direction,
 * start and end radii of curvature, a length, a centre line height and a segment type. These sit
 * on top of the start and end tags from IFCALIGNMENTPARAMETERSEGMENT. The constructor,
 * setAllAttributes and getAllAttributes all use one nine-position order, with the tags first and
 * the type last, and pass each value through its setter. A list from getAllAttributes can
 * therefore be given back to setAllAttributes to restore the same field values. No field is
 * computed from another, and each getter returns exactly what was last set.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCALIGNMENTHORIZONTALSEGMENT extends IFCALIGNMENTPARAMETERSEGMENT
{
    protected IFCCARTESIANPOINT startPoint;
    protected IFCPLANEANGLEMEASURE startDirection;
    protected IFCLENGTHMEASURE startRadiusOfCurvature;
    protected IFCLENGTHMEASURE endRadiusOfCurvature;
    protected IFCNONNEGATIVELENGTHMEASURE segmentLength;
    protected IFCPOSITIVELENGTHMEASURE gravityCenterLineHeight;
    protected IFCALIGNMENTHORIZONTALSEGMENTTYPEENUM predefinedType;

    /**
     * Leaves all nine attributes null until they are set individually or by setAllAttributes.
     */
    public IFCALIGNMENTHORIZONTALSEGMENT()
    {
    }

    public IFCALIGNMENTHORIZONTALSEGMENT(
        final IFCLABEL startTag,
        final IFCLABEL endTag,
        final IFCCARTESIANPOINT startPoint,
        final IFCPLANEANGLEMEASURE startDirection,
        final IFCLENGTHMEASURE startRadiusOfCurvature,
        final IFCLENGTHMEASURE endRadiusOfCurvature,
        final IFCNONNEGATIVELENGTHMEASURE segmentLength,
        final IFCPOSITIVELENGTHMEASURE gravityCenterLineHeight,
        final IFCALIGNMENTHORIZONTALSEGMENTTYPEENUM predefinedType)
    {
        setStartTag(startTag);
        setEndTag(endTag);
        setStartPoint(startPoint);
        setStartDirection(startDirection);
        setStartRadiusOfCurvature(startRadiusOfCurvature);
        setEndRadiusOfCurvature(endRadiusOfCurvature);
        setSegmentLength(segmentLength);
        setGravityCenterLineHeight(gravityCenterLineHeight);
        setPredefinedType(predefinedType);
    }

    /**
     * Index map: 0 startTag, 1 endTag, 2 startPoint, 3 startDirection, 4 startRadiusOfCurvature, 5
     * endRadiusOfCurvature, 6 segmentLength, 7 gravityCenterLineHeight, 8 predefinedType. An entry
     * whose class does not fit the type expected at its slot throws ClassCastException, and a list
     * shorter than nine throws IndexOutOfBoundsException. In both cases, the setters for earlier
     * indexes have already run.
     */
    public void setAllAttributes(List attributes)
    {
        int i = 0;
        setStartTag((IFCLABEL)attributes.get(i++));
        setEndTag((IFCLABEL)attributes.get(i++));
        setStartPoint((IFCCARTESIANPOINT)attributes.get(i++));
        setStartDirection((IFCPLANEANGLEMEASURE)attributes.get(i++));
        setStartRadiusOfCurvature((IFCLENGTHMEASURE)attributes.get(i++));
        setEndRadiusOfCurvature((IFCLENGTHMEASURE)attributes.get(i++));
        setSegmentLength((IFCNONNEGATIVELENGTHMEASURE)attributes.get(i++));
        setGravityCenterLineHeight((IFCPOSITIVELENGTHMEASURE)attributes.get(i++));
        setPredefinedType((IFCALIGNMENTHORIZONTALSEGMENTTYPEENUM)attributes.get(i++));
    }

    /**
     * Builds a fresh ArrayList on each call, so adding or removing entries in the returned list
     * does not change this segment's fields.
     */
    public List getAllAttributes()
    {
        List attributes = new ArrayList();
        attributes.add(getStartTag());
        attributes.add(getEndTag());
        attributes.add(getStartPoint());
        attributes.add(getStartDirection());
        attributes.add(getStartRadiusOfCurvature());
        attributes.add(getEndRadiusOfCurvature());
        attributes.add(getSegmentLength());
        attributes.add(getGravityCenterLineHeight());
        attributes.add(getPredefinedType());
        return attributes;
    }

    public void setStartPoint(IFCCARTESIANPOINT startPoint)
    {
        this.startPoint = startPoint;
    }

    public IFCCARTESIANPOINT getStartPoint()
    {
        return this.startPoint;
    }

    public void setStartDirection(IFCPLANEANGLEMEASURE startDirection)
    {
        this.startDirection = startDirection;
    }

    public IFCPLANEANGLEMEASURE getStartDirection()
    {
        return this.startDirection;
    }

    public void setStartRadiusOfCurvature(IFCLENGTHMEASURE startRadiusOfCurvature)
    {
        this.startRadiusOfCurvature = startRadiusOfCurvature;
    }

    public IFCLENGTHMEASURE getStartRadiusOfCurvature()
    {
        return this.startRadiusOfCurvature;
    }

    public void setEndRadiusOfCurvature(IFCLENGTHMEASURE endRadiusOfCurvature)
    {
        this.endRadiusOfCurvature = endRadiusOfCurvature;
    }

    public IFCLENGTHMEASURE getEndRadiusOfCurvature()
    {
        return this.endRadiusOfCurvature;
    }

    public void setSegmentLength(IFCNONNEGATIVELENGTHMEASURE segmentLength)
    {
        this.segmentLength = segmentLength;
    }

    public IFCNONNEGATIVELENGTHMEASURE getSegmentLength()
    {
        return this.segmentLength;
    }

    public void setGravityCenterLineHeight(IFCPOSITIVELENGTHMEASURE gravityCenterLineHeight)
    {
        this.gravityCenterLineHeight = gravityCenterLineHeight;
    }

    public IFCPOSITIVELENGTHMEASURE getGravityCenterLineHeight()
    {
        return this.gravityCenterLineHeight;
    }

    public void setPredefinedType(IFCALIGNMENTHORIZONTALSEGMENTTYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCALIGNMENTHORIZONTALSEGMENTTYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }
}
