package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only a reference to one material. No other attribute is read or written here.
 */
public class IFCMATERIALPROPERTIES 
extends SuperRoot {
    
    /**
     * The Material attribute.
     */
    protected IFCMATERIAL material;

    /**
     * Default constructor.
     */
    public IFCMATERIALPROPERTIES() {}

    /**
     * Constructor with required attributes.
     *
     * @param Material Identifier.
     */
    public IFCMATERIALPROPERTIES(IFCMATERIAL Material) {
        this.setMaterial(Material);
    }

    /**
     * Methods can be conveniently used for handling the contained STEP entities.
     *
     * @param attributes The attributes of the entity.
     */
    @Override
    public void setAllAttributes(List attributes) {
        // Reads position 0 only, so the list must hold at least one entry.
        this.setMaterial((IFCMATERIAL) attributes.get(0));
    }

    @Override
    public List getAllAttributes() {
        List lst = new ArrayList();

        // A single entry, matching the position setAllAttributes reads.
        lst.add(this.getMaterial());

        return lst;
    }

    /**
     * Sets the Material attribute.
     *
     * @param Material The new value.
     */
    public void setMaterial(IFCMATERIAL Material) {this.material = Material;}

    /**
     * Gets the Material attribute.
     *
     * @return The value.
     */
    public IFCMATERIAL getMaterial() {return this.material;}

}
