/*
 * Computes the shortest distance between the first segment of a lacking guard and the triangles of
 * its related entities, taking each entity's geometry from the scene model proxy. It is a
 * stateless static helper.
 */
package com.renlerex.constraints.construction.horizontalcomponentsguarded;

import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.plugins.java3dplugin.SingleTriangleIterator;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.List;

@ExtensionInterface
public final class ModelValueCalculator
{
    /**
     * The guard needs at least two points and only the first two are read; they form the
     * degenerate triangle (p0, p1, p0), which covers just the segment between them. Each entity's
     * triangles are measured against it and the minimum kept, so entities at 0.8 and 0.3 give 0.3.
     */
    @SuppressWarnings("unused")
    public static double calculateDistanceBetweenRelatedComponents(
        SceneModelProxy modelProxy,
        LackingGuard lackingGuard)
    {
        List<Entity> related = lackingGuard.getRelated();
        List<Point> points = lackingGuard.getPoints();

        double closestDistance = Double.POSITIVE_INFINITY;

        for (Entity entity : related) {

            // Fresh points per entity are handed to GeomUtils.distance; their contents are not
            // read afterwards.
            Point testPoint = new Point();
            Point componentPoint = new Point();
            TriangleIterator relatedIterator = modelProxy.getTriangleIterator(entity);
            SingleTriangleIterator testPointIterator = new SingleTriangleIterator();
            testPointIterator.set(points.get(0), points.get(1), points.get(0));
            closestDistance = Math.min(closestDistance, GeomUtils.distance(
                relatedIterator,
                testPointIterator,
                testPoint,
                componentPoint));
        }

        // With no related entities the loop never runs and infinity would remain, so 0 is returned
        // instead.
        return related.isEmpty() ? 0 : closestDistance;
    }
}
