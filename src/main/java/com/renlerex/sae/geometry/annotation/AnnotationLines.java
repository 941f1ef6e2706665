package com.renlerex.sae.geometry.annotation;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.vecmath.Point3d;

/** Represents annotation lines.<br>
 * The line segments are stored as a flat array of end point coordinates.
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties( ignoreUnknown = true )
public class AnnotationLines {

    // x, y, z of both end points of every segment
    private float[] vertices;

    /* Constructor for Jackson - do not remove the annotations
    */
    @JsonCreator
    public AnnotationLines(
        @JsonProperty("vertices") final float[] vertices) {
        this.vertices = vertices;
    }

    public AnnotationLines() {

    }

    public AnnotationLines(final Point3d[] points) {

        setPolyLine(points);
    }

    @JsonProperty("vertices")
    public float[] getVertices() {

        return vertices;
    }

    @JsonProperty("vertices")
    public void setVertices(final float[] vertices) {

        this.vertices = vertices;
    }

    public void setPolyLine(Point3d[] points) {

        // A null array clears the vertices instead of throwing.
        if (points == null) {
            vertices = null;
            return;
        }

        // Each of the n-1 segments stores both end points as three floats, so interior points
        // appear twice. For example, 3 points give 2 segments and 12 floats, and a single point
        // gives an empty array.
        vertices = new float[Math.max(0, points.length - 1) * 2 * 3];        
        int nextIndex = 0;
        
        for (int i = 0; i < points.length - 1; ++i) {           
            //add points by pairs
            Point3d point = points[i];
            // Coordinates are narrowed from double to float, which loses precision on large
            // values.
            vertices[nextIndex++] = (float) point.x;
            vertices[nextIndex++] = (float) point.y;
            vertices[nextIndex++] = (float) point.z;

            point = points[i + 1];
            vertices[nextIndex++] = (float) point.x;
            vertices[nextIndex++] = (float) point.y;
            vertices[nextIndex++] = (float) point.z;
        }

        
    }

}
