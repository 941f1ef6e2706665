package com.renlerex.smc.api.visualization;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.smc.api.internal.SMCInternal;

import java.awt.image.BufferedImage;

/**
 * An image that can be put in camera view to visualize something for the user as it is.
 */
public interface Bitmap
    extends VisualizationItem<Bitmap>
{
    /**
     * Creates a {@code Bitmap} with the given attributes.
     *
     * @param color  the color of the image
     * @param image  the image
     * @param center where the center of the image should be positioned
     * @param normal the normal vector of the image
     * @param up     a vector that describes which way is up for the image
     * @param width  the world width of the image
     * @param height the world height of the image
     * @return the created bitmap
     */
    static Bitmap create(ARGBColor color, BufferedImage image, Vector3d center, Vector3d normal,
                         Vector3d up, double width, double height)
    {
        // Width and height are world lengths, not pixel counts. The factory receives them as
        // scaleX and scaleY, and center and up as position and upVec.
        return SMCInternal.INSTANCE.getVisualizationItemFactory()
            .createBitmap(color, image, center, normal, up, width, height);
    }

    /**
     * Creates a {@code Bitmap} with the given attributes.
     *
     * @param image  the image
     * @param center where the center of the image should be positioned
     * @param normal the normal vector of the image
     * @param up     a vector that describes which way is up for the image
     * @param width  the world width of the image
     * @param height the world height of the image
     * @return the created bitmap
     */
    static Bitmap create(BufferedImage image, Vector3d center, Vector3d normal,
                         Vector3d up, double width, double height)
    {
        // This is the same as the overload above but without a color argument, so the factory
        // chooses the color.
        return SMCInternal.INSTANCE.getVisualizationItemFactory()
            .createBitmap(image, center, normal, up, width, height);
    }

    BufferedImage getImage();

    /**
     * @return Height value in world coordinates.
     */
    double getHeight();

    /**
     * @return Width value in world coordinates.
     */
    double getWidth();

    /**
     * The normal, up and center vectors are the placement the bitmap was created with.
     */
    Vector3d getNormal();

    Vector3d getUp();

    Vector3d getCenter();
}
