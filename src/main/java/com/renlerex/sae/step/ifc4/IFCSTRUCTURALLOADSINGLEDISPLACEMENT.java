/*
 * Holds a named prescribed displacement: three translations as length measures and three rotations
 * as plane angle measures. It converts to and from a seven-entry positional list, with
 * getAllAttributes producing the order that setAllAttributes consumes. The distortion subclass in
 * this package reuses these fields and setters and extends the list to eight entries, so the
 * indexes here are shared with it.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALLOADSINGLEDISPLACEMENT extends IFCSTRUCTURALLOADSTATIC
{
    /**
     * Translations sit at list indexes 1 to 3 and rotations at 4 to 6. All six remain null after
     * the no-argument constructor.
     */
    protected IFCLENGTHMEASURE         displacementX;
    protected IFCLENGTHMEASURE         displacementY;
    protected IFCLENGTHMEASURE         displacementZ;
    protected IFCPLANEANGLEMEASURE     rotationalDisplacementRX;
    protected IFCPLANEANGLEMEASURE     rotationalDisplacementRY;
    protected IFCPLANEANGLEMEASURE     rotationalDisplacementRZ;

    /**
     * Leaves the name and all six components unset, to be filled later through setAllAttributes or
     * the setters.
     */
    public IFCSTRUCTURALLOADSINGLEDISPLACEMENT()
    {}

    /**
     * Each argument goes through its setter rather than straight to the field, so an overriding
     * setter in a subclass takes effect during construction.
     */
    public IFCSTRUCTURALLOADSINGLEDISPLACEMENT(IFCLABEL name, IFCLENGTHMEASURE displacementX,
                                               IFCLENGTHMEASURE displacementY, IFCLENGTHMEASURE displacementZ,
                                               IFCPLANEANGLEMEASURE rotationalDisplacementRX,
                                               IFCPLANEANGLEMEASURE rotationalDisplacementRY,
                                               IFCPLANEANGLEMEASURE rotationalDisplacementRZ)
    {
        // Initialize all attributes
        setName(name);
        setDisplacementX(displacementX);
        setDisplacementY(displacementY);
        setDisplacementZ(displacementZ);
        setRotationalDisplacementRX(rotationalDisplacementRX);
        setRotationalDisplacementRY(rotationalDisplacementRY);
        setRotationalDisplacementRZ(rotationalDisplacementRZ);
    }

    /**
     * For a list [label, dx, dy, dz, rx, ry, rz], index 3 goes to displacementZ and index 4 to
     * rotationalDisplacementRX. Fewer than seven entries throws IndexOutOfBoundsException after
     * the earlier setters have already run, and an entry of the wrong measure type throws
     * ClassCastException. Null entries are stored, and extra entries are ignored.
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
    }

    /**
     * Builds a new seven-entry list each time. The distortion subclass does not call this method
     * but repeats the same seven entries before adding its own, so any change of order here must
     * be copied there.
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
        return outList;
    }

    /**
     * @param displacementX the displacementX to set
     */
    public void setDisplacementX(IFCLENGTHMEASURE displacementX)
    {
        this.displacementX = displacementX;
    }

    /**
     * @return the displacementX
     */
    public IFCLENGTHMEASURE getDisplacementX()
    {
        return displacementX;
    }

    /**
     * @param displacementY the displacementY to set
     */
    public void setDisplacementY(IFCLENGTHMEASURE displacementY)
    {
        this.displacementY = displacementY;
    }

    /**
     * @return the displacementY
     */
    public IFCLENGTHMEASURE getDisplacementY()
    {
        return displacementY;
    }

    /**
     * @param displacementZ the displacementZ to set
     */
    public void setDisplacementZ(IFCLENGTHMEASURE displacementZ)
    {
        this.displacementZ = displacementZ;
    }

    /**
     * @return the displacementZ
     */
    public IFCLENGTHMEASURE getDisplacementZ()
    {
        return displacementZ;
    }

    /**
     * @param rotationalDisplacementRX the rotationalDisplacementRX to set
     */
    public void setRotationalDisplacementRX(IFCPLANEANGLEMEASURE rotationalDisplacementRX)
    {
        this.rotationalDisplacementRX = rotationalDisplacementRX;
    }

    /**
     * @return the rotationalDisplacementRX
     */
    public IFCPLANEANGLEMEASURE getRotationalDisplacementRX()
    {
        return rotationalDisplacementRX;
    }

    /**
     * @param rotationalDisplacementRY the rotationalDisplacementRY to set
     */
    public void setRotationalDisplacementRY(IFCPLANEANGLEMEASURE rotationalDisplacementRY)
    {
        this.rotationalDisplacementRY = rotationalDisplacementRY;
    }

    /**
     * @return the rotationalDisplacementRY
     */
    public IFCPLANEANGLEMEASURE getRotationalDisplacementRY()
    {
        return rotationalDisplacementRY;
    }

    /**
     * @param rotationalDisplacementRZ the rotationalDisplacementRZ to set
     */
    public void setRotationalDisplacementRZ(IFCPLANEANGLEMEASURE rotationalDisplacementRZ)
    {
        this.rotationalDisplacementRZ = rotationalDisplacementRZ;
    }

    /**
     * @return the rotationalDisplacementRZ
     */
    public IFCPLANEANGLEMEASURE getRotationalDisplacementRZ()
    {
        return rotationalDisplacementRZ;
    }

}
