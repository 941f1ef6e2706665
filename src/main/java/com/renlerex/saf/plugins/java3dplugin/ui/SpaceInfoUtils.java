/*
 * Encodes space label rows in string settings and turns them into text labels in a 3D scene. A
 * setting value is one flag character, 't' for enabled or 'f' for disabled, followed by a
 * serialized PropertyReference; the readers here use the committed value. addPropertyReferences
 * reads the referenced values of an entity and measures the text with a fixed sample font. It then
 * fits the block into the room outline from LayoutPlugin and appends one TextEntity per line.
 */
package com.renlerex.saf.plugins.java3dplugin.ui;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.core.settings.StringSetting;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.PropertyReferenceSerializer;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;
import com.renlerex.util.string.StringUtils;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

public final class SpaceInfoUtils
{

    /**
     * Used to measure the text block, and also the font handed to every TextEntity.
     */
    private static final Font sampleFont = new Font(Font.DIALOG, Font.PLAIN, 76);
    private static final FontMetrics sampleFontMetrics
        = Toolkit.getDefaultToolkit().getFontMetrics(sampleFont);

    private SpaceInfoUtils()
    {
        // Utility class.
    }

    public static boolean isRowEnabled(StringSetting setting)
    {
        String value = setting.getValue();
        // A row is enabled only when the committed value starts with 't'. Null or empty values
        // count as disabled.
        return value != null && value.length() > 0 && value.charAt(0) == 't';
    }


    /**
     * Collects references from enabled settings only, in argument order, skipping any that do not
     * decode.
     */
    public static List<PropertyReference> getPropertyReferences(StringSetting... settings)
    {
        List<PropertyReference> result = new ArrayList<>();
        for (StringSetting setting : settings) {
            if (!isRowEnabled(setting)) {
                continue;
            }

            PropertyReference ref = getPropertyReference(setting);
            if (ref != null) {
                result.add(ref);
            }
        }
        return result;
    }

    public static PropertyReference getPropertyReference(StringSetting setting)
    {
        String value = setting.getValue();
        if (value != null && value.length() > 0) {
            // A leading 't' or 'f' flag is stripped; a value without the flag is passed whole to
            // the serializer. Null or empty values return null.
            if (value.charAt(0) == 't' || value.charAt(0) == 'f') {
                value = value.substring(1);
            }
            return PropertyReferenceSerializer.getPropertyReference(value);
        }
        return null;
    }

    public static void setValue(boolean isEnabled,
        PropertyReference ref,
        StringSetting setting)
    {
        // For example, an enabled row stores 't' followed by the reference's XML string.
        String value = Character.toString(isEnabled ? 't' : 'f')
            + PropertyReferenceSerializer.toXmlString(ref);

        // An unchanged value is not set again.
        if (!value.equals(setting.getValue())) {
            setting.setValue(value);
        }
    }

    public static final List<String> getRows(Entity entity, List<PropertyReference> refs)
    {
        List<String> rows = new ArrayList<>();
        for (PropertyReference ref : refs) {
            // Values that are empty after trimming give no row, so the label can have fewer lines
            // than there are references.
            String label = StringUtils.trimAndNotNull(ref.getStringValue(entity));
            if (label.length() > 0) {
                rows.add(label);
            }
        }
        return rows;
    }

    public static void addPropertyReferences(
        List<TextEntity> labels,
        Vector3d labelPosition,
        SEntity sEntity,
        double labelZ,
        Color3f labelColor,
        double defaultLabelHeight,
        double labelHeightLimit,
        List<PropertyReference> propertyReferences)
    {
        if (!propertyReferences.isEmpty()) {
            List<String> rows = getRows(sEntity, propertyReferences);

            // Block size in sample-font pixels: the line height times the number of lines, and the
            // width of the widest line.
            int height = (sampleFontMetrics.getAscent()
                + sampleFontMetrics.getDescent()) * rows.size();

            int width = 0;
            for (String row : rows) {
                width = Math.max(width, sampleFontMetrics.stringWidth(row));
            }

            Area roomShape = LayoutPlugin.getArea(sEntity);
            // Looks for the largest inscribed rectangle in the room outline, passing the text
            // block's width and height. If none is found, the outline's bounding box is used.
            Rectangle2D r =
                LayoutPlugin.findLargestInscribedRectangle(roomShape, width, height, 0.5, 0.5);
            Rectangle2D bounds = roomShape.getBounds2D();
            if (r == null) {
                r = bounds;
            }

            // The label height is the smaller of 5% of the bounds height and the rectangle height
            // per line, raised to at least the default and capped at the limit. Example: bounds
            // height 10, rectangle height 3 and two lines give min(0.5, 1.5) = 0.5. With default
            // 0.3 and limit 0.4, the result is 0.4.
            double labelHeight = Math.min(labelHeightLimit,
                Math.max(defaultLabelHeight,
                    Math.min(0.05 * bounds.getHeight(), r.getHeight() / rows.size())));
            if (labelHeight > 0) {
                Vector3d position = new Vector3d();
                position.x = r.getCenterX();
                // Starts half the block height above the rectangle center so the lines are
                // centered vertically. With three lines of height 0.4, they sit at center + 0.4,
                // center and center - 0.4.
                position.y = r.getCenterY() + 0.5 * labelHeight * (rows.size() - 1);
                position.z = labelZ;
                // The room-relative position is shifted by the given label position.
                position.add(labelPosition);

                for (String row : rows) {
                    labels.add(new TextEntity(
                        row,
                        sampleFont,
                        labelColor,
                        labelHeight,
                        0f,
                        new Vector3d(0, 0, 1),
                        new Vector3d(0, 1, 0),
                        new Vector3d(position)));
                    // Each line goes one label height below the previous one. Each TextEntity gets
                    // its own copy of the position, so this change does not move labels already
                    // added.
                    position.y -= labelHeight;
                }
            }
        }
    }
}
