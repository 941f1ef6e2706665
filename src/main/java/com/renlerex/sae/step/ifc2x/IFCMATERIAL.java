package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * Material entity. Only Name is set from parsed attributes. HasRepresentation and ClassifiedAs
 * start as null and change only through their setters.
 */
public class IFCMATERIAL 
extends SuperRoot
implements IFCMATERIALSELECT, IFCOBJECTREFERENCESELECT {
    
    /** The Name attribute. */
    protected IFCLABEL name;

    /** The HasRepresentation attribute. */
    protected IFCMATERIALDEFINITIONREPRESENTATION_VECTOR hasRepresentation = null;

    /** The ClassifiedAs attribute. */
    protected IFCMATERIALCLASSIFICATIONRELATIONSHIP_VECTOR classifiedAs = null;

    /**
     * Default constructor.
     */
    public IFCMATERIAL() {}

    /**
     * Constructor with required attributes.
     *
     * @param Name Identifier.
     */
    public IFCMATERIAL(IFCLABEL Name) {
        this.setName(Name);
    }

    /**
     * Methods can be conveniently used for handling the contained STEP entities.
     *
     * @param attributes The attributes of the entity.
     */
    @Override
    public void setAllAttributes(List attributes) {
        // Reads position 0 only, so the list needs at least one entry. A non-IFCLABEL value there
        // throws ClassCastException.
        this.setName((IFCLABEL) attributes.get(0));
    }

    @Override
    public List getAllAttributes() {
        // The list holds three entries although setAllAttributes reads one. The second and third
        // entries stay null unless their setters were called.
        List lst = new ArrayList();

        lst.add(this.getName());
        lst.add(this.getHasRepresentation());
        lst.add(this.getClassifiedAs());

        return lst;
    }

    /**
     * Sets the Name attribute.
     *
     * @param Name The new value.
     */
    public void setName(IFCLABEL Name) {this.name = Name;}

    /**
     * Gets the Name attribute.
     *
     * @return The value.
     */
    public IFCLABEL getName() {return this.name;}

    /**
     * Sets the HasRepresentation attribute.
     *
     * @param HasRepresentation The new value.
     */
    public void setHasRepresentation(IFCMATERIALDEFINITIONREPRESENTATION_VECTOR HasRepresentation) {this.hasRepresentation = HasRepresentation;}

    /**
     * Gets the HasRepresentation attribute.
     *
     * @return The value.
     */
    public IFCMATERIALDEFINITIONREPRESENTATION_VECTOR getHasRepresentation() {return this.hasRepresentation;}

    /**
     * Sets the ClassifiedAs attribute.
     *
     * @param ClassifiedAs The new value.
     */
    public void setClassifiedAs(IFCMATERIALCLASSIFICATIONRELATIONSHIP_VECTOR ClassifiedAs) {this.classifiedAs = ClassifiedAs;}

    /**
     * Gets the ClassifiedAs attribute.
     *
     * @return The value.
     */
    public IFCMATERIALCLASSIFICATIONRELATIONSHIP_VECTOR getClassifiedAs() {return this.classifiedAs;}

}
