package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class that implements an entity.
 * Definition from IAI: The relationship class (IfcRelDefinesByProperties) that defines the 
 * property set relationship associated by the use of a property set definition to one 
 * (or more) IfcObjectDefinition.
 */
public class IFCRELDEFINESBYPROPERTIES extends IFCRELDEFINES {

    // attributes
    /**
     * Objects that are defined by this property definition.
     */
    protected List<IFCOBJECTDEFINITION> relatedObjects = null;
    /**
     * Property definition to relate the objects to.
     */
    protected IFCPROPERTYSETDEFINITIONSELECT relatingPropertyDefinition;

    /**
     * Default constructor.
     */
    public IFCRELDEFINESBYPROPERTIES() { }

    /**
     * IfcRelDefinesByProperties constructor taking all attributes as parameters.
     *
     * @param globalId Id of the entity.
     * @param ownerHistory Owner history of the entity.
     * @param name Name of the entity.
     * @param description Description of the entity.
     * @param relatedObjects Objects that are defined by this property definition.
     * @param relatingPropertyDefinition Property definition to relate the objects to.
     */
    public IFCRELDEFINESBYPROPERTIES(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
            IFCLABEL name, IFCTEXT description, List<IFCOBJECTDEFINITION> relatedObjects, 
            IFCPROPERTYSETDEFINITIONSELECT relatingPropertyDefinition) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setRelatedObjects(relatedObjects);
        setRelatingPropertyDefinition(relatingPropertyDefinition);
    }

    /**
     * Set all attributes of this entity.
     *
     * @param allAttributes List with the following attributes:
     * 	GlobalId - GLOBALLYUNIQUEID
     * 	OwnerHistory - OWNERHISTORY
     * 	Name - LABEL (optional)
     * 	Description - TEXT (optional)
     * 	RelatedObjects - OBJECTDEFINITION
     * 	RelatingPropertyDefinition - PROPERTYSETDEFINITIONSELECT
     */
    @Override
    public void setAllAttributes(List allAttributes) {
        // Order must match getAllAttributes: related objects at 4, then the property definition at
        // 5. Fewer than six entries throws IndexOutOfBoundsException, and a wrong type throws
        // ClassCastException after earlier setters have already run.
        setGlobalId((IFCGLOBALLYUNIQUEID)allAttributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)allAttributes.get(1));
        setName((IFCLABEL)allAttributes.get(2));
        setDescription((IFCTEXT)allAttributes.get(3));
        // Unchecked cast; elements are only checked as IFCOBJECTDEFINITION when they are read.
        setRelatedObjects((List<IFCOBJECTDEFINITION>)allAttributes.get(4));
        setRelatingPropertyDefinition((IFCPROPERTYSETDEFINITIONSELECT)allAttributes.get(5));
    }

    /**
     * Get all attributes of this entity.
     *
     * @return List with the following attributes:
     * 	GlobalId - GLOBALLYUNIQUEID
     * 	OwnerHistory - OWNERHISTORY
     * 	Name - LABEL (optional)
     * 	Description - TEXT (optional)
     * 	RelatedObjects - OBJECTDEFINITION
     * 	RelatingPropertyDefinition - PROPERTYSETDEFINITIONSELECT
     */
    @Override
    public List getAllAttributes() {
        List allAttributes = new ArrayList();

        allAttributes.add(getGlobalId());
        allAttributes.add(getOwnerHistory());
        allAttributes.add(getName());
        allAttributes.add(getDescription());
        // An unset list is added as an empty list, not null, so a get-then-set round trip leaves a
        // non-null value.
        allAttributes.add(getRelatedObjects());
        allAttributes.add(getRelatingPropertyDefinition());

        return allAttributes;
    }

    /**
     * Set method for attribute RelatedObjects.
     *
     * @param relatedObjects Objects that are defined by this property definition.
     */
    public void setRelatedObjects(List<IFCOBJECTDEFINITION> relatedObjects) {
        // The given list is kept as is without a copy; null means not set.
        this.relatedObjects = relatedObjects;
    }

    /**
     * Get method for attribute RelatedObjects.
     *
     * @return List of the objects that are defined by this property definition, empty if not set.
     */
    public List<IFCOBJECTDEFINITION> getRelatedObjects() {
        // Null yields an immutable empty list; adding to it throws UnsupportedOperationException.
        // Otherwise the stored list itself is returned, so edits to it change this entity.
        if (this.relatedObjects == null) {
            return Collections.emptyList();
        }
        return this.relatedObjects;
    }

    /**
     * Set method for attribute RelatingPropertyDefinition.
     *
     * @param relatingPropertyDefinition Property definition to relate the objects to.
     */
    public void setRelatingPropertyDefinition(IFCPROPERTYSETDEFINITIONSELECT relatingPropertyDefinition) {
        this.relatingPropertyDefinition = relatingPropertyDefinition;
    }

    /**
     * Get method for attribute RelatingPropertyDefinition.
     *
     * @return Property definition to relate the objects to.
     */
    public IFCPROPERTYSETDEFINITIONSELECT getRelatingPropertyDefinition() {
        return this.relatingPropertyDefinition;
    }
}
