/*
 * Represents an IFCRELFLOWCONTROLELEMENTS relation between one flow element and a vector of
 * control elements, on top of four inherited attributes. Values come in through the six-argument
 * constructor, the individual setters or setAllAttributes. They go out through the getters or
 * getAllAttributes, and both list methods share one fixed order.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

//ENTITY IfcRelFlowControlElements

public class IFCRELFLOWCONTROLELEMENTS extends IFCRELCONNECTS {
    /**
     * Starts as an empty vector, so a no-argument instance returns a non-null list until a setter
     * replaces it; this is index 4 in the attribute list.
     */
    protected IFCDISTRIBUTIONCONTROLELEMENT_VECTOR relatedControlElements = new IFCDISTRIBUTIONCONTROLELEMENT_VECTOR();
    protected IFCDISTRIBUTIONFLOWELEMENT relatingFlowElement;

    // Constructor
    public IFCRELFLOWCONTROLELEMENTS() {
    }

    // Constructor with arguments
    public IFCRELFLOWCONTROLELEMENTS(IFCGLOBALLYUNIQUEID aGlobalId, IFCOWNERHISTORY aOwnerHistory, IFCLABEL aName, IFCTEXT aDescription, IFCDISTRIBUTIONCONTROLELEMENT_VECTOR aRelatedControlElements, IFCDISTRIBUTIONFLOWELEMENT aRelatingFlowElement) {
        setGlobalId(aGlobalId);
        setOwnerHistory(aOwnerHistory);
        setName(aName);
        setDescription(aDescription);
        setRelatedControlElements(aRelatedControlElements);
        setRelatingFlowElement(aRelatingFlowElement);
    }

    @Override
    public void setAllAttributes(List attribs) {
        setGlobalId((IFCGLOBALLYUNIQUEID) attribs.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attribs.get(1));
        setName((IFCLABEL) attribs.get(2));
        setDescription((IFCTEXT) attribs.get(3));
        // Unlike IFCRELFILLSELEMENT, the related side comes before the relating side here: index 4
        // is the control-element vector and index 5 the flow element.
        setRelatedControlElements((IFCDISTRIBUTIONCONTROLELEMENT_VECTOR) attribs.get(4));
        setRelatingFlowElement((IFCDISTRIBUTIONFLOWELEMENT) attribs.get(5));
    }

    @Override
    public List getAllAttributes() {
        List attribs = new ArrayList();
        attribs.add(getGlobalId());
        attribs.add(getOwnerHistory());
        attribs.add(getName());
        attribs.add(getDescription());
        attribs.add(getRelatedControlElements());
        attribs.add(getRelatingFlowElement());
        return attribs;
    }

    // Set RelatedControlElements
    public void setRelatedControlElements(IFCDISTRIBUTIONCONTROLELEMENT_VECTOR pVal) {
        // Keeps the caller's vector itself, so later changes to it show through this relation;
        // passing null replaces the empty default.
        relatedControlElements = pVal;
    }

    // Get RelatedControlElements
    public IFCDISTRIBUTIONCONTROLELEMENT_VECTOR getRelatedControlElements() {
        return relatedControlElements;
    }

    // Set RelatingFlowElement
    public void setRelatingFlowElement(IFCDISTRIBUTIONFLOWELEMENT pVal) {
        relatingFlowElement = pVal;
    }

    // Get RelatingFlowElement
    public IFCDISTRIBUTIONFLOWELEMENT getRelatingFlowElement() {
        return relatingFlowElement;
    }

}
