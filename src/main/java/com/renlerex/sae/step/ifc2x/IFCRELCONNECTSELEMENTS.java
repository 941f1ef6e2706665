/*
 * Models a connection between a relating element and a related element, plus optional connection
 * geometry, on top of the four inherited relationship attributes. The full constructor and
 * setAllAttributes both assign through the setters, so a subclass that overrides a setter sees
 * every assignment. setAllAttributes and getAllAttributes share one seven-slot order: the
 * inherited four first, then geometry, relating element and related element.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic connectivity relationship between two elements. It can in addition
 * reference a geometry that describes the connection.
 */
public class IFCRELCONNECTSELEMENTS extends IFCRELCONNECTS {
    protected IFCCONNECTIONGEOMETRY connectionGeometry;
    protected IFCELEMENT relatingElement;
    protected IFCELEMENT relatedElement;

    public IFCRELCONNECTSELEMENTS() {
        super();
    }

    public IFCRELCONNECTSELEMENTS(IFCGLOBALLYUNIQUEID _GlobalId, IFCOWNERHISTORY _OwnerHistory, IFCLABEL _Name,
            IFCTEXT _Description, IFCCONNECTIONGEOMETRY _ConnectionGeometry, IFCELEMENT _RelatingElement,
            IFCELEMENT _RelatedElement) {
        setGlobalId(_GlobalId);
        setOwnerHistory(_OwnerHistory);
        setName(_Name);
        setDescription(_Description);
        setConnectionGeometry(_ConnectionGeometry);
        setRelatingElement(_RelatingElement);
        setRelatedElement(_RelatedElement);
    }

    @Override
    public void setAllAttributes(List params) {
        // Slots 4 to 6 follow the parent's slots 0 to 3, so the list must hold seven entries. Null
        // entries are accepted, because casting null never fails.
        int pos = 0;
        setGlobalId((IFCGLOBALLYUNIQUEID) params.get(pos++));
        setOwnerHistory((IFCOWNERHISTORY) params.get(pos++));
        setName((IFCLABEL) params.get(pos++));
        setDescription((IFCTEXT) params.get(pos++));
        setConnectionGeometry((IFCCONNECTIONGEOMETRY) params.get(pos++));
        setRelatingElement((IFCELEMENT) params.get(pos++));
        setRelatedElement((IFCELEMENT) params.get(pos++));
    }

    @Override
    public List getAllAttributes() {
        // Output order mirrors setAllAttributes, so feeding this list back into setAllAttributes
        // on a fresh instance reproduces the same seven values.
        ArrayList result = new ArrayList();
        result.add(getGlobalId());
        result.add(getOwnerHistory());
        result.add(getName());
        result.add(getDescription());
        result.add(getConnectionGeometry());
        result.add(getRelatingElement());
        result.add(getRelatedElement());
        return result;
    }

    public void setConnectionGeometry(IFCCONNECTIONGEOMETRY _ConnectionGeometry) {
        this.connectionGeometry = _ConnectionGeometry;
    }

    public IFCCONNECTIONGEOMETRY getConnectionGeometry() {
        return connectionGeometry;
    }

    public void setRelatingElement(IFCELEMENT _RelatingElement) {
        this.relatingElement = _RelatingElement;
    }

    public IFCELEMENT getRelatingElement() {
        return relatingElement;
    }

    public void setRelatedElement(IFCELEMENT _RelatedElement) {
        this.relatedElement = _RelatedElement;
    }

    public IFCELEMENT getRelatedElement() {
        return relatedElement;
    }

}
