package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that implements an entity.
 * Definition from IAI: The relationship class (IfcRelFillsElement) that connects an IfcOpeningElement 
 * to an IfcElement that fills this opening element.
 */
public class IFCRELFILLSELEMENT extends IFCRELCONNECTS {


    // attributes
    /**
     * Opening element that is filled by a building element.
     */
    protected IFCOPENINGELEMENT relatingOpeningElement;
    /**
     * Building element that fills an opening within a building element.
     */
    protected IFCELEMENT relatedBuildingElement;

    /**
     * Default constructor.
     */
    public IFCRELFILLSELEMENT() { }

    /**
     * IfcRelFillsElement constructor taking all attributes as parameters.
     *
     * @param globalId Id of the entity.
     * @param ownerHistory Owner history of the entity.
     * @param name Name of the entity.
     * @param description Description of the entity.
     * @param relatingOpeningElement Opening element that is filled by the related building element.
     * @param relatedBuildingElement Building element that fills an opening within a building element.
     */
    public IFCRELFILLSELEMENT(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, 
            IFCLABEL name, IFCTEXT description, IFCOPENINGELEMENT relatingOpeningElement, 
            IFCELEMENT relatedBuildingElement) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setRelatingOpeningElement(relatingOpeningElement);
        setRelatedBuildingElement(relatedBuildingElement);
    }

    /**
     * Set all attributes of this entity.
     *
     * @param allAttributes List with the following attributes:
     * 	GlobalId - GLOBALLYUNIQUEID
     * 	OwnerHistory - OWNERHISTORY	
     * 	Name - LABEL (optional)
     * 	Description - TEXT (optional)
     * 	RelatingOpeningElement - OPENINGELEMENT
     * 	RelatedBuildingElement - ELEMENT
     */
    @Override
    public void setAllAttributes(List allAttributes) {
        // Indexes must match getAllAttributes: the opening element at 4 and the filling element at
        // 5. A list with fewer than six entries throws IndexOutOfBoundsException. A wrong type
        // throws ClassCastException after the earlier setters have already run.
        setGlobalId((IFCGLOBALLYUNIQUEID)allAttributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)allAttributes.get(1));
        setName((IFCLABEL)allAttributes.get(2));
        setDescription((IFCTEXT)allAttributes.get(3));
        // Entry 4 must be an IFCOPENINGELEMENT, while entry 5 may be any IFCELEMENT, so swapping
        // them fails on this cast.
        setRelatingOpeningElement((IFCOPENINGELEMENT)allAttributes.get(4));
        setRelatedBuildingElement((IFCELEMENT)allAttributes.get(5));
    }

    /**
     * Get all attributes of this entity.
     *
     * @return List with the following attributes:
     * 	GlobalId - GLOBALLYUNIQUEID
     * 	OwnerHistory - OWNERHISTORY	
     * 	Name - LABEL (optional)
     * 	Description - TEXT (optional)
     * 	RelatingOpeningElement - OPENINGELEMENT
     * 	RelatedBuildingElement - ELEMENT
     */
    @Override
    public List getAllAttributes() {
        // Unlike the list-valued relationships, unset references here are added as null, so
        // readers must allow null at positions 4 and 5.
        List allAttributes = new ArrayList();

        allAttributes.add(getGlobalId());
        allAttributes.add(getOwnerHistory());
        allAttributes.add(getName());
        allAttributes.add(getDescription());
        allAttributes.add(getRelatingOpeningElement());
        allAttributes.add(getRelatedBuildingElement());

        return allAttributes;
    }

    /**
     * Set method for attribute RelatingOpeningElement.
     *
     * @param relatingOpeningElement  Opening element that is filled by the related building element.
     */
    public void setRelatingOpeningElement(IFCOPENINGELEMENT relatingOpeningElement) {
        // Plain assignment with no check; null clears the reference.
        this.relatingOpeningElement = relatingOpeningElement;
    }
    
    /**
     * Get method for attribute RelatingOpeningElement.     
     * @return opening element that is filled by the related building element.
     */
    public IFCOPENINGELEMENT getRelatingOpeningElement() {
        return this.relatingOpeningElement;
    }

    /**
     * Set method for attribute RelatedBuildingElement.
     *
     * @param relatedBuildingElement Building element that fills an opening within a building element.
     */
    public void setRelatedBuildingElement(IFCELEMENT relatedBuildingElement) {
        // Plain assignment; null clears the reference, and the getter then returns null.
        this.relatedBuildingElement = relatedBuildingElement;
    }

    /**
     * Get method for attribute RelatedBuildingElement.
     *
     * @return Building element that fills an opening within a building element.     
     */
    public IFCELEMENT getRelatedBuildingElement() {
        return this.relatedBuildingElement;
    }
}
