/*
 * Holds general profile properties: an inherited profile name and definition plus five measures
 * stored in this class, physical weight, perimeter, minimum and maximum plate thickness, and
 * cross-section area. The full constructor and setAllAttributes assign them through setters in one
 * order, and getAllAttributes returns exactly those seven values in the same order, so the two
 * list methods are symmetric.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCGENERALPROFILEPROPERTIES extends IFCPROFILEPROPERTIES
{
    /**
     * Stored as given; this class checks none of the measures and does not compare the minimum
     * with the maximum plate thickness.
     */
    protected IFCMASSPERLENGTHMEASURE physicalWeight;
    protected IFCPOSITIVELENGTHMEASURE perimeter;
    protected IFCPOSITIVELENGTHMEASURE minimumPlateThickness;
    protected IFCPOSITIVELENGTHMEASURE maximumPlateThickness;
    protected IFCAREAMEASURE crossSectionArea;

    /**
     * Leaves all seven attributes null.
     */
    public IFCGENERALPROFILEPROPERTIES() {

    }
    public IFCGENERALPROFILEPROPERTIES(IFCLABEL profilename, IFCPROFILEDEF profiledefinition, IFCMASSPERLENGTHMEASURE physicalweight, IFCPOSITIVELENGTHMEASURE perimeter, IFCPOSITIVELENGTHMEASURE minimumplatethickness, IFCPOSITIVELENGTHMEASURE maximumplatethickness, IFCAREAMEASURE crosssectionarea) {
        setProfileName(profilename);
        setProfileDefinition(profiledefinition);
        setPhysicalWeight(physicalweight);
        setPerimeter(perimeter);
        setMinimumPlateThickness(minimumplatethickness);
        setMaximumPlateThickness(maximumplatethickness);
        setCrossSectionArea(crosssectionarea);
    }


    /**
     * Expects seven elements: 0 profile name, 1 profile definition, then 2 weight, 3 perimeter, 4
     * minimum thickness, 5 maximum thickness, 6 area; indices 3 to 5 share one class, so swapping
     * them is not caught by the casts.
     */
    @Override
    public void setAllAttributes(List param) {
      setProfileName((IFCLABEL) param.get(0));
      setProfileDefinition((IFCPROFILEDEF) param.get(1));
      setPhysicalWeight((IFCMASSPERLENGTHMEASURE) param.get(2));
      setPerimeter((IFCPOSITIVELENGTHMEASURE) param.get(3));
      setMinimumPlateThickness((IFCPOSITIVELENGTHMEASURE) param.get(4));
      setMaximumPlateThickness((IFCPOSITIVELENGTHMEASURE) param.get(5));
      setCrossSectionArea((IFCAREAMEASURE) param.get(6));
    }

    /**
     * Returns seven entries; e.g. index 4 is the minimum plate thickness, as in setAllAttributes.
     */
    @Override
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getProfileName());
        attributes.add(getProfileDefinition());
        attributes.add(getPhysicalWeight());
        attributes.add(getPerimeter());
        attributes.add(getMinimumPlateThickness());
        attributes.add(getMaximumPlateThickness());
        attributes.add(getCrossSectionArea());
        return attributes;
    }

    public void setPhysicalWeight(IFCMASSPERLENGTHMEASURE physicalweight) {
        this.physicalWeight = physicalweight;
    }

    public IFCMASSPERLENGTHMEASURE getPhysicalWeight() {
        return this.physicalWeight;
    }

    public void setPerimeter(IFCPOSITIVELENGTHMEASURE perimeter) {
        this.perimeter = perimeter;
    }

    public IFCPOSITIVELENGTHMEASURE getPerimeter() {
        return this.perimeter;
    }

    /**
     * Accepts any value or null, independent of the maximum thickness set later.
     */
    public void setMinimumPlateThickness(IFCPOSITIVELENGTHMEASURE minimumplatethickness) {
        this.minimumPlateThickness = minimumplatethickness;
    }

    public IFCPOSITIVELENGTHMEASURE getMinimumPlateThickness() {
        return this.minimumPlateThickness;
    }

    public void setMaximumPlateThickness(IFCPOSITIVELENGTHMEASURE maximumplatethickness) {
        this.maximumPlateThickness = maximumplatethickness;
    }

    public IFCPOSITIVELENGTHMEASURE getMaximumPlateThickness() {
        return this.maximumPlateThickness;
    }

    public void setCrossSectionArea(IFCAREAMEASURE crosssectionarea) {
        this.crossSectionArea = crosssectionarea;
    }

    public IFCAREAMEASURE getCrossSectionArea() {
        return this.crossSectionArea;
    }
}
