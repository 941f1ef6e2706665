/*
 * Represents a surface swept along a directrix curve, carrying linear cross-section placements and
 * a profile list. The constructor and setAllAttributes both route values through the plain
 * setters. The list getters substitute an empty list for a null field, so readers never get null
 * from them.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCSECTIONEDSURFACE
    extends IFCSURFACE
{
    protected IFCCURVE directrix;
    protected List<IFCAXIS2PLACEMENTLINEAR> crossSectionPositions = null;
    protected List<IFCPROFILEDEF> crossSections = null;

    public IFCSECTIONEDSURFACE()
    {
    }

    public IFCSECTIONEDSURFACE(
        IFCCURVE IFCREP_directrix,
        List<IFCAXIS2PLACEMENTLINEAR> IFCREP_crossSectionPositions,
        List<IFCPROFILEDEF> IFCREP_crossSections)
    {
        setDirectrix(IFCREP_directrix);
        setCrossSectionPositions(IFCREP_crossSectionPositions);
        setCrossSections(IFCREP_crossSections);
    }

    /**
     * The order here is directrix, placements, then profiles. This swaps the last two compared
     * with IFCSECTIONEDSOLIDHORIZONTAL, so a list built for that class fails at the casts or fills
     * the wrong fields.
     */
    public void setAllAttributes(List SAEP_attributes)
    {
        setDirectrix((IFCCURVE)SAEP_attributes.get(0));
        setCrossSectionPositions((List)SAEP_attributes.get(1));
        setCrossSections((List)SAEP_attributes.get(2));
    }

    /**
     * getDim comes first, so every explicit attribute is offset by one from its setAllAttributes
     * index. For example, cross sections are read from index 2 but written at index 3.
     */
    public List getAllAttributes()
    {
        ArrayList SAEP_list = new ArrayList();
        SAEP_list.add(getDim());
        SAEP_list.add(getDirectrix());
        SAEP_list.add(getCrossSectionPositions());
        SAEP_list.add(getCrossSections());
        SAEP_list.add(getLayerAssignment());
        SAEP_list.add(getStyledByItem());
        return SAEP_list;
    }

    public void setDirectrix(IFCCURVE IFCREP_directrix)
    {
        directrix = IFCREP_directrix;
    }

    public IFCCURVE getDirectrix()
    {
        return directrix;
    }

    public void setCrossSectionPositions(List<IFCAXIS2PLACEMENTLINEAR> IFCREP_crossSectionPositions)
    {
        crossSectionPositions = IFCREP_crossSectionPositions;
    }

    /**
     * A null field, whether never set or set to null, reads as an immutable empty list.
     */
    public List<IFCAXIS2PLACEMENTLINEAR> getCrossSectionPositions()
    {
        if (crossSectionPositions == null)
        {
            return Collections.emptyList();
        }
        return crossSectionPositions;
    }

    public void setCrossSections(List<IFCPROFILEDEF> IFCREP_crossSections)
    {
        crossSections = IFCREP_crossSections;
    }

    public List<IFCPROFILEDEF> getCrossSections()
    {
        if (crossSections == null)
        {
            return Collections.emptyList();
        }
        return crossSections;
    }
}
