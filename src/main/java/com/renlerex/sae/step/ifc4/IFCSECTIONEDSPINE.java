/*
 * Holds a spine built from a composite curve, together with a list of profiles and a list of
 * three-dimensional placements. Values arrive through the constructor or setAllAttributes and are
 * stored by reference. They are read back through getters that turn an unset list into an empty
 * one. getAllAttributes packs them, together with the inherited layer and style values, into one
 * positional list.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCSECTIONEDSPINE
    extends IFCGEOMETRICREPRESENTATIONITEM
{
    protected IFCCOMPOSITECURVE spineCurve;
    protected List<IFCPROFILEDEF> crossSections = null;
    protected List<IFCAXIS2PLACEMENT3D> crossSectionPositions = null;

    public IFCSECTIONEDSPINE()
    {
    }

    public IFCSECTIONEDSPINE(
        IFCCOMPOSITECURVE IFCREP_spineCurve,
        List<IFCPROFILEDEF> IFCREP_crossSections,
        List<IFCAXIS2PLACEMENT3D> IFCREP_crossSectionPositions)
    {
        setSpineCurve(IFCREP_spineCurve);
        setCrossSections(IFCREP_crossSections);
        setCrossSectionPositions(IFCREP_crossSectionPositions);
    }

    /**
     * Reads positions 0 to 2 in the same order that getAllAttributes writes them. The first three
     * entries of that list can therefore be fed back here, and anything after them is ignored.
     */
    public void setAllAttributes(List SAEP_attributes)
    {
        setSpineCurve((IFCCOMPOSITECURVE)SAEP_attributes.get(0));
        setCrossSections((List)SAEP_attributes.get(1));
        setCrossSectionPositions((List)SAEP_attributes.get(2));
    }

    /**
     * After the three explicit attributes, slot 3 holds this class's getDim result. The inherited
     * layer assignment and styled-by-item values follow it.
     */
    public List getAllAttributes()
    {
        ArrayList SAEP_list = new ArrayList();
        SAEP_list.add(getSpineCurve());
        SAEP_list.add(getCrossSections());
        SAEP_list.add(getCrossSectionPositions());
        SAEP_list.add(getDim());
        SAEP_list.add(getLayerAssignment());
        SAEP_list.add(getStyledByItem());
        return SAEP_list;
    }

    public void setSpineCurve(IFCCOMPOSITECURVE IFCREP_spineCurve)
    {
        spineCurve = IFCREP_spineCurve;
    }

    public IFCCOMPOSITECURVE getSpineCurve()
    {
        return spineCurve;
    }

    public void setCrossSections(List<IFCPROFILEDEF> IFCREP_crossSections)
    {
        crossSections = IFCREP_crossSections;
    }

    /**
     * Returns Collections.emptyList when unset, and that list rejects additions. A caller that
     * needs to add profiles must first hand its own list to setCrossSections.
     */
    public List<IFCPROFILEDEF> getCrossSections()
    {
        if (crossSections == null)
        {
            return Collections.emptyList();
        }
        return crossSections;
    }

    public void setCrossSectionPositions(List<IFCAXIS2PLACEMENT3D> IFCREP_crossSectionPositions)
    {
        crossSectionPositions = IFCREP_crossSectionPositions;
    }

    public List<IFCAXIS2PLACEMENT3D> getCrossSectionPositions()
    {
        if (crossSectionPositions == null)
        {
            return Collections.emptyList();
        }
        return crossSectionPositions;
    }

    public IFCDIMENSIONCOUNT getDim()
    {
        return null;
    }
}
