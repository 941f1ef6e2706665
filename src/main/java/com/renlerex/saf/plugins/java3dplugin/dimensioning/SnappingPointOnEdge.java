/*
 * Edge snap built from an existing SnappingEdge; it copies the picked point, normal, entity and
 * endpoints, then recomputes the snapping point against the edge.
 */
package com.renlerex.saf.plugins.java3dplugin.dimensioning;

import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.vecmath.Point3d;

@ExtensionInterface
public final class SnappingPointOnEdge extends SnappingEdge
{
    private final Point3d snappingPoint2;

    public SnappingPointOnEdge( SnappingEdge snappingEdge )
    {
        super( snappingEdge.getPoint(), snappingEdge.getNormal(), snappingEdge.getComponent(), snappingEdge.getEdgePoint1(), snappingEdge.getEdgePoint2() );
        // Reuses the source edge's snapping-point instance, so the recomputation below writes into
        // the same object that snappingEdge also returns.
        this.snappingPoint2 = snappingEdge.getSnappingPoint();
        GeomUtils.pointSegmentDistanceSqr( snappingEdge.getPoint(), getEdgePoint1(), getEdgePoint2(), snappingPoint2 );
    }

    @Override
    public Point3d getSnappingPoint()
    {
        return snappingPoint2;
    }
}
