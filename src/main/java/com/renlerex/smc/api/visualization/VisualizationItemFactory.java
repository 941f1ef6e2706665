package com.renlerex.smc.api.visualization;

import com.renlerex.geometry.linearalgebra.Matrix4d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive2d.Area;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.Polygon3d;
import com.renlerex.geometry.primitive3d.Rectangle3d;
import com.renlerex.geometry.primitive3d.Triangle3d;

import java.awt.image.BufferedImage;
import java.util.List;

/**
 * Interface for creating visualization items.
 *
 * @see VisualizationItem
 */
public interface VisualizationItemFactory
{
    /**
     * Creates a new {@link Bitmap} instance based on the provided parameters.
     *
     * @param image     the image to be drawn.
     * @param transform a transformation matrix to apply to the image.
     * @param offsetX   a horizontal value for the image.
     * @param offsetY   a vertical value for the image.
     *
     * @return a new {@link Bitmap} instance.
     */
    Bitmap createBitmap(BufferedImage image, Matrix4d transform, double offsetX, double offsetY);

    /**
     * Creates a new {@link Text} instance based on the provided parameters.
     *
     * @param text      the text to be displayed.
     * @param transform a transformation matrix to apply to the text.
     * @param fontSize  the font size of the text.
     */
    Text createText(String text, Matrix4d transform, float fontSize);

    /**
     * Creates visualization items for dimensions between two points in the 3D space.
     *
     * @param a a point in the 3D space.
     * @param b a point in the 3D space.
     *
     * @return a list of {@link VisualizationItem} instances.
     */
    List<VisualizationItem> createDimension(Vector3d a, Vector3d b);

    /**
     * Creates a new {@link Lines} instance illustrating the oriented bounding box of a rectangle in the 3D space.
     *
     * @param rectangle the rectangle to be presented.
     * @param minHeight the height value of the box.
     * @param minDepth  the depth value of the box.
     *
     * @return a {@link Lines} illustrating the oriented bounding box of the rectangle.
     */
    Lines createOrientedBoundingBox(Rectangle3d rectangle, double minHeight, double minDepth);

    /**
     * Creates a new {@link Lines} instance illustrating a 3D axis-aligned bounding box.
     *
     * @param boundingBox the bounding box to be presented.
     */
    Lines createBoundingBox(AABB3d boundingBox);

    /**
     * Creates a new {@link Brep} instance illustrating a triangle mesh.
     *
     * @param mesh the triangle mesh.
     *
     * @return a {@link Brep} instance.
     */
    Brep createBrep(List<Triangle3d> mesh);

    /**
     * Creates a new {@link Brep} instance illustrating an area in the 3D space.
     *
     * @param area   the area to be filled.
     * @param height the height value of the brep.
     *
     * @return a {@link Brep} instance.
     */
    Brep createArea(Area area, double height);

    /**
     * Creates a new list of {@link VisualizationItem} instances illustrating an area in the 3D space.
     *
     * @param area      the area to be presented.
     * @param transform the transformation to be used in order to project the area in the 3D space.
     *
     * @return a list of {@link VisualizationItem} instances.
     */
    List<VisualizationItem> createArea(Area area, Matrix4d transform);

    /**
     * Creates a new list of {@link VisualizationItem} instances illustrating an angle between 3 points in the 3D space.
     *
     * @param a the starting point of the angle.
     * @param b the middle point of the angle.
     * @param c the ending point of the angle.
     *
     * @return a list of {@link VisualizationItem} instances.
     */
    List<VisualizationItem> createAngle(Vector3d a, Vector3d b, Vector3d c);

    /**
     * Creates a new {@link VisualizationItem} instance illustrating a polygon in the 3D space.
     *
     * @param polygon   the polygon to be presented.
     * @param transform the transformation to be used in order to project the polygon in the 3D space.
     *
     * @return a {@link VisualizationItem} instance.
     */
    VisualizationItem createPolygon(Polygon3d polygon, Matrix4d transform);
}
