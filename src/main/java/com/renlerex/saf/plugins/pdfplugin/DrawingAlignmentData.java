/*
 * Holds the settings for placing one PDF drawing: a background colour, a crop rectangle, rotation,
 * tilt, scale, translation, a visualization mode and a modified flag. The settings are tied to an
 * optional drawing entity. The setters store values without checking them. The getters return the
 * stored objects themselves, not copies. Identity rests only on the drawing entity, compared by
 * reference, so two instances for the same entity are equal even when every other setting differs.
 * The copy constructor gives the copy its own crop rectangle and translation, so the copy can be
 * changed without touching the original.
 */
package com.renlerex.saf.plugins.pdfplugin;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

import javax.vecmath.Vector3d;

/**
 * A container class for PDF drawing alignment parameters.
 */
@ExtensionInterface
public final class DrawingAlignmentData
{
    /**
     * These are the accepted visualization values, but setVisualization takes any string without
     * checking it against them.
     */
    public static final String NEVER = "Never";
    public static final String SELECTION = "Selection";
    public static final String FOOTPRINT = "Footprint";

    private Color background = new Color(1f, 1f, 1f, 0f); // Transparent
    /**
     * The unit rectangle at the origin is the default crop and stands for the whole drawing.
     */
    private Rectangle2D.Double cropRectangle = new Rectangle2D.Double(0d, 0d, 1d, 1d); // Everything.

    /**
     * This is null after the no-argument constructor. It is the only field that equals and
     * hashCode read.
     */
    private final SEntity drawingEntity;
    /**
     * The flag is only stored here; no setter in this class sets it on its own.
     */
    private boolean modified = false;
    private double rotation = 0d;
    private double scale = 100d;
    private double tilt = 0d;
    private Vector3d translation = new Vector3d(0d, 0d, 0d);
    private String visualization = SELECTION;

    public DrawingAlignmentData()
    {
        drawingEntity = null;
    }

    public DrawingAlignmentData(SEntity entity)
    {
        drawingEntity = entity;
    }

    /**
     * The crop rectangle and translation are rebuilt so the copy owns them. Color is immutable and
     * the entity is shared, so the copy equals the original.
     */
    public DrawingAlignmentData(DrawingAlignmentData other)
    {
        Rectangle2D.Double otherCropRectangle = other.cropRectangle;
        background = other.background;
        cropRectangle = new Rectangle2D.Double(otherCropRectangle.x, otherCropRectangle.y,
                otherCropRectangle.width, otherCropRectangle.height);
        drawingEntity = other.drawingEntity;
        modified = other.modified;
        rotation = other.rotation;
        scale = other.scale;
        tilt = other.tilt;
        translation = new Vector3d(other.translation);
        visualization = other.visualization;
    }

    public Color getBackground()
    {
        return background;
    }

    public void setBackground(Color background)
    {
        this.background = background;
    }

    /**
     * This returns the live rectangle, so changing its fields changes this object's crop.
     */
    public Rectangle2D.Double getCropRectangle()
    {
        return cropRectangle;
    }

    public void setCropRectangle(Rectangle2D.Double cropRectangle)
    {
        this.cropRectangle = cropRectangle;
    }

    public boolean isModified()
    {
        return modified;
    }

    public void setModified(boolean modified)
    {
        this.modified = modified;
    }

    public double getRotation()
    {
        return rotation;
    }

    public void setRotation(double rotation)
    {
        this.rotation = rotation;
    }

    public double getScale()
    {
        return scale;
    }

    public void setScale(double scale)
    {
        this.scale = scale;
    }

    public double getTilt()
    {
        return tilt;
    }

    public void setTilt(double tilt)
    {
        this.tilt = tilt;
    }

    /**
     * This returns the live vector, so changing it moves this object's translation.
     */
    public Vector3d getTranslation()
    {
        return translation;
    }

    public void setTranslation(Vector3d translation)
    {
        this.translation = translation;
    }

    public String getVisualization()
    {
        return visualization;
    }

    public void setVisualization(String visualization)
    {
        this.visualization = visualization;
    }

    public SEntity getDrawingEntity()
    {
        return drawingEntity;
    }

    /**
     * Calculates the normal to the plane defined by the parallels: rotation and tilt.
     *
     * @return the normal of the plane
     */
    public Vector3d getNormal()
    {
        // Math.sin and Math.cos take radians, so tilt and rotation are used as radians. For
        // example, tilt 0 gives (0, 0, 1) for any rotation, and tilt π/2 with rotation 0 gives
        // about (0, 1, 0). The raw vector already has length 1, since sin²t·(sin²r + cos²r) +
        // cos²t = 1, so normalize only removes rounding error.
        double sinTilt = Math.sin(getTilt());
        Vector3d normal = new Vector3d(
                -sinTilt * Math.sin(getRotation()),
                sinTilt * Math.cos(getRotation()),
                Math.cos(getTilt()));
        normal.normalize();
        return normal;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Only the entity feeds the hash, which keeps it consistent with equals; a null entity
        // contributes 0.
        result = prime * result + ((drawingEntity == null) ? 0 : drawingEntity.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        DrawingAlignmentData other = (DrawingAlignmentData)obj;
        if (drawingEntity == null)
        {
            return other.drawingEntity == null;
        }
        // The entities are compared by reference, not with equals, so distinct but equal entities
        // give unequal alignment data.
        return other.drawingEntity == drawingEntity;
    }

}
