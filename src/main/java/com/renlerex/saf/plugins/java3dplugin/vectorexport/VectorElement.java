/*
 * A sealed set of three record types that both exporters switch over exhaustively. Each element
 * carries a colour, whose alpha becomes opacity, and a category that decides whether it is
 * included.
 */
package com.renlerex.saf.plugins.java3dplugin.vectorexport;

import java.awt.Color;
import java.awt.Font;

/**
 * One drawing element of a {@link VectorScene}, in output coordinates: x grows to the right and y
 * downwards.
 */
public sealed interface VectorElement {

    /**
     * What an element shows; the export dialog turns each category on or off.
     */
    enum Category {
        /**
         * Each element belongs to exactly one category.
         */
        FOOTPRINT, SPACE_INFO, GRID, MEASUREMENT, MARKUP, SECTION_LINE, EDGE_LINE
    }

    Category category();

    Color color();

    /**
     * The thickness is in screen pixels, and each exporter converts it to its own units.
     */
    record Line(double x1, double y1, double x2, double y2, Color color, float thickness, Category category)
        implements VectorElement {
    }

    /**
     * xs and ys are parallel arrays read index by index up to xs.length. Record equality compares
     * the arrays by reference, not by content.
     */
    record Polyline(double[] xs, double[] ys, Color color, float thickness, Category category)
        implements VectorElement {
    }

    /**
     * Text centred on x, with its baseline at y; size is the text height.
     */
    record Text(double x, double y, String text, Font font, double size, Color color, Category category)
        implements VectorElement {
    }
}
