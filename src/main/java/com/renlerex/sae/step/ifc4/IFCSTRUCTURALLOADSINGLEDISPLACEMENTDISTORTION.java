/*
 * Extends the single displacement load with one curvature value and widens the positional list to
 * eight entries, with the distortion at index 7 after the seven inherited positions. Both list
 * methods restate the parent's seven entries instead of calling the parent versions, so the two
 * classes must keep the same index order for a list to round-trip.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALLOADSINGLEDISPLACEMENTDISTORTION extends IFCSTRUCTURALLOADSINGLEDISPLACEMENT
{
    /**
     * Null until set; stored at list index 7.
     */
    protected IFCCURVATUREMEASURE         distortion;

    public IFCSTRUCTURALLOADSINGLEDISPLACEMENTDISTORTION()
    {}

    public IFCSTRUCTURALLOADSINGLEDISPLACEMENTDISTORTION(IFCLABEL name, IFCLENGTHMEASURE displacementX,
                                                         IFCLENGTHMEASURE displacementY, IFCLENGTHMEASURE displacementZ,
                                                         IFCPLANEANGLEMEASURE rotationalDisplacementRX,
                                                         IFCPLANEANGLEMEASURE rotationalDisplacementRY,
                                                         IFCPLANEANGLEMEASURE rotationalDisplacementRZ,
                                                         IFCCURVATUREMEASURE distortion)
    {
        // Initialize all attributes
        setName(name);
        setDisplacementX(displacementX);
        setDisplacementY(displacementY);
        setDisplacementZ(displacementZ);
        setRotationalDisplacementRX(rotationalDisplacementRX);
        setRotationalDisplacementRY(rotationalDisplacementRY);
        setRotationalDisplacementRZ(rotationalDisplacementRZ);
        setDistortion(distortion);
    }

    /**
     * Needs at least eight entries. With only the seven that a parent list holds, get(7) throws
     * IndexOutOfBoundsException after the first seven fields have already been replaced.
     */
    @Override
    public void setAllAttributes(List inList)
    {
        setName((IFCLABEL) inList.get(0));
        setDisplacementX((IFCLENGTHMEASURE) inList.get(1));
        setDisplacementY((IFCLENGTHMEASURE) inList.get(2));
        setDisplacementZ((IFCLENGTHMEASURE) inList.get(3));
        setRotationalDisplacementRX((IFCPLANEANGLEMEASURE) inList.get(4));
        setRotationalDisplacementRY((IFCPLANEANGLEMEASURE) inList.get(5));
        setRotationalDisplacementRZ((IFCPLANEANGLEMEASURE) inList.get(6));
        setDistortion((IFCCURVATUREMEASURE) inList.get(7));
    }

    /**
     * Returns a fresh eight-entry list whose first seven entries follow the parent's order, with
     * null for any unset value.
     */
    @Override
    public List getAllAttributes()
    {
        List outList = new ArrayList();
        outList.add(getName());
        outList.add(getDisplacementX());
        outList.add(getDisplacementY());
        outList.add(getDisplacementZ());
        outList.add(getRotationalDisplacementRX());
        outList.add(getRotationalDisplacementRY());
        outList.add(getRotationalDisplacementRZ());
        outList.add(getDistortion());
        return outList;
    }

    /**
     * @param distortion the distortion to set
     */
    public void setDistortion(IFCCURVATUREMEASURE distortion)
    {
        this.distortion = distortion;
    }

    /**
     * @return the distortion
     */
    public IFCCURVATUREMEASURE getDistortion()
    {
        return distortion;
    }
}
