package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
* A profile definition for a double flanged I- or H- shape. The section is given by 2 flange breadths, an overall depth and thicknesses for web and
* flanges. Optionally, fillet radii, edge radii and slopes for each flange can be given.
*/
public class IFCASYMMETRICISHAPEPROFILEDEF extends IFCPARAMETERIZEDPROFILEDEF
{
    /**
     * The width of the lower flange of the profile.
     */
    protected IFCPOSITIVELENGTHMEASURE bottomFlangeWidth;

    /**
     * The overall depth of the profile.
     */
    protected IFCPOSITIVELENGTHMEASURE overallDepth;

    /**
     * The thickness of the web of the profile.
     */
    protected IFCPOSITIVELENGTHMEASURE webThickness;

    /**
     * The flange thickness of flange from which the slope increases.
     */
    protected IFCPOSITIVELENGTHMEASURE bottomFlangeThickness;

    /**
     * The fillet radius at the bottom flange.
     */
    protected IFCNONNEGATIVELENGTHMEASURE bottomFlangeFilletRadius;

    /**
     * The width of the upper flange of the profile.
     */
    protected IFCPOSITIVELENGTHMEASURE topFlangeWidth;

    /**
     * The flange thickness of flange at the start line of the slope.
     */
    protected IFCPOSITIVELENGTHMEASURE topFlangeThickness;

    /**
     * The fillet radius at the top flange.
     */
    protected IFCNONNEGATIVELENGTHMEASURE topFlangeFilletRadius;

    /**
     * The radius of the bottom flange edge (IfcNonNegativeLengthMeasure).
     */
    protected IFCNONNEGATIVELENGTHMEASURE bottomFlangeEdgeRadius;

    /**
     * Defines the slope of the bottom flange.
     */
    protected IFCPLANEANGLEMEASURE bottomFlangeSlope;

    /**
     * The radius of the top flange edge (IfcNonNegativeLengthMeasure).
     */
    protected IFCNONNEGATIVELENGTHMEASURE topFlangeEdgeRadius;

    /**
     * Defines the slope of the top flange.
     */
    protected IFCPLANEANGLEMEASURE topFlangeSlope;

    /**
     * Default constructor.
     */
    public IFCASYMMETRICISHAPEPROFILEDEF() {}

    /**
     * Parameterized constructor.
     */
    public IFCASYMMETRICISHAPEPROFILEDEF(
            IFCPROFILETYPEENUM				profileType,
            IFCLABEL						profileName,
            IFCAXIS2PLACEMENT2D				position,
            IFCPOSITIVELENGTHMEASURE		bottomFlangeWidth,
            IFCPOSITIVELENGTHMEASURE		overallDepth,
            IFCPOSITIVELENGTHMEASURE		webThickness,
            IFCPOSITIVELENGTHMEASURE		bottomFlangeThickness,
            IFCNONNEGATIVELENGTHMEASURE	        bottomFlangeFilletRadius,
            IFCPOSITIVELENGTHMEASURE		topFlangeWidth,
            IFCPOSITIVELENGTHMEASURE		topFlangeThickness,
            IFCNONNEGATIVELENGTHMEASURE       topFlangeFilletRadius,
            IFCNONNEGATIVELENGTHMEASURE         bottomFlangeEdgeRadius,
            IFCPLANEANGLEMEASURE			bottomFlangeSlope,
            IFCNONNEGATIVELENGTHMEASURE		topFlangeEdgeRadius,
            IFCPLANEANGLEMEASURE			topFlangeSlope
            )
    {
        // Setters run in the same order as setAllAttributes, so any setter override applies both
        // when building directly and when loading from a list.
        setProfileType(profileType);
        setProfileName(profileName);
        setPosition(position);
        setBottomFlangeWidth(bottomFlangeWidth);
        setOverallDepth(overallDepth);
        setWebThickness(webThickness);
        setBottomFlangeThickness(bottomFlangeThickness);
        setBottomFlangeFilletRadius(bottomFlangeFilletRadius);
        setTopFlangeWidth(topFlangeWidth);
        setTopFlangeThickness(topFlangeThickness);
        setTopFlangeFilletRadius(topFlangeFilletRadius);
        setBottomFlangeEdgeRadius(bottomFlangeEdgeRadius);
        setBottomFlangeSlope(bottomFlangeSlope);
        setTopFlangeEdgeRadius(topFlangeEdgeRadius);
        setTopFlangeSlope(topFlangeSlope);
    }

    /**
     * Reads positions 0 to 14 in constructor order. A list shorter than 15 entries throws
     * IndexOutOfBoundsException, and an entry of the wrong type throws ClassCastException. Null
     * entries are stored as null.
     */
    @Override
    public void setAllAttributes(List attributes)
    {
        setProfileType((IFCPROFILETYPEENUM) attributes.get(0));
        setProfileName((IFCLABEL) attributes.get(1));
        setPosition((IFCAXIS2PLACEMENT2D) attributes.get(2));
        // Positions 3, 4, 5, 6, 8 and 9 all cast to IFCPOSITIVELENGTHMEASURE. Swapping any two,
        // such as bottom and top flange width, passes the cast and silently produces a different
        // section.
        setBottomFlangeWidth((IFCPOSITIVELENGTHMEASURE) attributes.get(3));
        setOverallDepth((IFCPOSITIVELENGTHMEASURE) attributes.get(4));
        setWebThickness((IFCPOSITIVELENGTHMEASURE) attributes.get(5));
        setBottomFlangeThickness((IFCPOSITIVELENGTHMEASURE) attributes.get(6));
        // The bottom fillet radius sits at 7, between the bottom flange thickness and the top
        // flange width, rather than grouped with the other radii. Positions 7, 10, 11 and 13 share
        // IFCNONNEGATIVELENGTHMEASURE, so a misplaced radius raises no error.
        setBottomFlangeFilletRadius((IFCNONNEGATIVELENGTHMEASURE) attributes.get(7));
        setTopFlangeWidth((IFCPOSITIVELENGTHMEASURE) attributes.get(8));
        setTopFlangeThickness((IFCPOSITIVELENGTHMEASURE) attributes.get(9));
        setTopFlangeFilletRadius((IFCNONNEGATIVELENGTHMEASURE) attributes.get(10));
        // From 11 to 14 the entries alternate bottom and top: edge radius, slope, edge radius,
        // slope. The two slopes at 12 and 14 share a type, so exchanging them goes unnoticed.
        setBottomFlangeEdgeRadius((IFCNONNEGATIVELENGTHMEASURE) attributes.get(11));
        setBottomFlangeSlope((IFCPLANEANGLEMEASURE) attributes.get(12));
        setTopFlangeEdgeRadius((IFCNONNEGATIVELENGTHMEASURE) attributes.get(13));
        setTopFlangeSlope((IFCPLANEANGLEMEASURE) attributes.get(14));
    }

    /**
     * The first 15 entries match setAllAttributes position for position, so this list can be
     * passed back to restore the profile. Two more entries follow, 17 in all. A new direct
     * attribute must be added before them and at the same index in both methods.
     */
    @Override
    public List getAllAttributes()
    {
        List list = new ArrayList();
        list.add(getProfileType());
        list.add(getProfileName());
        list.add(getPosition());
        list.add(getBottomFlangeWidth());
        list.add(getOverallDepth());
        list.add(getWebThickness());
        list.add(getBottomFlangeThickness());
        list.add(getBottomFlangeFilletRadius());
        list.add(getTopFlangeWidth());
        list.add(getTopFlangeThickness());
        list.add(getTopFlangeFilletRadius());
        list.add(getBottomFlangeEdgeRadius());
        list.add(getBottomFlangeSlope());
        list.add(getTopFlangeEdgeRadius());
        list.add(getTopFlangeSlope());
        // Entries 15 and 16 are inherited references that setAllAttributes does not read. Loading
        // a list therefore leaves them as they were.
        list.add(getHasExternalReference());
        list.add(getHasProperties());
        return list;
    }

    /**
     * @param bottomFlangeWidth The width of the lower flange of the profile.
     */
    public void setBottomFlangeWidth(IFCPOSITIVELENGTHMEASURE bottomFlangeWidth)
    {
        this.bottomFlangeWidth = bottomFlangeWidth;
    }

    /**
     * @return The width of the lower flange of the profile.
     */
    public IFCPOSITIVELENGTHMEASURE getBottomFlangeWidth()
    {
        return bottomFlangeWidth;
    }

    /**
     * @param overallDepth The overall depth of the profile.
     */
    public void setOverallDepth(IFCPOSITIVELENGTHMEASURE overallDepth)
    {
        this.overallDepth = overallDepth;
    }

    /**
     * @return The overall depth of the profile.
     */
    public IFCPOSITIVELENGTHMEASURE getOverallDepth()
    {
        return overallDepth;
    }

    /**
     * @param webThickness The thickness of the web of the profile.
     */
    public void setWebThickness(IFCPOSITIVELENGTHMEASURE webThickness)
    {
        this.webThickness = webThickness;
    }

    /**
     * @return The thickness of the web of the profile.
     */
    public IFCPOSITIVELENGTHMEASURE getWebThickness()
    {
        return webThickness;
    }

    /**
     * @param bottomFlangeThickness The flange thickness of flange from which the slope increases.
     */
    public void setBottomFlangeThickness(IFCPOSITIVELENGTHMEASURE bottomFlangeThickness)
    {
        this.bottomFlangeThickness = bottomFlangeThickness;
    }

    /**
     * @return The flange thickness of flange from which the slope increases.
     */
    public IFCPOSITIVELENGTHMEASURE getBottomFlangeThickness()
    {
        return bottomFlangeThickness;
    }

    /**
         * @param bottomFlangeFilletRadius The fillet radius at the bottom flange.
         */
    public void setBottomFlangeFilletRadius(IFCNONNEGATIVELENGTHMEASURE bottomFlangeFilletRadius)
    {
        this.bottomFlangeFilletRadius = bottomFlangeFilletRadius;
    }

    /**
         * @return The fillet radius at the bottom flange.
         */
    public IFCNONNEGATIVELENGTHMEASURE getBottomFlangeFilletRadius()
    {
        return bottomFlangeFilletRadius;
    }

    /**
     * @param topFlangeWidth The width of the upper flange of the profile.
     */
    public void setTopFlangeWidth(IFCPOSITIVELENGTHMEASURE topFlangeWidth)
    {
        this.topFlangeWidth = topFlangeWidth;
    }

    /**
     * @return The width of the upper flange of the profile.
     */
    public IFCPOSITIVELENGTHMEASURE getTopFlangeWidth()
    {
        return topFlangeWidth;
    }

    /**
     * @param topFlangeThickness The flange thickness of flange at the start line of the slope.
     */
    public void setTopFlangeThickness(IFCPOSITIVELENGTHMEASURE topFlangeThickness)
    {
        this.topFlangeThickness = topFlangeThickness;
    }

    /**
     * @return The flange thickness of flange at the start line of the slope.
     */
    public IFCPOSITIVELENGTHMEASURE getTopFlangeThickness()
    {
        return topFlangeThickness;
    }

    /**
     * @param topFlangeFilletRadius The fillet radius at the top flange.
     */
    public void setTopFlangeFilletRadius(IFCNONNEGATIVELENGTHMEASURE topFlangeFilletRadius)
    {
        this.topFlangeFilletRadius = topFlangeFilletRadius;
    }

    /**
     * @return The fillet radius at the top flange.
     */
    public IFCNONNEGATIVELENGTHMEASURE getTopFlangeFilletRadius()
    {
        return topFlangeFilletRadius;
    }

    /**
     * @param bottomFlangeEdgeRadius The radius of the bottom flange edge (IfcNonNegativeLengthMeasure).
     */
    public void setBottomFlangeEdgeRadius(IFCNONNEGATIVELENGTHMEASURE bottomFlangeEdgeRadius)
    {
        this.bottomFlangeEdgeRadius = bottomFlangeEdgeRadius;
    }

    /**
     * @return  The radius of the bottom flange edge (IfcNonNegativeLengthMeasure).
     */
    public IFCNONNEGATIVELENGTHMEASURE getBottomFlangeEdgeRadius()
    {
        return bottomFlangeEdgeRadius;
    }

    /**
     * @param bottomFlangeSlope Defines the slope of the bottom flange.
     */
    public void setBottomFlangeSlope(IFCPLANEANGLEMEASURE bottomFlangeSlope)
    {
        this.bottomFlangeSlope = bottomFlangeSlope;
    }

    /**
     * @return Defines the slope of the bottom flange.
     */
    public IFCPLANEANGLEMEASURE getBottomFlangeSlope()
    {
        return bottomFlangeSlope;
    }

    /**
     * @param topFlangeEdgeRadius The radius of the top flange edge (IfcNonNegativeLengthMeasure).
     */
    public void setTopFlangeEdgeRadius(IFCNONNEGATIVELENGTHMEASURE topFlangeEdgeRadius)
    {
        this.topFlangeEdgeRadius = topFlangeEdgeRadius;
    }

    /**
     * @return The radius of the top flange edge (IfcNonNegativeLengthMeasure).
     */
    public IFCNONNEGATIVELENGTHMEASURE getTopFlangeEdgeRadius()
    {
        return topFlangeEdgeRadius;
    }

    /**
     * @param topFlangeSlope Defines the slope of the top flange.
     */
    public void setTopFlangeSlope(IFCPLANEANGLEMEASURE topFlangeSlope)
    {
        this.topFlangeSlope = topFlangeSlope;
    }

    /**
     * @return  Defines the slope of the top flange.
     */
    public IFCPLANEANGLEMEASURE getTopFlangeSlope()
    {
        return topFlangeSlope;
    }

}
