/*
 * Copies x, y and z in both directions between the geometry library's Vector3d and the BCF 2.1
 * Location, Normal and StartPoint types. The to methods copy the coordinates into a new BCF
 * object. The from methods unbox each BCF coordinate with doubleValue, so a null coordinate throws
 * NullPointerException.
 */
package com.renlerex.bcf.live.versionmapping.v2_1;

import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Location;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Normal;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.StartPoint;
import com.renlerex.geometry.linearalgebra.Vector3d;

final class VectorMapper {
    static Location toLocation(Vector3d point) {
        Location location = new Location();
        location.setX(point.getX());
        location.setY(point.getY());
        location.setZ(point.getZ());
        return location;
    }

    /**
     * Also used for bitmap up vectors, which share the Normal shape in BCF.
     */
    static Normal toNormal(Vector3d vector) {
        Normal normal = new Normal();
        normal.setX(vector.getX());
        normal.setY(vector.getY());
        normal.setZ(vector.getZ());
        return normal;
    }

    static StartPoint toStartPoint(Vector3d vector) {
        StartPoint startPoint = new StartPoint();
        startPoint.setX(vector.getX());
        startPoint.setY(vector.getY());
        startPoint.setZ(vector.getZ());
        return startPoint;
    }

    /**
     * Always builds a new Vector3d through Vector3d.create from the three unboxed coordinates.
     */
    static Vector3d fromLocation(Location location) {
        return Vector3d
                .create(location.getX().doubleValue(), location.getY().doubleValue(), location.getZ().doubleValue());
    }

    static Vector3d fromNormal(Normal normal) {
        return Vector3d.create(normal.getX().doubleValue(), normal.getY().doubleValue(), normal.getZ().doubleValue());
    }

    static Vector3d fromStartPoint(StartPoint startPoint) {
        return Vector3d
                .create(startPoint.getX().doubleValue(), startPoint.getY().doubleValue(), startPoint.getZ().doubleValue());
    }
}
