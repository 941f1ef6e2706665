/*
 * Converts clipping planes between the geometry Plane (a point and a normal) and the BCF v2_1
 * ClippingPlane (a location and a direction), one at a time or as a collection.
 */
package com.renlerex.bcf.live.versionmapping.v2_1;

import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.ClippingPlane;
import com.renlerex.geometry.primitive3d.Plane;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

final class ClippingPlaneMapper
{

    static ClippingPlane toClippingPlane(Plane plane)
    {
        ClippingPlane clippingPlane = new ClippingPlane();
        clippingPlane.setLocation(VectorMapper.toLocation(plane.getPoint()));
        clippingPlane.setDirection(VectorMapper.toNormal(plane.getNormal()));
        return clippingPlane;
    }

    static Plane toPlane(ClippingPlane clippingPlane)
    {
        return Plane.create(VectorMapper.fromLocation(clippingPlane.getLocation()),
            VectorMapper.fromNormal(clippingPlane.getDirection()));
    }

    static List<Plane> toPlanes(Collection<ClippingPlane> clippingPlanes)
    {
        // A null collection yields an immutable empty list, so callers can iterate without a null
        // check.
        if (clippingPlanes != null) {
            return clippingPlanes.stream().map(ClippingPlaneMapper::toPlane).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }
}
