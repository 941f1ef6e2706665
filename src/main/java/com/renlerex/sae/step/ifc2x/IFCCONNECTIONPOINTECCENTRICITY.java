/*
 * Holds a point connection with offsets: two points stored through inherited setters, plus three
 * length measures stored here for eccentricity along X, Y and Z. The constructor, setAllAttributes
 * and getAllAttributes share one order: relating point, related point, then X, Y and Z, at indices
 * 0 to 4.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCONNECTIONPOINTECCENTRICITY extends IFCCONNECTIONPOINTGEOMETRY
{
    /**
     * The three eccentricity fields are independent, and each stays null until it is set. Nothing
     * here requires all three to be present.
     */
    protected IFCLENGTHMEASURE eccentricityInX;
    protected IFCLENGTHMEASURE eccentricityInY;
    protected IFCLENGTHMEASURE eccentricityInZ;

    public IFCCONNECTIONPOINTECCENTRICITY()
    {
    }

    /**
     * The points go first through inherited setters, and then the three offsets are set in X, Y, Z
     * order.
     */
    public IFCCONNECTIONPOINTECCENTRICITY(IFCPOINTORVERTEXPOINT pointOnRelatingElement,
                                          IFCPOINTORVERTEXPOINT pointOnRelatedElement,
                                          IFCLENGTHMEASURE eccentricityInX,
                                          IFCLENGTHMEASURE eccentricityInY,
                                          IFCLENGTHMEASURE eccentricityInZ)
    {
        this.setPointOnRelatingElement(pointOnRelatingElement);
        this.setPointOnRelatedElement(pointOnRelatedElement);
        this.setEccentricityInX(eccentricityInX);
        this.setEccentricityInY(eccentricityInY);
        this.setEccentricityInZ(eccentricityInZ);
    }


    /**
     * v needs at least five entries, with the offsets at indices 2, 3 and 4. A shorter list throws
     * IndexOutOfBoundsException after the earlier attributes are stored, and a non-measure object
     * at 2 to 4 throws ClassCastException.
     */
    public void setAllAttributes(List v)
    {
        this.setPointOnRelatingElement((IFCPOINTORVERTEXPOINT) v.get(0));
        this.setPointOnRelatedElement((IFCPOINTORVERTEXPOINT) v.get(1));
        this.setEccentricityInX((IFCLENGTHMEASURE) v.get(2));
        this.setEccentricityInY((IFCLENGTHMEASURE) v.get(3));
        this.setEccentricityInZ((IFCLENGTHMEASURE) v.get(4));
    }

    /**
     * Returns exactly five entries in the order setAllAttributes reads them. No inherited values
     * are appended, so the result round-trips through setAllAttributes.
     */
    public List getAllAttributes()
    {
        List collection = new ArrayList();
        collection.add(this.getPointOnRelatingElement());
        collection.add(this.getPointOnRelatedElement());
        collection.add(this.getEccentricityInX());
        collection.add(this.getEccentricityInY());
        collection.add(this.getEccentricityInZ());
        return collection;
    }
    public void setEccentricityInX(IFCLENGTHMEASURE eccentricityInX)
    {
        this.eccentricityInX = eccentricityInX;
    }

    public IFCLENGTHMEASURE getEccentricityInX()
    {
        return this.eccentricityInX;
    }

    public void setEccentricityInY(IFCLENGTHMEASURE eccentricityInY)
    {
        this.eccentricityInY = eccentricityInY;
    }

    public IFCLENGTHMEASURE getEccentricityInY()
    {
        return this.eccentricityInY;
    }

    public void setEccentricityInZ(IFCLENGTHMEASURE eccentricityInZ)
    {
        this.eccentricityInZ = eccentricityInZ;
    }

    public IFCLENGTHMEASURE getEccentricityInZ()
    {
        return this.eccentricityInZ;
    }
}
