/*
 * Immutable set of line segments, given as a flat vertex list read in pairs, with a dash pattern
 * and a thickness. create copies the vertices into an unmodifiable list, which the with methods
 * then share between instances.
 */
package com.renlerex.api.impl.visualization;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.Segment3d;
import com.renlerex.smc.api.visualization.ARGBColor;
import com.renlerex.smc.api.visualization.Lines;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public final class LinesImpl extends VisualizationItemBase<Lines> implements Lines {

    private final List<Vector3d> vertices;
    private final LinePattern patternType;
    private final float lineThickness;

    @Override
    public List<Segment3d> getSegments() {
        List<Vector3d> vertices = getVertices();
        List<Segment3d> res = new ArrayList<>(vertices.size() / 2);
        // Pairs vertices (0,1), (2,3) and so on, and drops an odd last vertex. For five vertices i
        // takes 1 and 3, giving two segments, which matches the capacity 5 / 2 = 2. An empty or
        // single-vertex list gives an empty result.
        for (int i = 1; i < vertices.size(); i += 2) {
            res.add(Segment3d.create(vertices.get(i - 1), vertices.get(i)));
        }
        return res;
    }

    public List<Vector3d> getVertices() {
        return vertices;
    }

    public LinePattern getPatternType() {
        return patternType;
    }

    public float getLineThickness() {
        return lineThickness;
    }

    @SuppressFBWarnings(value = "OCP_OVERLY_CONCRETE_PARAMETER")
    public static LinesImpl create(final ARGBColor color, final List<Vector3d> vertices,
                                    final LinePattern patternType, final float lineThickness) {
        // Each vertex is passed through Vector3d.create and collected into a new unmodifiable
        // list, so later changes to the caller's list do not reach this item.
        List<Vector3d> newVertices = Collections.unmodifiableList(
            vertices.stream().map(Vector3d::create).collect(Collectors.toList())
        );
        return new LinesImpl(color, newVertices, patternType, lineThickness, null);
    }

    @Override
    public Lines withColor(final ARGBColor color) {
        // The vertex list can be shared here because it cannot be modified.
        return new LinesImpl(color, vertices, patternType, lineThickness, getUserData());
    }

    @Override
    public Lines withUserData(final String userData) {
        return new LinesImpl(getColor(), vertices, patternType, lineThickness, userData);
    }

    private LinesImpl(final ARGBColor color,
                      final List<Vector3d> vertices,
                      final LinePattern patternType,
                      final float lineThickness,
                      final String userData) {
        super(color, userData);
        this.vertices = vertices;
        this.patternType = patternType;
        this.lineThickness = lineThickness;
    }
}
