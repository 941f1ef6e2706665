package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class that implements an entity.
 * Definition from IAI: The objectified relationship (IfcRelDefinesByObject) that defines the 
 * relationship from objects to their object definition, it establishes the relationship to the 
 * defining IfcObject from the defined objects.
 */
public class IFCRELDEFINESBYOBJECT extends IFCRELDEFINES {

    // attributes
    /**
     * Objects that are defined by this the definition object. If relation to a type is desired, 
     * then the IfcRelDefinesByType relationship must be used.
     */
    protected List<IFCOBJECT> relatedObjects = null;
    /**
     * Defining object for the related objects.
     */
    protected IFCOBJECT relatingObject;

    /**
     * Default constructor.
     */
    public IFCRELDEFINESBYOBJECT() { }

    /**
     * IfcRelDefinesByObject constructor taking all attributes as parameters.
     *
     * @param globalId Id of the entity.
     * @param ownerHistory Owner history of the entity.
     * @param name Name of the entity.
     * @param description Description of the entity.
     * @param relatedObjects The objects that are being defined.
     * @param relatingObject Defining object for the related objects.
     */
    public IFCRELDEFINESBYOBJECT(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
            IFCTEXT description, List<IFCOBJECT> relatedObjects, IFCOBJECT relatingObject) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setRelatedObjects(relatedObjects);
        setRelatingObject(relatingObject);
    }

    /**
     * Set all attributes of this entity.
     *
     * @param allAttributes List with the following attributes:
     * 	GlobalId - GLOBALLYUNIQUEID
     * 	OwnerHistory - OWNERHISTORY
     * 	Name - LABEL (optional)
     * 	Description - TEXT (optional)
     * 	RelatedObjects - OBJECT
     * 	RelatingObject - OBJECT
     */
    @Override
    public void setAllAttributes(List allAttributes) {
        // Order must match getAllAttributes: the related list sits at 4 and the single defining
        // object at 5. Swapping them, or passing fewer than six entries, throws after earlier
        // setters have run.
        setGlobalId((IFCGLOBALLYUNIQUEID)allAttributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)allAttributes.get(1));
        setName((IFCLABEL)allAttributes.get(2));
        setDescription((IFCTEXT)allAttributes.get(3));
        // Unchecked cast; elements are not verified as IFCOBJECT until they are read.
        setRelatedObjects((List<IFCOBJECT>)allAttributes.get(4));
        setRelatingObject((IFCOBJECT)allAttributes.get(5));
    }

    /**
     * Get all attributes of this entity.
     *
     * @return List with the following attributes:
     * 	GlobalId - GLOBALLYUNIQUEID
     * 	OwnerHistory - OWNERHISTORY
     * 	Name - LABEL (optional)
     * 	Description - TEXT (optional)
     * 	RelatedObjects - OBJECT
     * 	RelatingObject - OBJECT
     */
    @Override
    public List getAllAttributes() {
        List allAttributes = new ArrayList();

        allAttributes.add(getGlobalId());
        allAttributes.add(getOwnerHistory());
        allAttributes.add(getName());
        allAttributes.add(getDescription());
        // Adds an empty list rather than null when unset, so positional readers never see null
        // here.
        allAttributes.add(getRelatedObjects());
        allAttributes.add(getRelatingObject());

        return allAttributes;
    }

    /**
     * Set method for attribute RelatedObjects.
     *
     * @param relatedObjects The objects that are being defined.
     */
    public void setRelatedObjects(List<IFCOBJECT> relatedObjects) {
        // Stored by reference, not copied; null means not set.
        this.relatedObjects = relatedObjects;
    }

    /**
     * Get method for attribute RelatedObjects.
     *
     * @return List of the objects that are being defined, empty if not set.
     */
    public List<IFCOBJECT> getRelatedObjects() {
        // Null becomes an immutable empty list, so adding to the result throws
        // UnsupportedOperationException. A set list is returned directly, and changes to it alter
        // this entity.
        if (this.relatedObjects == null) {
            return Collections.emptyList();
        }
        return this.relatedObjects;
    }

    /**
     * Set method for attribute RelatingObject.
     *
     * @param relatingObject Defining object for the related objects.
     */
    public void setRelatingObject(IFCOBJECT relatingObject) {
        this.relatingObject = relatingObject;
    }

    /**
     * Get method for attribute RelatingObject.
     *
     * @return Defining object for the related objects.
     */
    public IFCOBJECT getRelatingObject() {
        return this.relatingObject;
    }
}
