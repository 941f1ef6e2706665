/*
 * Models a sectioned solid whose cross-section placements are linear placements along a directrix.
 * The directrix and profile list use inherited accessors, while the placement list is handled
 * here. Values enter through the constructor or through setAllAttributes as a positional list, and
 * leave through getAllAttributes. All of these go through the same setters and getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCSECTIONEDSOLIDHORIZONTAL
    extends IFCSECTIONEDSOLID
{
    protected IFCBOOLEAN fixedAxisVertical;
    protected List<IFCAXIS2PLACEMENTLINEAR> crossSectionPositions = null;

    public IFCSECTIONEDSOLIDHORIZONTAL()
    {
    }

    public IFCSECTIONEDSOLIDHORIZONTAL(
        IFCCURVE IFCREP_directrix,
        List<IFCPROFILEDEF> IFCREP_crossSections,
        List<IFCAXIS2PLACEMENTLINEAR> IFCREP_crossSectionPositions)
    {
        setDirectrix(IFCREP_directrix);
        setCrossSections(IFCREP_crossSections);
        setCrossSectionPositions(IFCREP_crossSectionPositions);
    }

    /**
     * Expects a curve at index 0, the profile list at 1 and the placement list at 2. A shorter
     * list throws IndexOutOfBoundsException, and an entry of the wrong type throws
     * ClassCastException. Entries after index 2 are ignored.
     */
    public void setAllAttributes(List SAEP_attributes)
    {
        setDirectrix((IFCCURVE)SAEP_attributes.get(0));
        setCrossSections((List)SAEP_attributes.get(1));
        setCrossSectionPositions((List)SAEP_attributes.get(2));
    }

    /**
     * Index 0 here is getDim, so each explicit attribute sits one place later than in
     * setAllAttributes. For example, the directrix is read from 0 but written at 1, so this list
     * cannot be passed back unchanged.
     */
    public List getAllAttributes()
    {
        ArrayList SAEP_list = new ArrayList();
        SAEP_list.add(getDim());
        SAEP_list.add(getDirectrix());
        SAEP_list.add(getCrossSections());
        SAEP_list.add(getCrossSectionPositions());
        SAEP_list.add(getLayerAssignment());
        SAEP_list.add(getStyledByItem());
        return SAEP_list;
    }

    public void setCrossSectionPositions(List<IFCAXIS2PLACEMENTLINEAR> IFCREP_crossSectionPositions)
    {
        crossSectionPositions = IFCREP_crossSectionPositions;
    }

    /**
     * A null field yields an immutable empty list. Otherwise the stored list itself is returned,
     * so changes made through it reach this object.
     */
    public List<IFCAXIS2PLACEMENTLINEAR> getCrossSectionPositions()
    {
        if (crossSectionPositions == null)
        {
            return Collections.emptyList();
        }
        return crossSectionPositions;
    }

    public void setFixedAxisVertical(IFCBOOLEAN IFCREP_fixedAxisVertical)
    {
        fixedAxisVertical = IFCREP_fixedAxisVertical;
    }

}
