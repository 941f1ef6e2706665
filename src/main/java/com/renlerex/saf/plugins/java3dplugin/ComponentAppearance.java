/*
 * Holds one Java 3D appearance's color, transparency and emission, plus a counter that callers
 * raise through incrementMappingCount. equals and hashCode use only the three visual values, so
 * two instances with equal color, emission and transparency match even when their mapping counts
 * differ.
 */
package com.renlerex.saf.plugins.java3dplugin;

import com.renlerex.util.extensions.ExtensionInterface;

import javax.media.j3d.Appearance;
import javax.vecmath.Color3f;

@ExtensionInterface
public class ComponentAppearance extends Appearance
{
    /**
     * The no-argument constructor stores this one white Color3f object, so every default
     * appearance refers to the same color instance.
     */
    private static final Color3f defaultColor = new Color3f(1.0f, 1.0f, 1.0f);

    /**
     * Left out of equals and hashCode, so raising the count never changes which hash bucket an
     * instance falls in.
     */
    private int mappingCount;

    private final Color3f color;
    private final float emission;
    private final float transparency;

    // Create default appearance
    public ComponentAppearance()
    {
        this.mappingCount = 0;
        this.color = defaultColor;
        this.transparency = 0.0f;
        this.emission = 0.0f;
    }

    public ComponentAppearance(Color3f color, float transparency, float emission)
    {
        this.mappingCount = 0;
        this.color = color;
        this.transparency = transparency;
        this.emission = emission;
    }

    public Color3f getColor()
    {
        return color;
    }

    public float getEmission()
    {
        return emission;
    }

    public float getTransparency()
    {
        return transparency;
    }

    public int getMappingCount()
    {
        return mappingCount;
    }

    public void incrementMappingCount()
    {
        mappingCount++;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;

        result = prime * result + ((color == null) ? 0 : color.hashCode());
        // floatToIntBits compares raw bits, so 0.0f and -0.0f differ here while two NaN values
        // match; equals uses the same comparison, keeping the two methods consistent.
        result = prime * result + Float.floatToIntBits(emission);
        result = prime * result + Float.floatToIntBits(transparency);

        return result;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;

        ComponentAppearance other = (ComponentAppearance)obj;
        if (color == null) {
            if (other.color != null)
                return false;
        }
        else if (!color.equals(other.color))
            return false;
        if (Float.floatToIntBits(emission) != Float.floatToIntBits(other.emission))
            return false;
        if (Float.floatToIntBits(transparency) != Float.floatToIntBits(other.transparency))
            return false;

        return true;
    }
}
