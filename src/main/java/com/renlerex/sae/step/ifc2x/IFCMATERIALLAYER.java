package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * One layer of a layer set: its material, thickness and ventilation flag. ToMaterialLayerSet is
 * not set by the constructor or by setAllAttributes.
 */
public class IFCMATERIALLAYER
extends SuperRoot
implements IFCMATERIALSELECT, IFCOBJECTREFERENCESELECT {

    protected IFCMATERIAL material;

    protected IFCPOSITIVELENGTHMEASURE layerThickness;

    protected IFCLOGICAL isVentilated;

    /**
     * Reference to the owning set, assigned only through setToMaterialLayerSet.
     */
    protected IFCMATERIALLAYERSET toMaterialLayerSet;

    /**
     * Default constructor.
     */
    public IFCMATERIALLAYER() {}

    /**
     * Constructor with required attributes.
     *
     * @param Material Identifier.
     * @param LayerThickness Identifier.
     */
    public IFCMATERIALLAYER(IFCMATERIAL Material, IFCPOSITIVELENGTHMEASURE LayerThickness,
                            IFCLOGICAL IsVentilated) {
        this.setMaterial(Material);
        this.setLayerThickness(LayerThickness);
        this.setIsVentilated(IsVentilated);
    }

    /**
     * Methods can be conveniently used for handling the contained STEP entities.
     *
     * @param attributes The attributes of the entity.
     */
    @Override
    public void setAllAttributes(List attributes) {
        // Positions are 0 Material, 1 LayerThickness and 2 IsVentilated. A fourth entry in the
        // list is ignored.
        this.setMaterial((IFCMATERIAL) attributes.get(0));
        this.setLayerThickness((IFCPOSITIVELENGTHMEASURE) attributes.get(1));
        this.setIsVentilated((IFCLOGICAL) attributes.get(2));
    }

    @Override
    public List getAllAttributes() {
        List lst = new ArrayList();

        // Four entries, one more than setAllAttributes reads. The last is ToMaterialLayerSet,
        // which is null unless its setter was called.
        lst.add(this.getMaterial());
        lst.add(this.getLayerThickness());
        lst.add(this.getIsVentilated());
        lst.add(this.getToMaterialLayerSet());

        return lst;
    }

    /**
     * Sets the Material attribute.
     *
     * @param Material The new value.
     */
    public void setMaterial(IFCMATERIAL Material) {
        this.material = Material;
    }

    /**
     * Gets the Material attribute.
     *
     * @return The value.
     */
    public IFCMATERIAL getMaterial() {
        return this.material;
    }

    /**
     * Sets the LayerThickness attribute.
     *
     * @param LayerThickness The new value.
     */
    public void setLayerThickness(IFCPOSITIVELENGTHMEASURE LayerThickness) {
        this.layerThickness = LayerThickness;
    }

    /**
     * Gets the LayerThickness attribute.
     *
     * @return The value.
     */
    public IFCPOSITIVELENGTHMEASURE getLayerThickness() {
        return this.layerThickness;
    }

    /**
     * Stores the value as given, including null.
     */
    public void setIsVentilated(IFCLOGICAL IsVentilated) {
        this.isVentilated = IsVentilated;
    }

    public IFCLOGICAL getIsVentilated() {
        return this.isVentilated;
    }

    /**
     * Sets the ToMaterialLayerSet attribute.
     *
     * @param ToMaterialLayerSet The new value.
     */
    public void setToMaterialLayerSet(IFCMATERIALLAYERSET ToMaterialLayerSet) {
        this.toMaterialLayerSet = ToMaterialLayerSet;
    }

    /**
     * Gets the ToMaterialLayerSet attribute.
     *
     * @return The value.
     */
    public IFCMATERIALLAYERSET getToMaterialLayerSet() {
        return this.toMaterialLayerSet;
    }

}
