package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class that implements an entity.
 * Definition from IAI: The objectified relationship (IfcRelDefinesByType) that establishes 
 * the typing relationship between objects and an object type (IfcTypeObject).
 */
public class IFCRELDEFINESBYTYPE extends IFCRELDEFINES {

    // attributes
    /**
     * References to the objects, which will be associated to that type.
     */
    protected List<IFCOBJECT> relatedObjects = null;
    /**
     * Type object to relate the objects to.
     */
    protected IFCTYPEOBJECT relatingType;

    /**
     * Default constructor.
     */
    public IFCRELDEFINESBYTYPE() { }

    /**
     * IfcRelDefinesByType constructor taking all attributes as parameters.
     *
     * @param globalId Id of the entity.
     * @param ownerHistory Owner history of the entity.
     * @param name Name of the entity.
     * @param description Description of the entity.
     * @param relatedObjects The objects which are associated to the relating type.
     * @param relatingType Type object to relate the objects to.
     */
    public IFCRELDEFINESBYTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
            IFCLABEL name, IFCTEXT description, List<IFCOBJECT> relatedObjects,
            IFCTYPEOBJECT relatingType) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setRelatedObjects(relatedObjects);
        setRelatingType(relatingType);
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
     * 	RelatingType - TYPEOBJECT
     */
    @Override
    public void setAllAttributes(List allAttributes) {
        // Order must match getAllAttributes: related objects at 4, relating type at 5. Fewer than
        // six entries throws IndexOutOfBoundsException, and a wrong type throws ClassCastException
        // after earlier setters have run.
        setGlobalId((IFCGLOBALLYUNIQUEID)allAttributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)allAttributes.get(1));
        setName((IFCLABEL)allAttributes.get(2));
        setDescription((IFCTEXT)allAttributes.get(3));
        // Unchecked cast; elements are only checked as IFCOBJECT when read.
        setRelatedObjects((List<IFCOBJECT>)allAttributes.get(4));
        setRelatingType((IFCTYPEOBJECT)allAttributes.get(5));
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
     * 	RelatingType - TYPEOBJECT
     */
    @Override
    public List getAllAttributes() {
        List allAttributes = new ArrayList();

        allAttributes.add(getGlobalId());
        allAttributes.add(getOwnerHistory());
        allAttributes.add(getName());
        allAttributes.add(getDescription());
        // Unset appears as an empty list, not null, so a round trip through setAllAttributes
        // stores an empty list.
        allAttributes.add(getRelatedObjects());
        allAttributes.add(getRelatingType());

        return allAttributes;
    }

    /**
     * Set method for attribute RelatedObjects.
     *
     * @param relatedObjects The objects which are associated to the relating type.
     */
    public void setRelatedObjects(List<IFCOBJECT> relatedObjects) {
        // Stored by reference without copying; null means not set.
        this.relatedObjects = relatedObjects;
    }

    /**
     * Get method for attribute RelatedObjects.
     *
     * @return List of the objects which are associated to the relating type, empty if not set.
     */
    public List<IFCOBJECT> getRelatedObjects() {
        // Null gives an immutable empty list, so adding to it throws
        // UnsupportedOperationException. Otherwise the shared stored list is returned.
        if (this.relatedObjects == null) {
            return Collections.emptyList();
        }
        return this.relatedObjects;
    }

    /**
     * Set method for attribute RelatingType.
     *
     * @param relatingType Type object to relate the objects to.
     */
    public void setRelatingType(IFCTYPEOBJECT relatingType) {
        this.relatingType = relatingType;
    }

    /**
     * Get method for attribute RelatingType.
     *
     * @return Type object to relate the objects to.
     */
    public IFCTYPEOBJECT getRelatingType() {
        return this.relatingType;
    }
}
