/*
 * Converts between the geometry library's Vector3d and the three BCF 3.0 viewpoint coordinate
 * types, Location, Normal and StartPoint, which all carry X, Y and Z. The vector3dTo methods build
 * a new BCF object from the vector's components. The reverse methods read each coordinate as a
 * number and create a Vector3d. The viewpoint mappers use the Normal converters for both the
 * normal and the up vector of a bitmap.
 */
package com.renlerex.bcf.live.versionmapping.v3_0;

import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.Location;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.Normal;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.StartPoint;
import com.renlerex.geometry.linearalgebra.Vector3d;

final class VectorMapper
{
    static Location vector3dToLocation(Vector3d vector)
    {
        Location location = new Location();
        location.setX(vector.getX());
        location.setY(vector.getY());
        location.setZ(vector.getZ());
        return location;
    }

    static Normal vector3dToNormal(Vector3d vector)
    {
        Normal normal = new Normal();
        normal.setX(vector.getX());
        normal.setY(vector.getY());
        normal.setZ(vector.getZ());
        return normal;
    }

    static StartPoint vector3dToStartPoint(Vector3d vector)
    {
        StartPoint startPoint = new StartPoint();
        startPoint.setX(vector.getX());
        startPoint.setY(vector.getY());
        startPoint.setZ(vector.getZ());
        return startPoint;
    }

    static Vector3d locationToVector3d(Location location)
    {
        // Each coordinate is unboxed with doubleValue(), so a Location with any missing coordinate
        // throws a NullPointerException instead of producing a partial vector.
        return Vector3d.create(location.getX().doubleValue(), location.getY().doubleValue(), location.getZ().doubleValue());
    }

    static Vector3d normalToVector3d(Normal normal)
    {
        return Vector3d.create(normal.getX().doubleValue(), normal.getY().doubleValue(), normal.getZ().doubleValue());
    }

    static Vector3d startPointToVector3d(StartPoint startPoint)
    {
        return Vector3d.create(startPoint.getX().doubleValue(), startPoint.getY().doubleValue(), startPoint.getZ().doubleValue());
    }

}
