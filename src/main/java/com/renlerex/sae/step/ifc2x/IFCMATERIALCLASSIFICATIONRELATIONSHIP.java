package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * Links one material to a list of classification notations. The list starts as an empty vector,
 * not null.
 */
public class IFCMATERIALCLASSIFICATIONRELATIONSHIP 
extends SuperRoot{
    
    /** The MaterialClassifications attribute. */
    protected IFCCLASSIFICATIONNOTATIONSELECT_VECTOR materialClassifications = new IFCCLASSIFICATIONNOTATIONSELECT_VECTOR();

    /** The ClassifiedMaterial attribute. */
    protected IFCMATERIAL classifiedMaterial;

    /**
     * Default constructor.
     */
    public IFCMATERIALCLASSIFICATIONRELATIONSHIP() {}

    /**
     * Constructor with required attributes.
     *
     * @param MaterialClassifications Identifier.
     * @param ClassifiedMaterial Identifier.
     */
    public IFCMATERIALCLASSIFICATIONRELATIONSHIP(IFCCLASSIFICATIONNOTATIONSELECT_VECTOR MaterialClassifications,
            IFCMATERIAL ClassifiedMaterial) {
        // A null argument replaces the default empty vector with null.
        this.setMaterialClassifications(MaterialClassifications);
        this.setClassifiedMaterial(ClassifiedMaterial);
    }

    /**
     * Methods can be conveniently used for handling the contained STEP entities.
     *
     * @param attributes The attributes of the entity.
     */
    @Override
    public void setAllAttributes(List attributes) {
        // Position 0 must be the notation vector and position 1 the material. A shorter list
        // throws IndexOutOfBoundsException, and a wrong type throws ClassCastException.
        this.setMaterialClassifications((IFCCLASSIFICATIONNOTATIONSELECT_VECTOR) attributes.get(0));
        this.setClassifiedMaterial((IFCMATERIAL) attributes.get(1));
    }

    @Override
    public List getAllAttributes() {
        List lst = new ArrayList();

        // Same order that setAllAttributes reads, so the returned list can be passed straight back
        // to it.
        lst.add(this.getMaterialClassifications());
        lst.add(this.getClassifiedMaterial());

        return lst;
    }

    /**
     * Sets the MaterialClassifications attribute.
     *
     * @param MaterialClassifications The new value.
     */
    public void setMaterialClassifications(IFCCLASSIFICATIONNOTATIONSELECT_VECTOR MaterialClassifications) {this.materialClassifications = MaterialClassifications;}

    /**
     * Gets the MaterialClassifications attribute.
     *
     * @return The value.
     */
    public IFCCLASSIFICATIONNOTATIONSELECT_VECTOR getMaterialClassifications() {return this.materialClassifications;}

    /**
     * Sets the ClassifiedMaterial attribute.
     *
     * @param ClassifiedMaterial The new value.
     */
    public void setClassifiedMaterial(IFCMATERIAL ClassifiedMaterial) {this.classifiedMaterial = ClassifiedMaterial;}

    /**
     * Gets the ClassifiedMaterial attribute.
     *
     * @return The value.
     */
    public IFCMATERIAL getClassifiedMaterial() {return this.classifiedMaterial;}

}
