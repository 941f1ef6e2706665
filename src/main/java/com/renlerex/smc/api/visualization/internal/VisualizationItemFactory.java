/*
 * Declares the creation methods behind the static create helpers of Bitmap, Lines, Mesh, Points,
 * Text and VisualizationItem. Each helper fetches an implementation through
 * SMCInternal.INSTANCE.getVisualizationItemFactory() and passes its arguments straight through.
 * Callers therefore get visualization items from that implementation instead of constructing them.
 */
package com.renlerex.smc.api.visualization.internal;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive2d.Area;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.Polygon3d;
import com.renlerex.geometry.primitive3d.Rectangle3d;
import com.renlerex.geometry.primitive3d.Segment3d;
import com.renlerex.geometry.primitive3d.Triangle3d;
import com.renlerex.smc.api.visualization.ARGBColor;
import com.renlerex.smc.api.visualization.Bitmap;
import com.renlerex.smc.api.visualization.Lines;
import com.renlerex.smc.api.visualization.Mesh;
import com.renlerex.smc.api.visualization.Points;
import com.renlerex.smc.api.visualization.Text;
import com.renlerex.smc.api.visualization.VisualizationItem;

import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.List;

/**
 * Factory interface for creating instances of API classes that are located in the SMC API's
 * visualization package.
 * <p>
 * Usage example:
 * <pre><code>
 * // Returns an instance of Bitmap created by the implementation
 * SMCInternal.INSTANCE.getVisualizationItemFactory().createBitmap(image, center, normal, up,
 *         width, height);
 * </code></pre>
 */
public interface VisualizationItemFactory
{
    /**
     * Bitmap.create passes its center as position and its world width and height as scaleX and
     * scaleY.
     */
    Bitmap createBitmap(ARGBColor color, BufferedImage image, Vector3d position,
                        Vector3d normal, Vector3d upVec, double scaleX, double scaleY);

    Bitmap createBitmap(BufferedImage image, Vector3d position, Vector3d normal, Vector3d upVec,
                        double scaleX, double scaleY);

    /**
     * Text.create maps center to position, horizontalScale and verticalScale to scaleX and scaleY,
     * and its size argument to sizeCategory.
     */
    Text createText(ARGBColor color, Vector3d position, Vector3d normal, Vector3d upVec,
                    double scaleX, double scaleY, String text, float sizeCategory);

    /**
     * VisualizationItem.createDimension hands this whole list back to its caller unchanged.
     */
    List<VisualizationItem> createDimension(Vector3d start, Vector3d end);

    Lines createOrientedBoundingBox(Rectangle3d rect, double offset, double bottomHeight);

    /**
     * VisualizationItem.createBoundingBox exposes the returned Lines as a raw VisualizationItem.
     */
    Lines createBoundingBox(AABB3d boundingBox);

    Mesh createMesh(Collection<Triangle3d> surfaces);

    Mesh createMesh(ARGBColor color, Collection<Triangle3d> surfaces);

    /**
     * VisualizationItem.createArea calls this and declares a plain VisualizationItem, while this
     * method returns a Mesh.
     */
    Mesh createArea(Area area, double height);

    /**
     * VisualizationItem.createAngle passes its point2 as the vertex, with point1 and point3 as
     * source and target.
     */
    List<VisualizationItem> createAngle(Vector3d source, Vector3d vertex, Vector3d target);

    VisualizationItem createPolygon(Polygon3d polygon);

    Lines createLines(ARGBColor color, Collection<Segment3d> segments, Lines.LinePattern pattern,
                     float thickness);

    /**
     * Lines.create reaches this overload when given a List of Vector3d vertices; the element type,
     * not the collection type, separates it from the Segment3d overload.
     */
    Lines createLines(ARGBColor color, List<Vector3d> points, Lines.LinePattern pattern,
                     float thickness);

    Points createPoints(ARGBColor color, Collection<Vector3d> points, float size);
}
