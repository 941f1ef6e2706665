/*
 * Immutable bitmap placed on a plane in space, kept as PNG bytes with a width, a height, and the
 * orientation and center inherited from PlanarVisualizationItem. create turns a BufferedImage into
 * bytes and prepares the plane directions. The with methods copy every field into a new instance
 * and change one.
 */
package com.renlerex.api.impl.visualization;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.smc.api.visualization.ARGBColor;
import com.renlerex.smc.api.visualization.Bitmap;
import com.renlerex.util.image.ImageUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.image.BufferedImage;
import java.util.Arrays;

@SuppressFBWarnings("SCII_SPOILED_CHILD_INTERFACE_IMPLEMENTOR")
public final class BitmapImpl extends PlanarVisualizationItem<Bitmap> implements Bitmap {

    /**
     * This array is never handed out directly, so the copies made by withColor and withUserData
     * can share it.
     */
    private final byte[] pngBytes;
    private final double width;
    private final double height;

    @Override
    public BufferedImage getImage() {
        // Rebuilds an image from the stored bytes through ImageUtils.convert on each call, so
        // every call returns a new object.
        return ImageUtils.convert(pngBytes);
    }

    public byte[] getPngBytes() {
        return Arrays.copyOf(pngBytes, pngBytes.length);
    }

    @Override
    public double getHeight() {
        return height;
    }

    public double getWidth() {
        return width;
    }

    @Override
    public Bitmap withColor(ARGBColor color) {
        return new BitmapImpl(
            color, getNormal(), getUp(), getCenter(), pngBytes, width, height, getUserData()
        );
    }

    @Override
    public Bitmap withUserData(String userData) {
        return new BitmapImpl(
            getColor(),
            getNormal(),
            getUp(),
            getCenter(),
            pngBytes,
            width,
            height,
            userData
        );
    }

    public static Bitmap create(final ARGBColor color, final Vector3d normal,
                                final Vector3d up, final Vector3d center,
                                final BufferedImage image, final double width,
                                final double height) {
        // Normal and up become unit, mutually orthogonal directions before they are stored; a
        // vector that is exactly zero stays ZERO.
        DirectionsAsSpecified orthogonalPlaneDirections =
            DirectionsAsSpecified.convertFromArbitrary(normal, up);
        // New bitmaps start without user data; withUserData adds it later.
        return new BitmapImpl(
            color,
            orthogonalPlaneDirections.getNormal(),
            orthogonalPlaneDirections.getUp(),
            center,
            ImageUtils.convert(image),
            width,
            height,
            null
        );
    }

    private BitmapImpl(final ARGBColor color,
                       final Vector3d normal,
                       final Vector3d up,
                       final Vector3d center,
                       final byte[] pngBytes,
                       final double width,
                       final double height,
                       final String userData) {
        super(color, normal, up, center, userData);
        this.pngBytes = pngBytes;
        this.width = width;
        this.height = height;
    }
}
