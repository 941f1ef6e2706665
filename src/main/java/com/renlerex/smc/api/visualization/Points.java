package com.renlerex.smc.api.visualization;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.smc.api.internal.SMCInternal;

import java.util.Collection;
import java.util.List;

/**
 * A collection of points to be visualized in camera view.
 *
 */
public interface Points
    extends VisualizationItem<Points>
{
    /**
     * Creates a {@code Points} with the specified parameters.
     *
     * @param color     the color of the points
     * @param vertices  the point vertices
     * @param pointSize the point size
     * @return the created points
     */
    static Points create(ARGBColor color, Collection<Vector3d> vertices, float pointSize)
    {
        // Vertices may arrive as any Collection, including an unordered one.
        return SMCInternal.INSTANCE.getVisualizationItemFactory()
            .createPoints(color, vertices, pointSize);
    }

    /**
     * The order of this list for an unordered input such as a HashSet is decided by the factory.
     */
    List<Vector3d> getVertices();

    float getPointSize();
}
