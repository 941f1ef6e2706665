package com.renlerex.smc.api.visualization;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.Segment3d;
import com.renlerex.smc.api.internal.SMCInternal;

import java.util.Collection;
import java.util.List;

/**
 * A collection of lines to be visualized in camera view.
 *
 */
public interface Lines
    extends VisualizationItem<Lines>
{
    /**
     * Creates a {@code Lines} with the specified parameters.
     *
     * @param color         the color of the lines
     * @param segments      the line segments
     * @param pattern       the line pattern
     * @param lineThickness the thickness
     * @return the created line
     */
    static Lines create(ARGBColor color, Collection<Segment3d> segments, LinePattern pattern,
                        float lineThickness)
    {
        return SMCInternal.INSTANCE.getVisualizationItemFactory()
            .createLines(color, segments, pattern, lineThickness);
    }

    /**
     * Creates a {@code Lines} with the specified parameters.
     *
     * @param color         the color of the lines
     * @param vertices      the line vertices where neighbouring pairs form each a line segment
     * @param pattern       the line pattern
     * @param lineThickness the thickness
     * @return the created line
     */
    static Lines create(ARGBColor color, List<Vector3d> vertices, LinePattern pattern,
                        float lineThickness)
    {
        // The overload is picked at compile time: a List<Vector3d> comes here and any
        // Collection<Segment3d> goes to the one above. Both build a Lines item.
        return SMCInternal.INSTANCE.getVisualizationItemFactory()
            .createLines(color, vertices, pattern, lineThickness);
    }

    /**
     * One pattern and one thickness apply to every segment of the item.
     */
    LinePattern getPatternType();

    float getLineThickness();

    /**
     * Segments come back as a list even when the item was built from vertices.
     */
    List<Segment3d> getSegments();

    enum LinePattern
    {
        SOLID,
        DASH,
        DOT,
        DASH_DOT
    }
}
