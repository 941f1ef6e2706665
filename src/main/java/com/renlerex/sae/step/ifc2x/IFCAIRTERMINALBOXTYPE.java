/*
 * Holds an air terminal box type: nine inherited type attributes plus its own predefinedType
 * enumeration. The constructor and setAllAttributes set those ten values in one shared order.
 * getAllAttributes repeats that order at indices 0–9 and appends five inverse relations. Passing
 * its output back to setAllAttributes restores the ten attributes and leaves the inverse ones
 * alone.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCAIRTERMINALBOXTYPE extends IFCFLOWCONTROLLERTYPE {

    protected IFCAIRTERMINALBOXTYPEENUM predefinedType;

    public IFCAIRTERMINALBOXTYPE() {
    }

    /**
     * Sets the ten values in setAllAttributes order and leaves the inverse relations untouched.
     */
    public IFCAIRTERMINALBOXTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL applicableOccurrence, IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets, IFCREPRESENTATIONMAP_VECTOR representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCAIRTERMINALBOXTYPEENUM predefinedType) {

        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description); 
        setApplicableOccurrence(applicableOccurrence);
        setHasPropertySets(hasPropertySets);
        setRepresentationMaps(representationMaps);
        setTag(tag);
        setElementType(elementType);
        setPredefinedType(predefinedType); 
    }

    /**
     * Requires ten entries in fixed order. Index 9 must be an IFCAIRTERMINALBOXTYPEENUM; a missing
     * entry or wrong type throws after the preceding setters have run.
     */
    public void setAllAttributes(List allAttr) {

        setGlobalId((IFCGLOBALLYUNIQUEID) allAttr.get(0));
        setOwnerHistory((IFCOWNERHISTORY) allAttr.get(1));
        setName((IFCLABEL) allAttr.get(2));
        setDescription((IFCTEXT) allAttr.get(3));
        setApplicableOccurrence((IFCLABEL) allAttr.get(4));
        setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) allAttr.get(5));
        setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) allAttr.get(6));
        setTag((IFCLABEL) allAttr.get(7));
        setElementType((IFCLABEL) allAttr.get(8));
        setPredefinedType((IFCAIRTERMINALBOXTYPEENUM) allAttr.get(9));
    }

    /**
     * Fifteen entries: indices 0–9 are settable, and 10–14 are inverse relations that
     * setAllAttributes does not read.
     */
    public List getAllAttributes() {

        ArrayList allAttr = new ArrayList();

        allAttr.add(getGlobalId());
        allAttr.add(getOwnerHistory());
        allAttr.add(getName());
        allAttr.add(getDescription());
        allAttr.add(getApplicableOccurrence());
        allAttr.add(getHasPropertySets());
        allAttr.add(getRepresentationMaps());
        allAttr.add(getTag());
        allAttr.add(getElementType());
        allAttr.add(getPredefinedType());
        allAttr.add(getHasAssignments());
        allAttr.add(getIsDecomposedBy());
        allAttr.add(getDecomposes());
        allAttr.add(getHasAssociations());
        allAttr.add(getObjectTypeOf());

        return allAttr;
    }

    public void setPredefinedType(IFCAIRTERMINALBOXTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCAIRTERMINALBOXTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }
}
