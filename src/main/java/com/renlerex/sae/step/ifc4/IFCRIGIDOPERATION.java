/*
 * Stores a source reference system, a target reference system, two coordinates and a height, with
 * the first two going through inherited setters. setAllAttributes and getAllAttributes use the
 * same five-position order, so unlike the geometry classes in this package the output list can be
 * fed straight back in. The class only holds these values and performs no conversion with them.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/*
 * STEP Class IfcRigidOperation
 */

public class IFCRIGIDOPERATION extends IFCCOORDINATEOPERATION
{
    /* Constructors */
    public IFCRIGIDOPERATION()
    {

    }

    /**
     * Both coordinates share the IFCMEASUREVALUE type, so swapping the first and second arguments
     * still compiles.
     */
    public IFCRIGIDOPERATION(IFCCOORDINATEREFERENCESYSTEMSELECT sourceCRS, IFCCOORDINATEREFERENCESYSTEM targetCRS,
            IFCMEASUREVALUE firstCoordinate, IFCMEASUREVALUE secondCoordinate, IFCLENGTHMEASURE height)
    {
        setSourceCRS(sourceCRS);
        setTargetCRS(targetCRS);
        setFirstCoordinate(firstCoordinate);
        setSecondCoordinate(secondCoordinate);
        setHeight(height);
    }

    /**
     * A list with fewer than five entries throws IndexOutOfBoundsException only after the earlier
     * setters have already stored their values.
     */
    @Override
    public void setAllAttributes(List attributeValues)
    {
        setSourceCRS((IFCCOORDINATEREFERENCESYSTEMSELECT) attributeValues.get(0));
        setTargetCRS((IFCCOORDINATEREFERENCESYSTEM) attributeValues.get(1));
        setFirstCoordinate((IFCMEASUREVALUE) attributeValues.get(2));
        setSecondCoordinate((IFCMEASUREVALUE) attributeValues.get(3));
        setHeight((IFCLENGTHMEASURE) attributeValues.get(4));
    }

    @Override
    public List getAllAttributes()
    {
        List attributeValues = new ArrayList();
        attributeValues.add(getSourceCRS());
        attributeValues.add(getTargetCRS());
        attributeValues.add(getFirstCoordinate());
        attributeValues.add(getSecondCoordinate());
        attributeValues.add(getHeight());
        return attributeValues;
    }

    /* Setters and getters */
    public void setFirstCoordinate(IFCMEASUREVALUE firstCoordinate)
    {
        this.firstCoordinate = firstCoordinate;
    }

    public IFCMEASUREVALUE getFirstCoordinate()
    {
        return firstCoordinate;
    }

    public void setSecondCoordinate(IFCMEASUREVALUE secondCoordinate)
    {
        this.secondCoordinate = secondCoordinate;
    }

    public IFCMEASUREVALUE getSecondCoordinate()
    {
        return secondCoordinate;
    }

    public void setHeight(IFCLENGTHMEASURE height)
    {
        this.height = height;
    }

    public IFCLENGTHMEASURE getHeight()
    {
        return height;
    }

    /* Attributes */
    protected IFCMEASUREVALUE firstCoordinate;

    protected IFCMEASUREVALUE secondCoordinate;

    /**
     * Like the coordinates, the height is stored as given and stays null until it is set.
     */
    protected IFCLENGTHMEASURE height;

}
