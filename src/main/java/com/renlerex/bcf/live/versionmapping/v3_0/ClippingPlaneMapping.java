/*
 * Converts clipping planes between the geometry Plane type and the v3_0 ClippingPlane, using the
 * plane's point as the location and its normal as the direction. It also maps whole collections of
 * them.
 */
package com.renlerex.bcf.live.versionmapping.v3_0;

import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.ClippingPlane;
import com.renlerex.geometry.primitive3d.Plane;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

final class ClippingPlaneMapping
{
    static ClippingPlane toClippingPlane(Plane plane)
    {
        ClippingPlane clippingPlane = new ClippingPlane();
        clippingPlane.setLocation(VectorMapper.vector3dToLocation(plane.getPoint()));
        clippingPlane.setDirection(VectorMapper.vector3dToNormal(plane.getNormal()));
        return clippingPlane;
    }

    static Plane toPlane(ClippingPlane clippingPlane)
    {
        return Plane.create(
            VectorMapper.locationToVector3d(clippingPlane.getLocation()),
            VectorMapper.normalToVector3d(clippingPlane.getDirection()));
    }

    static List<Plane> toPlanes(Collection<ClippingPlane> clippingPlanes)
    {
        // A null collection yields an empty list, the same result as an empty collection, so
        // callers never receive null.
        return (clippingPlanes != null) ?
            clippingPlanes.stream().map(ClippingPlaneMapping::toPlane).collect(Collectors.toList()) :
            Collections.emptyList();
    }
}
