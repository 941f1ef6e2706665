package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * Material made of an ordered list of layers plus a name. The layer list starts as an empty
 * vector.
 */
public class IFCMATERIALLAYERSET
extends SuperRoot
implements IFCMATERIALSELECT {

    protected IFCMATERIALLAYER_VECTOR materialLayers = new IFCMATERIALLAYER_VECTOR();

    protected IFCLABEL layerSetName;

    /**
     * Default constructor.
     */
    public IFCMATERIALLAYERSET() {}

    /**
     * Constructor with required attributes.
     *
     * @param MaterialLayers Identifier.
     * @param LayerSetName Identifier.
     */
    public IFCMATERIALLAYERSET(IFCMATERIALLAYER_VECTOR MaterialLayers, IFCLABEL LayerSetName) {
        this.setMaterialLayers(MaterialLayers);
        this.setLayerSetName(LayerSetName);
    }

    /**
     * Methods can be conveniently used for handling the contained STEP entities.
     *
     * @param attributes The attributes of the entity.
     */
    @Override
    public void setAllAttributes(List attributes) {
        // Position 0 must be the layer vector and position 1 the name. A null layer vector
        // replaces the empty default.
        this.setMaterialLayers((IFCMATERIALLAYER_VECTOR) attributes.get(0));
        this.setLayerSetName((IFCLABEL) attributes.get(1));
    }

    @Override
    public List getAllAttributes() {
        List lst = new ArrayList();

        // The third entry comes from getTotalThickness, and setAllAttributes does not read it
        // back.
        lst.add(this.getMaterialLayers());
        lst.add(this.getLayerSetName());
        lst.add(this.getTotalThickness());

        return lst;
    }

    /**
     * Sets the MaterialLayers attribute.
     *
     * @param MaterialLayers The new value.
     */
    public void setMaterialLayers(IFCMATERIALLAYER_VECTOR MaterialLayers) {
        // Replaces the whole vector, so a layer added to the old vector is not carried over.
        this.materialLayers = MaterialLayers;
    }

    /**
     * Gets the MaterialLayers attribute.
     *
     * @return The value.
     */
    public IFCMATERIALLAYER_VECTOR getMaterialLayers() {
        return this.materialLayers;
    }

    /**
     * Sets the LayerSetName attribute.
     *
     * @param LayerSetName The new value.
     */
    public void setLayerSetName(IFCLABEL LayerSetName) {
        this.layerSetName = LayerSetName;
    }

    /**
     * Gets the LayerSetName attribute.
     *
     * @return The value.
     */
    public IFCLABEL getLayerSetName() {
        return this.layerSetName;
    }

    public IFCLENGTHMEASURE getTotalThickness() {
        return null;
    }
}
