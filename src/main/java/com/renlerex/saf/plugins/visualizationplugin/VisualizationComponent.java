/*
 * Immutable rendering state of one entity: its id, visibility, color, transparency and emission,
 * copied from a MaterialInfo. Instances are interned in a static concurrent map, so create and
 * deserialization return one shared object per distinct combination of values. equals, hashCode
 * and compareTo each cover every field. convertToMatrialInfo turns a component back into a
 * MaterialInfo.
 */
package com.renlerex.saf.plugins.visualizationplugin;

import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.redox.Entity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.vecmath.Color3f;

@ExtensionInterface
public final class VisualizationComponent implements Serializable, Comparable<VisualizationComponent>
{
    /**
     * Keys and values are the same object, so a lookup with an equal new component finds the one
     * stored first.
     */
    private static final Map<VisualizationComponent, VisualizationComponent> cache = new ConcurrentHashMap<>();

    /**
     * After clearing, components returned earlier stay usable but are no longer shared with new
     * ones.
     */
    static void clearCache()
    {
        VisualizationComponent.cache.clear();
    }

    static VisualizationComponent intern(VisualizationComponent component)
    {
        // putIfAbsent makes the check-and-insert atomic, so concurrent callers with equal
        // components get the same instance. It returns the earlier value, or null when this
        // component was just stored.
        VisualizationComponent internedComponent = VisualizationComponent.cache.putIfAbsent(component,
                                                                                            component);
        return internedComponent != null ? internedComponent : component;
    }

    static VisualizationComponent create(Entity entity, MaterialInfo materialInfo)
    {
        return intern(new VisualizationComponent(entity, materialInfo));
    }

    /**
     * Replaces each deserialized copy with the interned instance, so equal components stay shared
     * across serialization.
     */
    private Object readResolve()
    {
        return intern(this);
    }

    private VisualizationComponent(Entity entity,
                                   MaterialInfo materialInfo)
    {
        this.componentId = entity.getId();
        // visible is final and set only here, so every component built by this constructor is
        // visible.
        this.visible = true;
        this.color = new Color3f(materialInfo.red,
                                 materialInfo.green,
                                 materialInfo.blue);
        this.transparency = materialInfo.transparency;
        this.emission = materialInfo.emission;
    }

    public MaterialInfo convertToMatrialInfo()
    {
        return new MaterialInfo(this.color.x,
                                this.color.y,
                                this.color.z,
                                this.transparency,
                                this.emission);
    }

    public Color3f getColor()
    {
        return this.color;
    }

    public int getComponentId()
    {
        return this.componentId;
    }

    public float getTransparency()
    {
        return this.transparency;
    }

    public float getEmission()
    {
        return this.emission;
    }

    public boolean isVisible()
    {
        return this.visible;
    }

    public boolean isHighlighted()
    {
        // Any positive emission counts as highlighted; zero or negative emission does not.
        return this.emission > 0.0;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same fields that equals compares, the floats by their raw bits and the
        // visible flag as 1231 or 1237.
        final int prime = 31;
        int result = 1;
        result = prime * result + this.componentId;
        result = prime * result + (this.visible ? 1231 : 1237);
        result = prime * result + Float.floatToIntBits(this.emission);
        result = prime * result + Float.floatToIntBits(this.transparency);
        result = prime * result + Float.floatToIntBits(this.color.x);
        result = prime * result + Float.floatToIntBits(this.color.y);
        result = prime * result + Float.floatToIntBits(this.color.z);
        return result;
    }

    @Override
    public boolean equals(Object componentObj)
    {
        if (this == componentObj)
        {
            return true;
        }
        if (!(componentObj instanceof VisualizationComponent))
        {
            return false;
        }
        VisualizationComponent component = (VisualizationComponent)componentObj;
        if (this.componentId != component.componentId)
        {
            return false;
        }
        // Color3f.equals compares the three channels by value.
        if (!this.color.equals(component.color))
        {
            return false;
        }
        if (this.emission != component.emission)
        {
            return false;
        }
        if (this.transparency != component.transparency)
        {
            return false;
        }
        if (this.visible != component.visible)
        {
            return false;
        }
        return true;
    }

    @Override
    public int compareTo(VisualizationComponent o)
    {
        if (this == o)
            return 0;
        // Orders by red, green and blue, then emission, transparency, visibility and finally id,
        // so sorted components are grouped by color. For example, red 0.2 sorts before red 0.5
        // whatever the other fields hold.
        if (this.color.x != o.color.x)
            return this.color.x < o.color.x ? -1 : 1;
        if (this.color.y != o.color.y)
            return this.color.y < o.color.y ? -1 : 1;
        if (this.color.z != o.color.z)
            return this.color.z < o.color.z ? -1 : 1;
        if (this.emission != o.emission)
            return this.emission < o.emission ? -1 : 1;
        if (this.transparency != o.transparency)
            return this.transparency < o.transparency ? -1 : 1;
        // Visible components sort before hidden ones.
        if (this.visible != o.visible)
            return this.visible ? -1 : 1;
        if (this.componentId != o.componentId)
            return this.componentId < o.componentId ? -1 : 1;
        return 0;
    }

    private final int componentId;
    private final boolean visible;
    private final Color3f color;
    private final float transparency;
    private final float emission;

    private static final long serialVersionUID = 1422415471363601679L;
}
