/*
 * Holds the parameters of a crane rail profile: the profile type, name and position inherited from
 * the parameterized profile superclass, followed by twelve length measures. There are no relation
 * collections here. The fifteen values passed to the constructor, read by setAllAttributes and
 * returned by getAllAttributes therefore share one order, so a list from getAllAttributes can be
 * passed straight back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCRANERAILASHAPEPROFILEDEF
    extends IFCPARAMETERIZEDPROFILEDEF
{
    /**
     * Each of the twelve length fields stays null until its setter runs, whether from the full
     * constructor, from setAllAttributes or directly. The setters store the given reference
     * without checks, so null is accepted.
     */
    protected IFCPOSITIVELENGTHMEASURE overallHeight;

    protected IFCPOSITIVELENGTHMEASURE baseWidth2;

    protected IFCPOSITIVELENGTHMEASURE radius;

    protected IFCPOSITIVELENGTHMEASURE headWidth;

    protected IFCPOSITIVELENGTHMEASURE headDepth2;

    protected IFCPOSITIVELENGTHMEASURE headDepth3;

    protected IFCPOSITIVELENGTHMEASURE webThickness;

    /**
     * The numeric suffixes do not follow list positions: baseWidth2 is at index 4 and baseWidth4
     * at 10, while baseDepth1 to baseDepth3 occupy 11 to 13 and headDepth2 and headDepth3 occupy 7
     * and 8.
     */
    protected IFCPOSITIVELENGTHMEASURE baseWidth4;

    protected IFCPOSITIVELENGTHMEASURE baseDepth1;

    protected IFCPOSITIVELENGTHMEASURE baseDepth2;

    protected IFCPOSITIVELENGTHMEASURE baseDepth3;

    protected IFCPOSITIVELENGTHMEASURE centreOfGravityInY;

    /**
     * Leaves every attribute null; the values are then filled through setAllAttributes or the
     * individual setters.
     */
    public IFCCRANERAILASHAPEPROFILEDEF()
    {
    }

    /**
     * Passes its fifteen parameters to the setters in declaration order, which is also the list
     * order setAllAttributes expects. The parameter order and the list indices must therefore
     * change together.
     */
    public IFCCRANERAILASHAPEPROFILEDEF(IFCPROFILETYPEENUM profileType, IFCLABEL profileName, IFCAXIS2PLACEMENT2D position,
            IFCPOSITIVELENGTHMEASURE overallHeight, IFCPOSITIVELENGTHMEASURE baseWidth2,
            IFCPOSITIVELENGTHMEASURE radius, IFCPOSITIVELENGTHMEASURE headWidth, IFCPOSITIVELENGTHMEASURE headDepth2,
            IFCPOSITIVELENGTHMEASURE headDepth3, IFCPOSITIVELENGTHMEASURE webThickness,
            IFCPOSITIVELENGTHMEASURE baseWidth4, IFCPOSITIVELENGTHMEASURE baseDepth1,
            IFCPOSITIVELENGTHMEASURE baseDepth2, IFCPOSITIVELENGTHMEASURE baseDepth3,
            IFCPOSITIVELENGTHMEASURE centreOfGravityInY)
    {
        setProfileType(profileType);
        setProfileName(profileName);
        setPosition(position);
        setOverallHeight(overallHeight);
        setBaseWidth2(baseWidth2);
        setRadius(radius);
        setHeadWidth(headWidth);
        setHeadDepth2(headDepth2);
        setHeadDepth3(headDepth3);
        setWebThickness(webThickness);
        setBaseWidth4(baseWidth4);
        setBaseDepth1(baseDepth1);
        setBaseDepth2(baseDepth2);
        setBaseDepth3(baseDepth3);
        setCentreOfGravityInY(centreOfGravityInY);
    }

    /**
     * Reads positions 0 to 14: the three profile attributes at 0 to 2, then the measures from
     * overallHeight at 3 to centreOfGravityInY at 14. A list with fewer than fifteen entries
     * throws IndexOutOfBoundsException at the first missing index, after the earlier setters have
     * already run, so a short list leaves the object partly updated. A mistyped entry throws
     * ClassCastException in the same way.
     */
    @Override
    public void setAllAttributes(List attributeValues)
    {
        setProfileType((IFCPROFILETYPEENUM) attributeValues.get(0));
        setProfileName((IFCLABEL) attributeValues.get(1));
        setPosition((IFCAXIS2PLACEMENT2D) attributeValues.get(2));
        setOverallHeight((IFCPOSITIVELENGTHMEASURE) attributeValues.get(3));
        setBaseWidth2((IFCPOSITIVELENGTHMEASURE) attributeValues.get(4));
        setRadius((IFCPOSITIVELENGTHMEASURE) attributeValues.get(5));
        setHeadWidth((IFCPOSITIVELENGTHMEASURE) attributeValues.get(6));
        setHeadDepth2((IFCPOSITIVELENGTHMEASURE) attributeValues.get(7));
        setHeadDepth3((IFCPOSITIVELENGTHMEASURE) attributeValues.get(8));
        setWebThickness((IFCPOSITIVELENGTHMEASURE) attributeValues.get(9));
        setBaseWidth4((IFCPOSITIVELENGTHMEASURE) attributeValues.get(10));
        setBaseDepth1((IFCPOSITIVELENGTHMEASURE) attributeValues.get(11));
        setBaseDepth2((IFCPOSITIVELENGTHMEASURE) attributeValues.get(12));
        setBaseDepth3((IFCPOSITIVELENGTHMEASURE) attributeValues.get(13));
        setCentreOfGravityInY((IFCPOSITIVELENGTHMEASURE) attributeValues.get(14));
    }

    /**
     * Returns exactly fifteen entries in the positions setAllAttributes reads, for example
     * getRadius at position 5 and getWebThickness at 9. Any attribute not yet set appears as null.
     */
    @Override
    public List getAllAttributes()
    {
        List attributeValues = new ArrayList();
        attributeValues.add(getProfileType());
        attributeValues.add(getProfileName());
        attributeValues.add(getPosition());
        attributeValues.add(getOverallHeight());
        attributeValues.add(getBaseWidth2());
        attributeValues.add(getRadius());
        attributeValues.add(getHeadWidth());
        attributeValues.add(getHeadDepth2());
        attributeValues.add(getHeadDepth3());
        attributeValues.add(getWebThickness());
        attributeValues.add(getBaseWidth4());
        attributeValues.add(getBaseDepth1());
        attributeValues.add(getBaseDepth2());
        attributeValues.add(getBaseDepth3());
        attributeValues.add(getCentreOfGravityInY());

        return attributeValues;
    }

    public void setOverallHeight(IFCPOSITIVELENGTHMEASURE overallHeight)
    {
        this.overallHeight = overallHeight;
    }

    public IFCPOSITIVELENGTHMEASURE getOverallHeight()
    {
        return this.overallHeight;
    }

    public void setBaseWidth2(IFCPOSITIVELENGTHMEASURE baseWidth2)
    {
        this.baseWidth2 = baseWidth2;
    }

    public IFCPOSITIVELENGTHMEASURE getBaseWidth2()
    {
        return this.baseWidth2;
    }

    public void setRadius(IFCPOSITIVELENGTHMEASURE radius)
    {
        this.radius = radius;
    }

    public IFCPOSITIVELENGTHMEASURE getRadius()
    {
        return this.radius;
    }

    public void setHeadWidth(IFCPOSITIVELENGTHMEASURE headWidth)
    {
        this.headWidth = headWidth;
    }

    public IFCPOSITIVELENGTHMEASURE getHeadWidth()
    {
        return this.headWidth;
    }

    public void setHeadDepth2(IFCPOSITIVELENGTHMEASURE headDepth2)
    {
        this.headDepth2 = headDepth2;
    }

    public IFCPOSITIVELENGTHMEASURE getHeadDepth2()
    {
        return this.headDepth2;
    }

    public void setHeadDepth3(IFCPOSITIVELENGTHMEASURE headDepth3)
    {
        this.headDepth3 = headDepth3;
    }

    public IFCPOSITIVELENGTHMEASURE getHeadDepth3()
    {
        return this.headDepth3;
    }

    public void setWebThickness(IFCPOSITIVELENGTHMEASURE webThickness)
    {
        this.webThickness = webThickness;
    }

    public IFCPOSITIVELENGTHMEASURE getWebThickness()
    {
        return this.webThickness;
    }

    public void setBaseWidth4(IFCPOSITIVELENGTHMEASURE baseWidth4)
    {
        this.baseWidth4 = baseWidth4;
    }

    public IFCPOSITIVELENGTHMEASURE getBaseWidth4()
    {
        return this.baseWidth4;
    }

    public void setBaseDepth1(IFCPOSITIVELENGTHMEASURE baseDepth1)
    {
        this.baseDepth1 = baseDepth1;
    }

    public IFCPOSITIVELENGTHMEASURE getBaseDepth1()
    {
        return this.baseDepth1;
    }

    public void setBaseDepth2(IFCPOSITIVELENGTHMEASURE baseDepth2)
    {
        this.baseDepth2 = baseDepth2;
    }

    public IFCPOSITIVELENGTHMEASURE getBaseDepth2()
    {
        return this.baseDepth2;
    }

    public void setBaseDepth3(IFCPOSITIVELENGTHMEASURE baseDepth3)
    {
        this.baseDepth3 = baseDepth3;
    }

    public IFCPOSITIVELENGTHMEASURE getBaseDepth3()
    {
        return this.baseDepth3;
    }

    /**
     * Sets the last attribute, position 14 in both attribute lists.
     */
    public void setCentreOfGravityInY(IFCPOSITIVELENGTHMEASURE centreOfGravityInY)
    {
        this.centreOfGravityInY = centreOfGravityInY;
    }

    public IFCPOSITIVELENGTHMEASURE getCentreOfGravityInY()
    {
        return this.centreOfGravityInY;
    }
}
