/*
 * Models a connection from one port to one element, on top of the four inherited relationship
 * attributes. The positional order has six slots: the inherited four, then the port, then the
 * element. The full constructor and setAllAttributes both assign through the setters, and
 * getAllAttributes returns the values in the order setAllAttributes reads them.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * Connectivity relationship between a port and an element.
 */
public class IFCRELCONNECTSPORTTOELEMENT extends IFCRELCONNECTS {

    /**
     * Port involved in the connection.
     */
    protected IFCPORT relatingPort;

    /**
     * Element the port is connected to.
     */
    protected IFCELEMENT relatedElement;

    public IFCRELCONNECTSPORTTOELEMENT() {
        super();
    }

    public IFCRELCONNECTSPORTTOELEMENT(IFCGLOBALLYUNIQUEID _GlobalId, IFCOWNERHISTORY _OwnerHistory, IFCLABEL _Name, IFCTEXT _Description,
            IFCPORT _RelatingPort, IFCELEMENT _RelatedElement) {
        setGlobalId(_GlobalId);
        setOwnerHistory(_OwnerHistory);
        setName(_Name);
        setDescription(_Description);
        setRelatingPort(_RelatingPort);
        setRelatedElement(_RelatedElement);
    }

    @Override
    public void setAllAttributes(List params) {
        // Needs at least six entries, with slot 4 a port and slot 5 an element, or null. A wrong
        // type throws ClassCastException before the later setters run, and the earlier slots stay
        // assigned.
        int pos = 0;
        setGlobalId((IFCGLOBALLYUNIQUEID) params.get(pos++));
        setOwnerHistory((IFCOWNERHISTORY) params.get(pos++));
        setName((IFCLABEL) params.get(pos++));
        setDescription((IFCTEXT) params.get(pos++));
        setRelatingPort((IFCPORT) params.get(pos++));
        setRelatedElement((IFCELEMENT) params.get(pos++));
    }

    @Override
    public List getAllAttributes() {
        // Here slots 4 and 5 are the port and the element, whereas in the element connection slot
        // 4 is the geometry.
        ArrayList result = new ArrayList();
        result.add(getGlobalId());
        result.add(getOwnerHistory());
        result.add(getName());
        result.add(getDescription());
        result.add(getRelatingPort());
        result.add(getRelatedElement());
        return result;
    }

    /**
     * Port involved in the connection.
     */
    public void setRelatingPort(IFCPORT _RelatingPort) {
        this.relatingPort = _RelatingPort;
    }

    /**
     * Port involved in the connection.
     */
    public IFCPORT getRelatingPort() {
        return this.relatingPort;
    }

    /**
     * Element the port is connected to.
     */
    public void setRelatedElement(IFCELEMENT _RelatedElement) {
        this.relatedElement = _RelatedElement;
    }

    /**
     * Element the port is connected to.
     */
    public IFCELEMENT getRelatedElement() {
        return this.relatedElement;
    }
}
