/*
 * Links a structural activity to what it is assigned to, which is held as an
 * IFCSTRUCTURALACTIVITYASSIGNMENTSELECT on the relating side. This sits on top of the four
 * inherited relationship attributes. The full constructor and setAllAttributes assign through the
 * setters. Both positional methods use a six-slot order: the inherited four, then the relating
 * element, then the related structural activity.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects a structural activity to the element or structural item it is
 * assigned to.
 */
public class IFCRELCONNECTSSTRUCTURALACTIVITY extends IFCRELCONNECTS {
    /**
     * Typed by the select type, not IFCELEMENT, so this relatingElement is a separate field with a
     * different type from the one in the sibling class IFCRELCONNECTSELEMENTS.
     */
    protected IFCSTRUCTURALACTIVITYASSIGNMENTSELECT relatingElement;
    protected IFCSTRUCTURALACTIVITY relatedStructuralActivity;

    public IFCRELCONNECTSSTRUCTURALACTIVITY() {
        super();
    }

    public IFCRELCONNECTSSTRUCTURALACTIVITY(IFCGLOBALLYUNIQUEID _GlobalId, IFCOWNERHISTORY _OwnerHistory, IFCLABEL _Name,
            IFCTEXT _Description, IFCSTRUCTURALACTIVITYASSIGNMENTSELECT _RelatingElement,
            IFCSTRUCTURALACTIVITY _RelatedStructuralActivity) {
        setGlobalId(_GlobalId);
        setOwnerHistory(_OwnerHistory);
        setName(_Name);
        setDescription(_Description);
        setRelatingElement(_RelatingElement);
        setRelatedStructuralActivity(_RelatedStructuralActivity);
    }

    @Override
    public void setAllAttributes(List params) {
        int pos = 0;
        setGlobalId((IFCGLOBALLYUNIQUEID) params.get(pos++));
        setOwnerHistory((IFCOWNERHISTORY) params.get(pos++));
        setName((IFCLABEL) params.get(pos++));
        setDescription((IFCTEXT) params.get(pos++));
        // Slot 4 must be castable to the select type and slot 5 to the activity, and the list
        // needs at least six entries.
        setRelatingElement((IFCSTRUCTURALACTIVITYASSIGNMENTSELECT) params.get(pos++));
        setRelatedStructuralActivity((IFCSTRUCTURALACTIVITY) params.get(pos++));
    }

    @Override
    public List getAllAttributes() {
        // Mirrors setAllAttributes slot for slot, so a round trip through both methods preserves
        // which side each value is on.
        ArrayList result = new ArrayList();
        result.add(getGlobalId());
        result.add(getOwnerHistory());
        result.add(getName());
        result.add(getDescription());
        result.add(getRelatingElement());
        result.add(getRelatedStructuralActivity());
        return result;
    }

    public void setRelatingElement(IFCSTRUCTURALACTIVITYASSIGNMENTSELECT _RelatingElement) {
        this.relatingElement = _RelatingElement;
    }

    public IFCSTRUCTURALACTIVITYASSIGNMENTSELECT getRelatingElement() {
        return relatingElement;
    }

    public void setRelatedStructuralActivity(IFCSTRUCTURALACTIVITY _RelatedStructuralActivity) {
        this.relatedStructuralActivity = _RelatedStructuralActivity;
    }

    public IFCSTRUCTURALACTIVITY getRelatedStructuralActivity() {
        return relatedStructuralActivity;
    }
}
