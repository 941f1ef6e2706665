/*
 * Represents a DWG block or in-line object and turns it into a model component with its own
 * coordinate system. The constructor picks a label from the block name or file name. convert asks
 * the application settings for a component class by layer and name, then gets the instance under
 * this id and sets its label and type. It places the instance with a coordinate system whose
 * translation is scaled by DataUtils and whose origin is the parent's system. Geometry items reach
 * the component through the same id that getComponentId builds.
 */
package com.renlerex.saf.plugins.dwgplugin.data;

import com.renlerex.sae.geometry.CoordinateSystem;
import com.renlerex.sae.geometry.Layer;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.saf.plugins.dwgplugin.DwgIntegration;
import com.renlerex.saf.plugins.dwgplugin.settings.DwgApplicationSetting;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Imported geometry components (blocks)
 */
@ExtensionInterface
public final class DwgComponent extends DwgEntity {

    private final String name;
    private final String typeName; // type name from import
    private final double[] transform;
    private final String parentId, layerId;

    /**
     * Constructor for generic DWG component
     */
    public DwgComponent(final long entityId, final int subEntityId, final String filename,
            final String blockName, final String typeName, final double[] transform,
            final long parentId, final long layerId) {
        super(DwgComponent.getComponentId(entityId, subEntityId));
        // see which name we should use
        if (blockName != null && blockName.length() > 0) {
            this.name = blockName;
        } else {
            // in-line object: use filename if defined
            if (filename == null || "*MODEL_SPACE".equalsIgnoreCase(filename)) {
                // A null file name or *MODEL_SPACE in any case leaves the component unlabeled,
                // because convert only sets a non-empty name.
                this.name = null;
            } else {
                this.name = filename;
            }
        }

        this.typeName = typeName;
        // Stored as given, and convert scales its translation entries in place.
        this.transform = transform;
        this.parentId = Long.toString(parentId);
        this.layerId = Long.toString(layerId);
    }

    /**
     * Returns id of a DwgComponent. Used by elements that refer to a DwgComponent.
     */
    public static String getComponentId(final long entityId, final int subEntityId) {
        // Entity 42 with sub-entity 3 gives "42.3", and geometry data builds its parent id with
        // this same call.
        return entityId + "." + subEntityId;
    }

    private Class<?> resolveComponentClass(final DwgIntegration integration) {
        final Layer layer = (Layer) integration.get(this.layerId);

        // Stays SObject when there are no application settings or no mapping; the layer name
        // passed is null if the layer id does not resolve.
        Class<?> componentClass = SObject.class;
        final DwgApplicationSetting appSettings = integration.getApplicationSetting();
        if (appSettings != null) {
            final String layerName = layer != null ? layer.getNameProperty().getStringValue() : null;
            final Class<?> mapped = appSettings.getComponentClass(layerName, this.name);
            if (mapped != null) {
                componentClass = mapped;
            }
        }

        return componentClass;
    }

    /** {@inheritDoc} */
    @Override
    public boolean convert(final DwgIntegration integration) {
        final Class<?> componentClass = resolveComponentClass(integration);
        // A mapping to plain Entity creates and registers nothing, yet convert still reports
        // success.
        if (componentClass == Entity.class) {
            // Use regular entity, nothing to do
            return true;
        }
        final SEntity newComponent = integration.getComponentInstance(componentClass, getId());
        newComponent.setUniqueId(getId());
        if (this.name != null && this.name.length() > 0) {
            // name exists, set it
            newComponent.getLabelProperty().setValue(this.name, true);
        }
        // component type
        String type = null;
        // "ByLayer" takes the type name from this component's layer, and a null or empty typeName
        // leaves the type unset.
        if ("ByLayer".equals(this.typeName)) {
            // type from layer
            final Layer layer = (Layer) integration.get(this.layerId);
            if (layer != null) {
                type = layer.getNameProperty().getStringValue();
            }
        } else if (this.typeName != null && this.typeName.length() > 0) {
            type = this.typeName;
        }
        if (type != null) {
            final SType stype = integration.importType(newComponent.getTypeClass(), type);
            newComponent.getTypeProperty().setValue(stype, true);
        }
        // Multiplies elements 3, 7 and 11 of this.transform in place, so every call to convert
        // scales the stored translation again.
        final TransformationMatrix transform = DataUtils.scaledTransformation(this.transform);

        // create coordinate system
        CoordinateSystem cs = newComponent.getCoordinateSystem();
        // A coordinate system already on the component is reused, and only a new one is added to
        // the model.
        if (cs == null) {
            cs = new CoordinateSystem(newComponent);
            integration.getModel().add(cs);
        }
        cs.setTransformation(transform);
        // Without a resolvable SEntity parent, the coordinate system's origin is left as it was.
        if (integration.get(this.parentId) instanceof SEntity sparent) {
            // set parent CS
            final CoordinateSystem parentCS = sparent.getCoordinateSystem();
            cs.getOriginProperty().setValue(parentCS, true);
        }
        newComponent.setCoordinateSystem(cs);

        integration.add(this, newComponent);

        return true;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return "DwgComponent id: " + getId() + " parent id: " + this.parentId +
                " name: " + this.name;
    }
}
