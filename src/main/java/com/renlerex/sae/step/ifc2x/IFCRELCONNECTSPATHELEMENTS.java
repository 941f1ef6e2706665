/*
 * Extends the element connection with priority lists and connection types for the relating and
 * related sides. Its positional order is the seven element-connection slots, then relating
 * priorities, related priorities, related connection type and relating connection type. In both
 * the constructor and the list, the related type comes before the relating one. getAllAttributes
 * also appends the two layer-count values.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.INTEGER;

import java.util.ArrayList;
import java.util.List;

/**
 * Connectivity relationship between two elements, with connection priorities
 * and connection types for both the relating and the related element.
 */
public class IFCRELCONNECTSPATHELEMENTS extends IFCRELCONNECTSELEMENTS {
    /**
     * Initialised to an empty vector, so an instance from the no-arg constructor starts with
     * non-null priorities. The full constructor, setAllAttributes and the setters can still
     * replace it with null.
     */
    protected INTEGER_VECTOR relatingPriorities = new INTEGER_VECTOR();
    protected INTEGER_VECTOR relatedPriorities = new INTEGER_VECTOR();
    protected IFCCONNECTIONTYPEENUM relatedConnectionType;
    protected IFCCONNECTIONTYPEENUM relatingConnectionType;

    public IFCRELCONNECTSPATHELEMENTS() {
        super();
    }

    /**
     * Arguments follow the attribute slots, so the related connection type comes before the
     * relating one. Swapping them at a call site still compiles, because both have the same type.
     */
    public IFCRELCONNECTSPATHELEMENTS(IFCGLOBALLYUNIQUEID _GlobalId, IFCOWNERHISTORY _OwnerHistory, IFCLABEL _Name,
            IFCTEXT _Description, IFCCONNECTIONGEOMETRY _ConnectionGeometry, IFCELEMENT _RelatingElement,
            IFCELEMENT _RelatedElement, INTEGER_VECTOR _RelatingPriorities, INTEGER_VECTOR _RelatedPriorities,
            IFCCONNECTIONTYPEENUM _RelatedConnectionType, IFCCONNECTIONTYPEENUM _RelatingConnectionType) {
        setGlobalId(_GlobalId);
        setOwnerHistory(_OwnerHistory);
        setName(_Name);
        setDescription(_Description);
        setConnectionGeometry(_ConnectionGeometry);
        setRelatingElement(_RelatingElement);
        setRelatedElement(_RelatedElement);
        setRelatingPriorities(_RelatingPriorities);
        setRelatedPriorities(_RelatedPriorities);
        setRelatedConnectionType(_RelatedConnectionType);
        setRelatingConnectionType(_RelatingConnectionType);
    }

    @Override
    public void setAllAttributes(List params) {
        // Reads eleven slots. Slots 0 to 6 are as in the element connection, 7 and 8 are the
        // relating and related priorities, 9 is the related type and 10 the relating type. Fewer
        // than eleven entries throws.
        int pos = 0;
        setGlobalId((IFCGLOBALLYUNIQUEID) params.get(pos++));
        setOwnerHistory((IFCOWNERHISTORY) params.get(pos++));
        setName((IFCLABEL) params.get(pos++));
        setDescription((IFCTEXT) params.get(pos++));
        setConnectionGeometry((IFCCONNECTIONGEOMETRY) params.get(pos++));
        setRelatingElement((IFCELEMENT) params.get(pos++));
        setRelatedElement((IFCELEMENT) params.get(pos++));
        setRelatingPriorities((INTEGER_VECTOR) params.get(pos++));
        setRelatedPriorities((INTEGER_VECTOR) params.get(pos++));
        setRelatedConnectionType((IFCCONNECTIONTYPEENUM) params.get(pos++));
        setRelatingConnectionType((IFCCONNECTIONTYPEENUM) params.get(pos++));
    }

    @Override
    public List getAllAttributes() {
        ArrayList result = new ArrayList();
        result.add(getGlobalId());
        result.add(getOwnerHistory());
        result.add(getName());
        result.add(getDescription());
        result.add(getConnectionGeometry());
        result.add(getRelatingElement());
        result.add(getRelatedElement());
        result.add(getRelatingPriorities());
        result.add(getRelatedPriorities());
        result.add(getRelatedConnectionType());
        result.add(getRelatingConnectionType());
        // These two entries come from getters that return null, so the list holds 13 entries while
        // setAllAttributes reads only the first 11.
        result.add(getRelatedLayerCount());
        result.add(getRelatingLayerCount());
        return result;
    }

    /**
     * Priorities for the layers of the relating element.
     */
    public void setRelatingPriorities(INTEGER_VECTOR _RelatingPriorities) {
        // Stores the caller's vector reference itself, so later changes the caller makes to that
        // vector show up through this object.
        this.relatingPriorities = _RelatingPriorities;
    }

    public INTEGER_VECTOR getRelatingPriorities() {
        return relatingPriorities;
    }

    /**
     * Priorities for the layers of the related element.
     */
    public void setRelatedPriorities(INTEGER_VECTOR _RelatedPriorities) {
        this.relatedPriorities = _RelatedPriorities;
    }

    public INTEGER_VECTOR getRelatedPriorities() {
        return relatedPriorities;
    }

    /**
     * Type of the connection of the related element to the relating element.
     */
    public void setRelatedConnectionType(IFCCONNECTIONTYPEENUM _RelatedConnectionType) {
        this.relatedConnectionType = _RelatedConnectionType;
    }

    public IFCCONNECTIONTYPEENUM getRelatedConnectionType() {
        return relatedConnectionType;
    }

    /**
     * Type of the connection of the relating element to the related element.
     */
    public void setRelatingConnectionType(IFCCONNECTIONTYPEENUM _RelatingConnectionType) {
        this.relatingConnectionType = _RelatingConnectionType;
    }

    public IFCCONNECTIONTYPEENUM getRelatingConnectionType() {
        return relatingConnectionType;
    }

    // layer counts are not computed; always null
    public INTEGER getRelatedLayerCount() {
        return null;
    }

    public INTEGER getRelatingLayerCount() {
        return null;
    }

}
