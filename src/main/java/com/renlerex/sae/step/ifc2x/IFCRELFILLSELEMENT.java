/*
 * Holds one IFCRELFILLSELEMENT relation: four inherited attributes plus an opening element and the
 * element filling it. Values can be read and written one by one or as a positional list of six
 * items.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

//ENTITY IfcRelFillsElement

public class IFCRELFILLSELEMENT extends IFCRELCONNECTS {
    /**
     * Index 4 in the attribute list.
     */
    protected IFCOPENINGELEMENT relatingOpeningElement;
    /**
     * Index 5 in the attribute list; typed as the general IFCELEMENT.
     */
    protected IFCELEMENT relatedBuildingElement;

    // Constructor
    public IFCRELFILLSELEMENT() {
    }

    // Constructor with arguments
    public IFCRELFILLSELEMENT(IFCGLOBALLYUNIQUEID aGlobalId, IFCOWNERHISTORY aOwnerHistory, IFCLABEL aName, IFCTEXT aDescription, IFCOPENINGELEMENT aRelatingOpeningElement, IFCELEMENT aRelatedBuildingElement) {
        // Every value goes through its setter, so a subclass that overrides a setter also sees
        // these calls.
        setGlobalId(aGlobalId);
        setOwnerHistory(aOwnerHistory);
        setName(aName);
        setDescription(aDescription);
        setRelatingOpeningElement(aRelatingOpeningElement);
        setRelatedBuildingElement(aRelatedBuildingElement);
    }

    /**
     * Expects at least six items in the order returned by getAllAttributes. A shorter list throws
     * IndexOutOfBoundsException and a wrong type throws ClassCastException, after the earlier
     * items have already been set.
     */
    @Override
    public void setAllAttributes(List attribs) {
        setGlobalId((IFCGLOBALLYUNIQUEID) attribs.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attribs.get(1));
        setName((IFCLABEL) attribs.get(2));
        setDescription((IFCTEXT) attribs.get(3));
        setRelatingOpeningElement((IFCOPENINGELEMENT) attribs.get(4));
        setRelatedBuildingElement((IFCELEMENT) attribs.get(5));
    }

    @Override
    public List getAllAttributes() {
        // The order must match setAllAttributes, so this list can be passed straight back to it.
        List attribs = new ArrayList();
        attribs.add(getGlobalId());
        attribs.add(getOwnerHistory());
        attribs.add(getName());
        attribs.add(getDescription());
        attribs.add(getRelatingOpeningElement());
        attribs.add(getRelatedBuildingElement());
        return attribs;
    }

    // Set RelatingOpeningElement
    public void setRelatingOpeningElement(IFCOPENINGELEMENT pVal) {
        relatingOpeningElement = pVal;
    }

    // Get RelatingOpeningElement
    public IFCOPENINGELEMENT getRelatingOpeningElement() {
        return relatingOpeningElement;
    }

    // Set RelatedBuildingElement
    public void setRelatedBuildingElement(IFCELEMENT pVal) {
        relatedBuildingElement = pVal;
    }

    // Get RelatedBuildingElement
    public IFCELEMENT getRelatedBuildingElement() {
        return relatedBuildingElement;
    }

}
