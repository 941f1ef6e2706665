/*
 * Dispatches a distance request by type to GeomUtils. Vertical, horizontal and minimum 3D
 * distances come straight from matching helpers that write the closest points. Above and Below
 * instead take one vertical measurement and accept it only when the components lie in the expected
 * order.
 */
package com.renlerex.saf.core;

import com.renlerex.proxy.ComponentDistanceProxy;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.SEntity;

/**
 * Measures distances between the geometries of two components. The closest points are written
 * to the given points, and a negative distance means that no distance of the asked type exists.
 */
public class ComponentDistances implements ComponentDistanceProxy {

    @Override
    public double getThreeDdistance(SEntity entity1, SEntity entity2, Point point1, Point point2,
        DistanceType type, boolean forceRecalculation) {
        // Callers that want only the distance pass no points.
        point1 = point1 != null ? point1 : new Point();
        point2 = point2 != null ? point2 : new Point();
        switch (type) {
            case Vertical:
                return GeomUtils.verticalDistance(entity1, entity2, point1, point2);
            case Horizontal:
                return GeomUtils.horizontalDistance(entity1, entity2, point1, point2);
            case Above:
            case Below:
                // Above: the second component lies above the first; Below: it lies below.
                GeomUtils.VerticalDistanceInfo info = GeomUtils.verticalDistance(entity1, entity2);
                GeomUtils.VerticalDistanceOrder expected = type == DistanceType.Above
                    ? GeomUtils.VerticalDistanceOrder.SecondAbove
                    : GeomUtils.VerticalDistanceOrder.FirstAbove;
                // A missing measurement or the wrong order gives -1 and leaves both points
                // untouched, e.g. Above when the first component is the higher one.
                if (info == null || info.getOrder() != expected) {
                    return -1.0;
                }
                // Only on a match are the closest points copied out.
                point1.set(info.getP1());
                point2.set(info.getP2());
                return info.getAbsDist();
            case Minimum3D:
            // Minimum3D and any type not listed above fall through to the plain 3D distance.
            default:
                return GeomUtils.distance(entity1, entity2, point1, point2);
        }
    }
}
