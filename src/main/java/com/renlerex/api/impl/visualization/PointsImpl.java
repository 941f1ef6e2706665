/*
 * Immutable cloud of vertices drawn with a single point size. create copies the given collection,
 * in its iteration order, into an unmodifiable list that later instances from withColor and
 * withUserData share.
 */
package com.renlerex.api.impl.visualization;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.smc.api.visualization.ARGBColor;
import com.renlerex.smc.api.visualization.Points;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public final class PointsImpl extends VisualizationItemBase<Points> implements Points {

    private final List<Vector3d> vertices;
    private final float pointSize;

    @Override
    public List<Vector3d> getVertices() {
        return vertices;
    }

    @Override
    public float getPointSize() {
        return pointSize;
    }

    @Override
    public Points withColor(final ARGBColor color) {
        // The vertex list can be reused because create made it unmodifiable.
        return new PointsImpl(color, vertices, pointSize, getUserData());
    }

    @Override
    public Points withUserData(final String userData) {
        return new PointsImpl(getColor(), vertices, pointSize, userData);
    }

    public static Points create(final ARGBColor color, final Collection<Vector3d> vertices,
                                final float pointSize) {
        // Each vertex goes through Vector3d.create. Any Collection is accepted, and the list order
        // follows its iterator.
        List<Vector3d> newVertices = Collections.unmodifiableList(
            vertices.stream().map(Vector3d::create).collect(Collectors.toList())
        );
        return new PointsImpl(color, newVertices, pointSize, null);
    }

    private PointsImpl(final ARGBColor color,
                       final List<Vector3d> vertices,
                       final float pointSize,
                       final String userData) {
        super(color, userData);
        this.vertices = vertices;
        this.pointSize = pointSize;
    }
}
