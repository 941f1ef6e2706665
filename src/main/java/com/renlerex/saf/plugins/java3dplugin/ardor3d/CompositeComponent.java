package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.java3dplugin.Box;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;

/**
 * A data container class that contains various pieces of data associated with a composite component.
 *
 * Composite components do not have geometry associated they do however have a Box that is aggregate of the boxes of all
 * its children.
 */
@ExtensionInterface
final class CompositeComponent implements ComponentData
{
    /**
     * Union of the leaf mesh boxes. It stays in its reset state when no leaf mesh is in the map.
     */
    private final Box box = new Box();

    // children of this composite component
    private final List<ComponentData> children = new ArrayList<>();

    // the entity of the composite component
    private final SEntity entity;

    // the transformation of this composite component
    private final Transform3D globalTransform;

    // flag to indicate whether this composite component is deleted, by default it should be false
    private boolean deleted = false;

    // the material info of this composite component
    private MaterialInfo materialInfo = null;

    /**
     * Constructs a new composite component data object.
     *
     * @param entity    the entity associated with this composite component
     */
    CompositeComponent(SEntity entity)
    {
        this.entity = entity;
        // Captured at construction. resetMaterialInfo reads it again from the entity.
        this.materialInfo = entity.getMaterialInfo();
        this.globalTransform = entity.getGlobalTransformation();
    }

    /**
     * Rebuilds the sub-tree and refreshes the box of this composite component.
     *
     * @param componentMap    the component map that contains all the component data
     */
    void refresh(Map<IComponent, ComponentData> componentMap)
    {
        // Both steps read componentMap, so call this only after the children's data are in the
        // map.
        linkChildren(componentMap);
        combineBoxes(componentMap);
    }

    /**
     * Links its children to this composite component.
     *
     * @param componentMap    the component map that contains all the component data
     */
    private void linkChildren(Map<IComponent, ComponentData> componentMap)
    {
        children.clear();
        // Decomposition children missing from the map are skipped.
        final SortedSet<SEntity> decomposes = entity.getRelated(SDecomposes.class, true, SEntity.class);
        for (SEntity child : decomposes)
        {
            final ComponentData data = componentMap.get(child);
            if (data != null)
            {
                children.add(data);
            }
        }
    }

    /**
     * Combines the boxes of all leaf nodes of this composite component.
     */
    private void combineBoxes(Map<IComponent, ComponentData> componentMap)
    {
        box.reset();
        // The Integer.MAX_VALUE limit reaches descendants at any depth. Only ComponentMesh data
        // add to the box, so nested composites add nothing themselves.
        final SortedSet<SEntity> leaves = entity.getRelated(SDecomposes.class, true, SEntity.class, Integer.MAX_VALUE);
        for (SEntity child : leaves)
        {
            final ComponentData data = componentMap.get(child);
            if (data instanceof ComponentMesh)
            {
                final ComponentMesh mesh = (ComponentMesh)data;
                box.combine(mesh.getBox());
            }
        }
    }

    @Override
    public void delete()
    {
        deleted = true;
    }

    @Override
    public Box getBox()
    {
        return box;
    }

    @Override
    public IComponent getComponent()
    {
        return entity;
    }

    @Override
    public Transform3D getGlobalTransformation()
    {
        return globalTransform;
    }

    @Override
    public MaterialInfo getMaterialInfo()
    {
        return materialInfo;
    }

    @Override
    public IModel getModel()
    {
        return entity.getIModel();
    }

    @Override
    public ComponentMesh getComponentMesh()
    {
        // always return null as composite component does not contain meshes
        return null;
    }

    @Override
    public boolean isDeleted()
    {
        return deleted;
    }

    @Override
    public boolean isValid()
    {
        // always return false as composite component does not contain meshes, which only valid mesh can be
        // rendered.
        return false;
    }

    @Override
    public boolean isVisible()
    {
        // this composite component visible state is the aggregate of the children's ones
        boolean visible = false;
        // Stops at the first visible child. With no children the result is false.
        for (int i = children.size() - 1; i >= 0 && !visible; --i)
        {
            visible |= children.get(i).isVisible();
        }
        return visible;
    }

    @Override
    public void resetMaterialInfo()
    {
        for (int i = children.size() - 1; i >= 0; --i)
        {
            children.get(i).resetMaterialInfo();
        }
        // Children are reset first, then this component's own value is read again from the entity.
        this.materialInfo = entity.getMaterialInfo();
    }

    @Override
    public void setMaterialInfo(MaterialInfo materialInfo)
    {
        for (int i = children.size() - 1; i >= 0; --i)
        {
            children.get(i).setMaterialInfo(materialInfo);
        }
        this.materialInfo = materialInfo;
    }

    @Override
    public void setVisible(boolean visible)
    {
        // Visibility is not stored here. isVisible derives it from the children, so with no
        // children setVisible(true) still leaves isVisible false.
        for (int i = children.size() - 1; i >= 0; --i)
        {
            children.get(i).setVisible(visible);
        }
    }

    @Override
    public Point3d[] getEdgeLines()
    {
        List<Point3d> allPoints = new ArrayList<>();
        for (ComponentData child : children)
        {
            Point3d[] points = child.getEdgeLines();
            if (points != null && points.length > 0)
            {
                Collections.addAll(allPoints, points);
            }
        }
        // A flat array of all children's points in child order. It is empty, never null, when no
        // child has lines.
        return allPoints.toArray(new Point3d[0]);
    }
}
