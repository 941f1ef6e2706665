/*
 * Holds a relationship record with seven positional attributes: the six inherited from
 * IFCRELASSIGNS plus a relating product at index 6. Data moves between the positional list and the
 * fields through paired setAllAttributes and getAllAttributes methods that use identical indices.
 * The constructor sets the same values directly. The related-objects type is stored as null on
 * both entry paths, because both use the stripped-optional overload.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRELASSIGNSTOPRODUCT extends IFCRELASSIGNS {

    protected IFCPRODUCTSELECT relatingProduct;


    /**
     * Constructor
     **/
    public IFCRELASSIGNSTOPRODUCT() {
        //BLANK
    }


    /**
     * Constructor with all attributes
     * @param globalId
     * @param ownerHistory
     * @param name
     * @param description
     * @param relatedObjects
     * @param relatedObjectsType
     * @param relatingProduct
     **/
    public IFCRELASSIGNSTOPRODUCT(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
        IFCTEXT description, List<IFCOBJECTDEFINITION> relatedObjects,
        IFCSTRIPPEDOPTIONAL relatedObjectsType, IFCPRODUCTSELECT relatingProduct) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setRelatedObjects(relatedObjects);
        setRelatedObjectsType(relatedObjectsType);
        // Sets the only field declared in this class.
        setRelatingProduct(relatingProduct);
    }


    @Override
    public void setAllAttributes(List attributes) {
        // The list must have at least seven entries. The raw List cast at index 4 does not check
        // element types, so a list of the wrong element type is stored without complaint.
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setRelatedObjects((List) attributes.get(4));
        setRelatedObjectsType((IFCSTRIPPEDOPTIONAL) attributes.get(5));
        setRelatingProduct((IFCPRODUCTSELECT) attributes.get(6));
    }


    @Override
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getRelatedObjects());
        attributes.add(getRelatedObjectsType());
        // Appended after the six inherited attributes; any null product stays null in the output.
        attributes.add(getRelatingProduct());
        return attributes;
    }


    /**
     * Set the RelatingProduct attribute
     * @param relatingProduct
     **/
    public void setRelatingProduct(IFCPRODUCTSELECT relatingProduct) {
        // Stores the reference unchanged; no copy and no validation.
        this.relatingProduct = relatingProduct;
    }


    /**
     * Get the RelatingProduct attribute
     **/
    public IFCPRODUCTSELECT getRelatingProduct() {
        return this.relatingProduct;
    }
}
