package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * Material given as a list of materials. The list starts as an empty vector, not null.
 */
public class IFCMATERIALLIST
extends SuperRoot
implements IFCMATERIALSELECT, IFCOBJECTREFERENCESELECT {

    protected IFCMATERIAL_VECTOR materials = new IFCMATERIAL_VECTOR();

    /**
     * Default constructor.
     */
    public IFCMATERIALLIST() {}

    /**
     * Constructor with required attributes.
     *
     * @param Materials Identifier.
     */
    public IFCMATERIALLIST(IFCMATERIAL_VECTOR Materials) {
        this.setMaterials(Materials);
    }

    /**
     * Methods can be conveniently used for handling the contained STEP entities.
     *
     * @param attributes The attributes of the entity.
     */
    @Override
    public void setAllAttributes(List attributes) {
        // Reads position 0 only. A null entry replaces the empty default with null.
        this.setMaterials((IFCMATERIAL_VECTOR) attributes.get(0));
    }

    @Override
    public List getAllAttributes() {
        List lst = new ArrayList();

        // A single entry, matching the one position setAllAttributes reads.
        lst.add(this.getMaterials());

        return lst;
    }

    /**
     * Sets the Materials attribute.
     *
     * @param Materials The new value.
     */
    public void setMaterials(IFCMATERIAL_VECTOR Materials) {
        this.materials = Materials;
    }

    /**
     * Gets the Materials attribute.
     *
     * @return The value.
     */
    public IFCMATERIAL_VECTOR getMaterials() {
        return this.materials;
    }

}
