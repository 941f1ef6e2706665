/*
 * Models a connection between a relating port and a related port, optionally realized by an
 * element, on top of the four inherited relationship attributes. Construction and positional
 * loading both assign through the setters. The positional list has seven slots: the inherited
 * four, then relating port, related port and realizing element.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * Connectivity relationship between two ports, optionally through a realizing
 * element.
 */
public class IFCRELCONNECTSPORTS extends IFCRELCONNECTS {

    protected IFCPORT relatingPort;
    protected IFCPORT relatedPort;
    protected IFCELEMENT realizingElement;

    public IFCRELCONNECTSPORTS() {
        super();
    }

    public IFCRELCONNECTSPORTS(
            IFCGLOBALLYUNIQUEID _GlobalId,
            IFCOWNERHISTORY _OwnerHistory,
            IFCLABEL _Name,
            IFCTEXT _Description,
            IFCPORT _RelatingPort,
            IFCPORT _RelatedPort,
            IFCELEMENT _RealizingElement
            ) {
        setGlobalId(_GlobalId);
        setOwnerHistory(_OwnerHistory);
        setName(_Name);
        setDescription(_Description);
        setRelatingPort(_RelatingPort);
        setRelatedPort(_RelatedPort);
        setRealizingElement(_RealizingElement);
    }

    @Override
    public void setAllAttributes(List params) {
        int pos = 0;
        // Slot 6 is read unconditionally, so even with no realizing element the list must carry
        // seven entries, with null in the last slot.
        setGlobalId((IFCGLOBALLYUNIQUEID) params.get(pos++));
        setOwnerHistory((IFCOWNERHISTORY) params.get(pos++));
        setName((IFCLABEL) params.get(pos++));
        setDescription((IFCTEXT) params.get(pos++));
        setRelatingPort((IFCPORT) params.get(pos++));
        setRelatedPort((IFCPORT) params.get(pos++));
        setRealizingElement((IFCELEMENT) params.get(pos++));
    }

    @Override
    public List getAllAttributes() {
        // Builds a fresh list on each call, in the order setAllAttributes reads it, so a round
        // trip through both methods keeps each port on its own side.
        ArrayList result = new ArrayList();
        result.add(getGlobalId());
        result.add(getOwnerHistory());
        result.add(getName());
        result.add(getDescription());
        result.add(getRelatingPort());
        result.add(getRelatedPort());
        result.add(getRealizingElement());
        return result;
    }

    /**
     * Relating and related ports have the same type, so nothing here stops them being swapped or
     * being the same port.
     */
    public void setRelatingPort(IFCPORT _RelatingPort) {
        this.relatingPort = _RelatingPort;
    }

    /**
     * Relating port of this connection.
     */
    public IFCPORT getRelatingPort() {
        return this.relatingPort;
    }

    public void setRelatedPort(IFCPORT _RelatedPort) {
        this.relatedPort = _RelatedPort;
    }

    /**
     * Related port of this connection.
     */
    public IFCPORT getRelatedPort() {
        return this.relatedPort;
    }

    public void setRealizingElement(IFCELEMENT _RealizingElement) {
        this.realizingElement = _RealizingElement;
    }

    /**
     * Element realizing the port connection.
     */
    public IFCELEMENT getRealizingElement() {
        return this.realizingElement;
    }
}
