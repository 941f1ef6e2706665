/*
 * Links a parent solid entity to a shared source geometry. convert looks up both entities by id,
 * reuses or creates a MappedGeometry on the parent, and copies the material and the parent's
 * coordinate system into it. It then registers the geometry for this item and relates it to the
 * item's layer when that layer is found.
 */
package com.renlerex.saf.plugins.dwgplugin.data;

import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.Layer;
import com.renlerex.sae.geometry.MappedGeometry;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.dwgplugin.DwgIntegration;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public final class DwgMappedGeometry extends DwgGeometry
{
    private final String sourceId;


    public DwgMappedGeometry(
        final long sourceId,
        final int layerId,
        final long itemId,
        int depth)
    {
        // The first argument is built from the source and layer ids; for example, sourceId 7 and
        // layerId 3 give "M.7.3".
        super(
            "M." + sourceId + "." + layerId,
            DwgComponent.getComponentId(sourceId, layerId),
            Long.toString(itemId),
            depth);
        this.sourceId = Long.toString(sourceId);
    }


    /**
     * Add a mapped geometry to an entity.
     */
    @Override
    public boolean convert(DwgIntegration communication)
    {
        // Get both entities to connect.
        final Entity self = communication.get(getParentId());
        final Entity other = communication.get(sourceId);
        // Both lookups must succeed with the right types; otherwise nothing is changed and the
        // item reports failure.
        if (!(self instanceof SEntity && other instanceof GEntity))
        {
            return false;
        }

        // Set the geometry to the mapped geometry.
        final SEntity solibriself = (SEntity)self;
        final GEntity g = solibriself.getGeometry();
        MappedGeometry m = null;
        // An existing mapped geometry is kept and only repointed to the new source, so converting
        // again does not replace the object.
        if (g instanceof MappedGeometry)
        {
            m = (MappedGeometry)g;
            m.setSource((GEntity)other);
        }
        else
        {
            m = new MappedGeometry(solibriself, (GEntity)other, communication.getGeometryCache());
        }

        // Set the material and origin.
        m.getMaterialProperty().setValue(this.getMaterialInfo(), true);
        m.getOriginProperty().setValue(solibriself.getCoordinateSystem(), true);
        solibriself.setGeometry(m);

        // Register the geometry for this item.
        communication.add(this, m);

        // Add the geometry to its layer.
        final Layer layer = (Layer)communication.get(getLayerId());
        // Without a layer the geometry stays unrelated to any group, but the conversion still
        // counts as successful.
        if (layer != null)
        {
            layer.relate(Groups.class, m);
        }
        return true;
    }
}
