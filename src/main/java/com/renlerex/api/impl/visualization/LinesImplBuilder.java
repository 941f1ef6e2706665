/*
 * Collects line settings through chained setters and hands them to LinesImpl.create. Fields that
 * are not set fall back to red, no vertices, a solid pattern and thickness 1.
 */
package com.renlerex.api.impl.visualization;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.smc.api.visualization.ARGBColor;
import com.renlerex.smc.api.visualization.Lines;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for building a new LinesImpl.
 *
 */
public final class LinesImplBuilder {

    private static ARGBColor defaultColor = ARGBColor.create(Color.RED);

    private ARGBColor color = defaultColor;
    private List<Vector3d> vertices = new ArrayList<>();
    private Lines.LinePattern patternType = Lines.LinePattern.SOLID;
    private float lineThickness = 1.0f;

    public LinesImplBuilder setColor(final ARGBColor color) {
        this.color = color;
        return this;
    }

    public LinesImplBuilder setVertices(final List<Vector3d> vertices) {
        // The list is held by reference until toLines, where LinesImpl.create copies it, so edits
        // made to it before that call still show up.
        this.vertices = vertices;
        return this;
    }

    public LinesImplBuilder setPatternType(final Lines.LinePattern patternType) {
        this.patternType = patternType;
        return this;
    }

    public LinesImplBuilder setLineThickness(final float lineThickness) {
        this.lineThickness = lineThickness;
        return this;
    }

    public LinesImpl toLines() {
        // Each call builds a new, independent LinesImpl from the current settings, so the builder
        // can be reused.
        return LinesImpl.create(color, vertices, patternType, lineThickness);
    }
}
