package com.renlerex.smc.api.visualization;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive2d.Area;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.smc.api.internal.SMCInternal;

import java.util.List;

/**
 * <p>
 * A 3D element to be visualized in camera view. Certain rule checks, such as clash check or angle
 * check, can include detailed visualizations. Generally they place some sort of "question marks" to
 * the location under examination so the user can visually see the potential problem area. This is
 * done via creating instances of <code>VisualizationItem</code>s the rule check needs.
 * </p>
 * <p>Visualization items are immutable.</p>
 */
public interface VisualizationItem<T extends VisualizationItem<T>>
{
    /**
     * Creates the list of {@code VisualizationItem} needed to visualize a dimension line.
     *
     * @param fromPosition point where the dimension starts
     * @param toPosition   point where the dimension ends
     * @return the list of created {@code VisualizationItem}s
     */
    static List<VisualizationItem> createDimension(Vector3d fromPosition, Vector3d toPosition)
    {
        // A dimension needs several items, so a list comes back. Add all of them, for example with
        // addVisualizationItems, or the dimension is shown incomplete.
        return SMCInternal.INSTANCE.getVisualizationItemFactory()
            .createDimension(fromPosition, toPosition);
    }

    /**
     * Creates a bounding box {@code VisualizationItem} with the specified {@code AABB3d}.
     *
     * @param boundingBox box to visualize
     * @return the created {@code VisualizationItem}
     */
    static VisualizationItem createBoundingBox(AABB3d boundingBox)
    {
        // The factory returns Lines, but the raw type here hides that, so callers who need Lines
        // must cast.
        return SMCInternal.INSTANCE.getVisualizationItemFactory().createBoundingBox(boundingBox);
    }

    /**
     * Creates a {@code VisualizationItem} with the specified {@code Area} and height.
     *
     * @param area   the area to visualize
     * @param height the height of the area
     * @return the created visualization item
     */
    static VisualizationItem createArea(Area area, double height)
    {
        // The factory returns a Mesh for an area, exposed here only as the raw type.
        return SMCInternal.INSTANCE.getVisualizationItemFactory().createArea(area, height);
    }

    /**
     * Creates the list of {@code VisualizationItem} needed to visualize an angle.
     *
     * @param point1 point from one line which forms to the angle
     * @param point2 point which is the vertex of the angle
     * @param point3 point from other line which form to angle
     * @return list of visualization items of an "arc" drawn on top of the angle
     */
    static List<VisualizationItem> createAngle(Vector3d point1, Vector3d point2, Vector3d point3)
    {
        // Argument order matters: point2 is the vertex and reaches the factory as vertex, while
        // point1 and point3 go in as source and target.
        return SMCInternal.INSTANCE.getVisualizationItemFactory().createAngle(point1, point2, point3);
    }

    ARGBColor getColor();

    /**
     * Returning T keeps the concrete type, so Mesh.create(t).withColor(c) is still a Mesh. Under
     * the immutability stated above, use the returned item rather than the receiver.
     */
    T withColor(ARGBColor color);

    T withUserData(String data);

    /**
     * Returns the string attached through withUserData.
     */
    String getUserData();
}
