package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class that implements an entity.
 * Definition from IAI: A relationship that connects distribution control elements 
 * to a distribution flow element.
 */
public class IFCRELFLOWCONTROLELEMENTS extends IFCRELCONNECTS {

    // attributes
    /**
     * Reference to the distribution control element objects.
     */
    protected List<IFCDISTRIBUTIONCONTROLELEMENT> relatedControlElements = null;
    /**
     * Distribution flow element.
     */
    protected IFCDISTRIBUTIONFLOWELEMENT relatingFlowElement;

    /**
     * Default constructor.
     */
    public IFCRELFLOWCONTROLELEMENTS() { }

    /**
     * IfcRelFlowControlElements constructor taking all attributes as parameters.
     *
     * @param globalId Id of the entity.
     * @param ownerHistory Owner history of the entity.
     * @param name Name of the entity.
     * @param description Description of the entity.
     * @param relatedControlElements Distribution control elements to be connected.
     * @param relatingFlowElement Distribution flow element to be connected.
     */
    public IFCRELFLOWCONTROLELEMENTS(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, 
            IFCLABEL name, IFCTEXT description, List<IFCDISTRIBUTIONCONTROLELEMENT> relatedControlElements, 
            IFCDISTRIBUTIONFLOWELEMENT relatingFlowElement) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setRelatedControlElements(relatedControlElements);
        setRelatingFlowElement(relatingFlowElement);
    }

    /**
     * Set all attributes of this entity.
     *
     * @param allAttributes List with the following attributes:
     * 	GlobalId - GLOBALLYUNIQUEID
     * 	OwnerHistory - OWNERHISTORY
     * 	Name - LABEL (optional)
     * 	Description - TEXT (optional)
     * 	RelatedControlElements - DISTRIBUTIONCONTROLELEMENT
     * 	RelatingFlowElement - DISTRIBUTIONFLOWELEMENT
     */
    @Override
    public void setAllAttributes(List allAttributes) {
        // Order must match getAllAttributes: control elements at 4 and flow element at 5. Fewer
        // than six entries throws IndexOutOfBoundsException. A wrong type throws
        // ClassCastException after earlier setters have already changed this entity.
        setGlobalId((IFCGLOBALLYUNIQUEID)allAttributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)allAttributes.get(1));
        setName((IFCLABEL)allAttributes.get(2));
        setDescription((IFCTEXT)allAttributes.get(3));
        // Unchecked cast; elements are only verified as IFCDISTRIBUTIONCONTROLELEMENT where they
        // are read.
        setRelatedControlElements((List<IFCDISTRIBUTIONCONTROLELEMENT>)allAttributes.get(4));
        setRelatingFlowElement((IFCDISTRIBUTIONFLOWELEMENT)allAttributes.get(5));
    }

    /**
     * Get all attributes of this entity.
     *
     * @return List with the following attributes: 
     * 	GlobalId - GLOBALLYUNIQUEID
     * 	OwnerHistory - OWNERHISTORY
     * 	Name - LABEL (optional)
     * 	Description - TEXT (optional)
     * 	RelatedControlElements - DISTRIBUTIONCONTROLELEMENT
     * 	RelatingFlowElement - DISTRIBUTIONFLOWELEMENT
     */
    @Override
    public List getAllAttributes() {
        List allAttributes = new ArrayList();

        allAttributes.add(getGlobalId());
        allAttributes.add(getOwnerHistory());
        allAttributes.add(getName());
        allAttributes.add(getDescription());
        // An unset list is added as an empty list, not null, so a get-then-set round trip stores
        // an empty list in place of null.
        allAttributes.add(getRelatedControlElements());
        allAttributes.add(getRelatingFlowElement());

        return allAttributes;
    }

    /**
     * Set method for attribute RelatedControlElements.
     *
     * @param relatedControlElements Distribution control elements to be connected.
     */
    public void setRelatedControlElements(List<IFCDISTRIBUTIONCONTROLELEMENT> relatedControlElements) {
        // Stored by reference without copying, so later edits to the caller's list show through;
        // null means not set.
        this.relatedControlElements = relatedControlElements;
    }

    /**
     * Get method for attribute RelatedControlElements.
     *
     * @return List of distribution control elements to be connected, empty if not set.
     */
    public List<IFCDISTRIBUTIONCONTROLELEMENT> getRelatedControlElements() {
        // Null becomes an immutable empty list, and adding to it throws
        // UnsupportedOperationException. A set list is returned as the same object, so edits to it
        // change this entity.
        if (this.relatedControlElements == null) {
            return Collections.emptyList();
        }
        return this.relatedControlElements;
    }

    /**
     * Set method for attribute RelatingFlowElement.
     *
     * @param relatingFlowElement Distribution flow element to be connected.
     */
    public void setRelatingFlowElement(IFCDISTRIBUTIONFLOWELEMENT relatingFlowElement) {
        this.relatingFlowElement = relatingFlowElement;
    }

    /**
     * Get method for attribute RelatingFlowElement.
     *
     * @return Distribution flow element to be connected.
     */
    public IFCDISTRIBUTIONFLOWELEMENT getRelatingFlowElement() {
        return this.relatingFlowElement;
    }
}
