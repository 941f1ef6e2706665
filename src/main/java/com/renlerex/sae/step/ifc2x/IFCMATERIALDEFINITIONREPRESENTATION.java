package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * Product representation tied to one material. It adds RepresentedMaterial after the three
 * inherited attributes.
 */
public class IFCMATERIALDEFINITIONREPRESENTATION 
extends IFCPRODUCTREPRESENTATION{
    
    /** The RepresentedMaterial attribute. */
    protected IFCMATERIAL representedMaterial;

    /**
     * Default constructor.
     */
    public IFCMATERIALDEFINITIONREPRESENTATION() {super();}

    /**
     * Constructor with required attributes.
     *
     * @param Name Identifier.
     * @param Description Identifier.
     * @param Representations Identifier.
     * @param RepresentedMaterial Identifier.
     */
    public IFCMATERIALDEFINITIONREPRESENTATION(IFCLABEL Name,
            IFCTEXT Description,
            IFCREPRESENTATION_VECTOR Representations,
            IFCMATERIAL RepresentedMaterial) {
        // Name, Description and Representations are set through setters this class inherits.
        this.setName(Name);
        this.setDescription(Description);
        this.setRepresentations(Representations);
        this.setRepresentedMaterial(RepresentedMaterial);
    }

    /**
     * Methods can be conveniently used for handling the contained STEP entities.
     *
     * @param attributes The attributes of the entity.
     */
    @Override
    public void setAllAttributes(List attributes) {
        // Positions are 0 Name, 1 Description, 2 Representations and 3 RepresentedMaterial. The
        // list needs four entries of these types.
        this.setName((IFCLABEL) attributes.get(0));
        this.setDescription((IFCTEXT) attributes.get(1));
        this.setRepresentations((IFCREPRESENTATION_VECTOR) attributes.get(2));
        this.setRepresentedMaterial((IFCMATERIAL) attributes.get(3));
    }

    @Override
    public List getAllAttributes() {
        List lst = new ArrayList();

        // Same order that setAllAttributes reads, so a round trip keeps each value at its index.
        lst.add(this.getName());
        lst.add(this.getDescription());
        lst.add(this.getRepresentations());
        lst.add(this.getRepresentedMaterial());

        return lst;
    }

    /**
     * Sets the RepresentedMaterial attribute.
     *
     * @param RepresentedMaterial The new value.
     */
    public void setRepresentedMaterial(IFCMATERIAL RepresentedMaterial) {this.representedMaterial = RepresentedMaterial;}

    /**
     * Gets the RepresentedMaterial attribute.
     *
     * @return The value.
     */
    public IFCMATERIAL getRepresentedMaterial() {return this.representedMaterial;}

}
