/*
 * Immutable text label placed on a plane, with a location, an orientation, a font size and
 * separate horizontal and vertical scale factors. create rejects negative scales, prepares the
 * plane directions through convertFromArbitrary and stores the location as the center. The with
 * methods rebuild the label with one value changed.
 */
package com.renlerex.api.impl.visualization;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.smc.api.visualization.ARGBColor;
import com.renlerex.smc.api.visualization.Text;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.text.MessageFormat;

@SuppressFBWarnings("SCII_SPOILED_CHILD_INTERFACE_IMPLEMENTOR")
public final class TextImpl extends PlanarVisualizationItem<Text> implements Text {

    private final String text;
    private final float size;
    /**
     * Never negative in labels built by create. The constructor is private, so create and copies
     * of existing labels are the only ways in.
     */
    private final double horizontalScale;
    private final double verticalScale;

    @Override
    public String getText() {
        return text;
    }

    @Override
    public float getSize() {
        return size;
    }

    public double getHorizontalScale() {
        return horizontalScale;
    }

    public double getVerticalScale() {
        return verticalScale;
    }

    @Override
    public Text withColor(final ARGBColor color) {
        return new TextImpl(
            color,
            getNormal(),
            getUp(),
            getCenter(),
            getHorizontalScale(),
            getVerticalScale(),
            text,
            size,
            getUserData()
        );
    }

    @Override
    public Text withUserData(final String userData) {
        return new TextImpl(
            getColor(),
            getNormal(),
            getUp(),
            getCenter(),
            getHorizontalScale(),
            getVerticalScale(),
            text,
            size,
            userData
        );
    }

    public static Text create(final ARGBColor color, final Vector3d normal,
                              final Vector3d up, final Vector3d location,
                              final double horizontalScale, final double verticalScale,
                              final String text, final float size) {
        // Zero passes this check. A horizontal scale of -1 with a vertical scale of 2 throws, and
        // the message lists both values.
        if (horizontalScale < 0 || verticalScale < 0) {
            throw new IllegalArgumentException(
                MessageFormat.format(
                    "Text visualization creation - Expected non-negative horizontal and vertical "
                        + "scaling factor but was given:\n    HORIZONTAL : {0}\n "
                        + "   VERTICAL   : {1}",
                    horizontalScale,
                    verticalScale
                )
            );
        }
        // This runs after validation, so a bad scale fails before any vector work. Normal and up
        // become unit, orthogonal directions, or ZERO.
        DirectionsAsSpecified orthogonalPlaneDirections =
            DirectionsAsSpecified.convertFromArbitrary(normal, up);
        // The location argument becomes the center held by PlanarVisualizationItem, and new labels
        // start without user data.
        return new TextImpl(
            color,
            orthogonalPlaneDirections.getNormal(),
            orthogonalPlaneDirections.getUp(),
            location,
            horizontalScale,
            verticalScale,
            text,
            size,
            null
        );
    }

    private TextImpl(final ARGBColor color,
                     final Vector3d normal,
                     final Vector3d up,
                     final Vector3d center,
                     final double horizontalScale,
                     final double verticalScale,
                     final String text,
                     final float size,
                     final String userData) {
        super(color, normal, up, center, userData);
        this.text = text;
        this.size = size;
        this.horizontalScale = horizontalScale;
        this.verticalScale = verticalScale;
    }
}
