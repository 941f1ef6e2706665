/*
 * Holds the parameters of one cant segment of an alignment as typed measure objects. It adds seven
 * fields to the start and end tags inherited from IFCALIGNMENTPARAMETERSEGMENT. Values arrive
 * through the full constructor, through setAllAttributes from a positional list, or through
 * individual setters. getAllAttributes returns them in the same nine-slot order, so a list from
 * one can be passed back to the other. The constructor and both list methods route every value
 * through the setters, so a subclass overriding a setter sees each assignment.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCALIGNMENTCANTSEGMENT extends IFCALIGNMENTPARAMETERSEGMENT
{
    protected IFCLENGTHMEASURE startDistAlong;
    protected IFCNONNEGATIVELENGTHMEASURE horizontalLength;
    protected IFCLENGTHMEASURE startCantLeft;
    protected IFCLENGTHMEASURE endCantLeft;
    protected IFCLENGTHMEASURE startCantRight;
    protected IFCLENGTHMEASURE endCantRight;
    protected IFCALIGNMENTCANTSEGMENTTYPEENUM predefinedType;

    /**
     * Leaves every field null so attributes can be filled in afterwards, for example by
     * setAllAttributes.
     */
    public IFCALIGNMENTCANTSEGMENT()
    {
    }

    /**
     * Arguments follow the same order as the attribute list, and nulls are stored as given because
     * the setters do no checking.
     */
    public IFCALIGNMENTCANTSEGMENT(
        final IFCLABEL startTag,
        final IFCLABEL endTag,
        final IFCLENGTHMEASURE startDistAlong,
        final IFCNONNEGATIVELENGTHMEASURE horizontalLength,
        final IFCLENGTHMEASURE startCantLeft,
        final IFCLENGTHMEASURE endCantLeft,
        final IFCLENGTHMEASURE startCantRight,
        final IFCLENGTHMEASURE endCantRight,
        final IFCALIGNMENTCANTSEGMENTTYPEENUM predefinedType)
    {
        setStartTag(startTag);
        setEndTag(endTag);
        setStartDistAlong(startDistAlong);
        setHorizontalLength(horizontalLength);
        setStartCantLeft(startCantLeft);
        setEndCantLeft(endCantLeft);
        setStartCantRight(startCantRight);
        setEndCantRight(endCantRight);
        setPredefinedType(predefinedType);
    }

    /**
     * Reads exactly the first nine entries by position: 0 and 1 are the inherited tags, 2 the
     * start distance, 3 the horizontal length, 4 to 7 the left and right cant pairs, and 8 the
     * type. A list shorter than nine throws IndexOutOfBoundsException after the earlier setters
     * have already run, leaving the object partly updated. An entry of the wrong class throws
     * ClassCastException in the same way. Extra entries are ignored, and null entries are stored
     * as null.
     */
    public void setAllAttributes(List attributes)
    {
        int i = 0;
        setStartTag((IFCLABEL)attributes.get(i++));
        setEndTag((IFCLABEL)attributes.get(i++));
        setStartDistAlong((IFCLENGTHMEASURE)attributes.get(i++));
        setHorizontalLength((IFCNONNEGATIVELENGTHMEASURE)attributes.get(i++));
        setStartCantLeft((IFCLENGTHMEASURE)attributes.get(i++));
        setEndCantLeft((IFCLENGTHMEASURE)attributes.get(i++));
        setStartCantRight((IFCLENGTHMEASURE)attributes.get(i++));
        setEndCantRight((IFCLENGTHMEASURE)attributes.get(i++));
        setPredefinedType((IFCALIGNMENTCANTSEGMENTTYPEENUM)attributes.get(i++));
    }

    public List getAllAttributes()
    {
        List attributes = new ArrayList();
        attributes.add(getStartTag());
        attributes.add(getEndTag());
        attributes.add(getStartDistAlong());
        attributes.add(getHorizontalLength());
        attributes.add(getStartCantLeft());
        attributes.add(getEndCantLeft());
        attributes.add(getStartCantRight());
        attributes.add(getEndCantRight());
        attributes.add(getPredefinedType());
        return attributes;
    }

    public void setStartDistAlong(IFCLENGTHMEASURE startDistAlong)
    {
        this.startDistAlong = startDistAlong;
    }

    public IFCLENGTHMEASURE getStartDistAlong()
    {
        return this.startDistAlong;
    }

    public void setHorizontalLength(IFCNONNEGATIVELENGTHMEASURE horizontalLength)
    {
        this.horizontalLength = horizontalLength;
    }

    public IFCNONNEGATIVELENGTHMEASURE getHorizontalLength()
    {
        return this.horizontalLength;
    }

    public void setStartCantLeft(IFCLENGTHMEASURE startCantLeft)
    {
        this.startCantLeft = startCantLeft;
    }

    public IFCLENGTHMEASURE getStartCantLeft()
    {
        return this.startCantLeft;
    }

    public void setEndCantLeft(IFCLENGTHMEASURE endCantLeft)
    {
        this.endCantLeft = endCantLeft;
    }

    public IFCLENGTHMEASURE getEndCantLeft()
    {
        return this.endCantLeft;
    }

    public void setStartCantRight(IFCLENGTHMEASURE startCantRight)
    {
        this.startCantRight = startCantRight;
    }

    public IFCLENGTHMEASURE getStartCantRight()
    {
        return this.startCantRight;
    }

    public void setEndCantRight(IFCLENGTHMEASURE endCantRight)
    {
        this.endCantRight = endCantRight;
    }

    public IFCLENGTHMEASURE getEndCantRight()
    {
        return this.endCantRight;
    }

    public void setPredefinedType(IFCALIGNMENTCANTSEGMENTTYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCALIGNMENTCANTSEGMENTTYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }
}
