package com.renlerex.smc.api.visualization;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.smc.api.internal.SMCInternal;

/**
 * A text to be visualized in camera view.
 */
public interface Text
    extends VisualizationItem<Text>
{
    /**
     * Creates a {@code Text} with the specified parameters.
     *
     * @param color           the color of the text
     * @param center          the position of the text
     * @param normal          the normal vector of the text
     * @param up              a vector that describes which way is up for the text
     * @param horizontalScale the horizontal scale of the text
     * @param verticalScale   the vertical scale of the text
     * @param text            the text string
     * @param size            the size of characters in text
     * @return the created text
     */
    static Text create(ARGBColor color, Vector3d center, Vector3d normal,
                       Vector3d up, double horizontalScale, double verticalScale, String text,
                       float size)
    {
        // horizontalScale and verticalScale reach the factory as scaleX and scaleY, size reaches
        // it as sizeCategory, and center and up reach it as position and upVec.
        return SMCInternal.INSTANCE.getVisualizationItemFactory()
            .createText(color, center, normal, up, horizontalScale, verticalScale, text, size);
    }

    String getText();

    float getSize();

    double getHorizontalScale();

    double getVerticalScale();

    /**
     * The normal, up and center vectors fix the plane, the upward direction and the position of
     * the text.
     */
    Vector3d getNormal();

    Vector3d getUp();

    Vector3d getCenter();
}
