package com.renlerex.smc.api.rendering;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;

/**
 * getCenter comes in two forms: one writes into a caller vector and the other returns a vector.
 * isInside takes world coordinates, and the object's geometry decides whether its exterior counts.
 */
public interface Location {

    /**
     * Checks if a point is inside the object. The geometry of the rule decides 
     * if the check is done for the exterior of the object or not.
     * @param point A point in world coordinates.
     * @return true if the point is inside the object, false otherwise.
     */
    boolean isInside(Vector3d point);

    /**
     * Calculates whether or not this Location and the given Location intersect.
     * @param otherLocation The given Location.
     * @return Returns true if the Locations intersect. 
     *         Return false if the Locations do not intersect.
     */
    boolean intersects(Location otherLocation);

    /**
     * Retrieves the center point of the location.
     * @param retVal The center point of the location into which the result is written.
     */
    void getCenter(MVector3d retVal);

    /**
     * Returns the center of this location.
     * @return the center of this location.
     */
    MVector3d getCenter();
}
