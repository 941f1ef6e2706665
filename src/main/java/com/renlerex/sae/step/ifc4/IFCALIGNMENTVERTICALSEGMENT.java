/*
 * Stores the nine attributes of a segment and moves them to and from a positional list. Two tags
 * are set through setters inherited from the superclass, and the seven fields here hold measures
 * and a type value. The constructor, setAllAttributes and getAllAttributes all use the same order
 * for indices 0 to 8. A list from getAllAttributes fed back into setAllAttributes therefore
 * restores the same values.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCALIGNMENTVERTICALSEGMENT extends IFCALIGNMENTPARAMETERSEGMENT
{
    /**
     * Each field starts null and stays null until its setter runs. The getters return it as
     * stored, with no default.
     */
    protected IFCLENGTHMEASURE startDistAlong;
    /**
     * Typed as a non-negative measure, but the setter itself checks no range.
     */
    protected IFCNONNEGATIVELENGTHMEASURE horizontalLength;
    protected IFCLENGTHMEASURE startHeight;
    protected IFCRATIOMEASURE startGradient;
    protected IFCRATIOMEASURE endGradient;
    protected IFCLENGTHMEASURE radiusOfCurvature;
    protected IFCALIGNMENTVERTICALSEGMENTTYPEENUM predefinedType;
    
    public IFCALIGNMENTVERTICALSEGMENT()
    {
    }
    
    /**
     * Parameters follow the order setAllAttributes reads, with startTag at index 0 and
     * predefinedType at index 8.
     */
    public IFCALIGNMENTVERTICALSEGMENT(IFCLABEL startTag,IFCLABEL endTag,IFCLENGTHMEASURE startDistAlong,
        IFCNONNEGATIVELENGTHMEASURE horizontalLength,IFCLENGTHMEASURE startHeight,IFCRATIOMEASURE startGradient,
        IFCRATIOMEASURE endGradient,IFCLENGTHMEASURE radiusOfCurvature,IFCALIGNMENTVERTICALSEGMENTTYPEENUM predefinedType)
    {
        setStartTag(startTag);
        setEndTag(endTag);
        setStartDistAlong(startDistAlong);
        setHorizontalLength(horizontalLength);
        setStartHeight(startHeight);
        setStartGradient(startGradient);
        setEndGradient(endGradient);
        setRadiusOfCurvature(radiusOfCurvature);
        setPredefinedType(predefinedType);
    }
    
    /**
     * Needs at least nine elements. A shorter list throws IndexOutOfBoundsException and a
     * wrong-typed element throws ClassCastException, possibly after earlier setters have run,
     * which leaves the object partly updated.
     */
    public void setAllAttributes(List inputlist)
    {
        setStartTag((IFCLABEL)inputlist.get(0));
        setEndTag((IFCLABEL)inputlist.get(1));
        setStartDistAlong((IFCLENGTHMEASURE)inputlist.get(2));
        setHorizontalLength((IFCNONNEGATIVELENGTHMEASURE)inputlist.get(3));
        setStartHeight((IFCLENGTHMEASURE)inputlist.get(4));
        setStartGradient((IFCRATIOMEASURE)inputlist.get(5));
        setEndGradient((IFCRATIOMEASURE)inputlist.get(6));
        setRadiusOfCurvature((IFCLENGTHMEASURE)inputlist.get(7));
        setPredefinedType((IFCALIGNMENTVERTICALSEGMENTTYPEENUM)inputlist.get(8));
    }
    
    /**
     * Builds a fresh list on each call, so changing the list does not alter the fields. Its
     * elements are the stored objects themselves.
     */
    public List getAllAttributes()
    {
        List returnlist=new ArrayList();
        returnlist.add(getStartTag());
        returnlist.add(getEndTag());
        returnlist.add(getStartDistAlong());
        returnlist.add(getHorizontalLength());
        returnlist.add(getStartHeight());
        returnlist.add(getStartGradient());
        returnlist.add(getEndGradient());
        returnlist.add(getRadiusOfCurvature());
        returnlist.add(getPredefinedType());
        return returnlist;
    }

    /**
     * Setters store the reference as given, with no copy or check, so null is accepted and clears
     * the attribute.
     */
    public void setStartDistAlong(IFCLENGTHMEASURE startDistAlong)
    {
        this.startDistAlong=startDistAlong;
    }

    public IFCLENGTHMEASURE getStartDistAlong()
    {
        return this.startDistAlong;
    }
    
    public void setHorizontalLength(IFCNONNEGATIVELENGTHMEASURE horizontalLength)
    {
        this.horizontalLength=horizontalLength;
    }

    public IFCNONNEGATIVELENGTHMEASURE getHorizontalLength()
    {
        return this.horizontalLength;
    }
    
    public void setStartHeight(IFCLENGTHMEASURE startHeight)
    {
        this.startHeight=startHeight;
    }

    public IFCLENGTHMEASURE getStartHeight()
    {
        return this.startHeight;
    }
    
    public void setStartGradient(IFCRATIOMEASURE startGradient)
    {
        this.startGradient=startGradient;
    }

    public IFCRATIOMEASURE getStartGradient()
    {
        return this.startGradient;
    }
    
    public void setEndGradient(IFCRATIOMEASURE endGradient)
    {
        this.endGradient=endGradient;
    }

    public IFCRATIOMEASURE getEndGradient()
    {
        return this.endGradient;
    }
    
    public void setRadiusOfCurvature(IFCLENGTHMEASURE radiusOfCurvature)
    {
        this.radiusOfCurvature=radiusOfCurvature;
    }

    public IFCLENGTHMEASURE getRadiusOfCurvature()
    {
        return this.radiusOfCurvature;
    }
    
    /**
     * Takes one of the four constants of IFCALIGNMENTVERTICALSEGMENTTYPEENUM, or null.
     */
    public void setPredefinedType(IFCALIGNMENTVERTICALSEGMENTTYPEENUM predefinedType)
    {
        this.predefinedType=predefinedType;
    }

    public IFCALIGNMENTVERTICALSEGMENTTYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }
}
