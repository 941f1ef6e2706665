/*
 * Holds a junction-box type definition, which is nine inherited type attributes plus a predefined
 * type, and exchanges them with a flat positional list. List indices 0 to 9 match the
 * constructor's arguments in order. getAllAttributes appends nine further inherited values after
 * those ten, 19 in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCJUNCTIONBOXTYPE extends IFCFLOWFITTINGTYPE {

    protected IFCJUNCTIONBOXTYPEENUM predefinedType;

    public IFCJUNCTIONBOXTYPE() {
    }

    public IFCJUNCTIONBOXTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCIDENTIFIER applicableOccurrence, List<IFCPROPERTYSETDEFINITION> hasPropertySets, List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCJUNCTIONBOXTYPEENUM predefinedType) {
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
     * Indices 5 and 6 are cast to generic lists without checking their elements, so a list holding
     * the wrong element type fails only when an element is used later. Other wrong types throw
     * ClassCastException here. Fewer than ten entries throws IndexOutOfBoundsException after the
     * earlier setters have run.
     */
    @Override
    public void setAllAttributes(List list) {
        setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
        setOwnerHistory((IFCOWNERHISTORY) list.get(1));
        setName((IFCLABEL) list.get(2));
        setDescription((IFCTEXT) list.get(3));
        setApplicableOccurrence((IFCIDENTIFIER) list.get(4));
        setHasPropertySets((List<IFCPROPERTYSETDEFINITION>) list.get(5));
        setRepresentationMaps((List<IFCREPRESENTATIONMAP>) list.get(6));
        setTag((IFCLABEL) list.get(7));
        setElementType((IFCLABEL) list.get(8));
        setPredefinedType((IFCJUNCTIONBOXTYPEENUM) list.get(9));
    }

    /**
     * Indices 10 to 18 come from inherited getters, ending with getTypes and getReferencedBy;
     * setAllAttributes ignores them.
     */
    @Override
    public List getAllAttributes() {
        ArrayList list = new ArrayList();
        list.add(getGlobalId());
        list.add(getOwnerHistory());
        list.add(getName());
        list.add(getDescription());
        list.add(getApplicableOccurrence());
        list.add(getHasPropertySets());
        list.add(getRepresentationMaps());
        list.add(getTag());
        list.add(getElementType());
        list.add(getPredefinedType());
        list.add(getHasAssignments());
        list.add(getNests());
        list.add(getIsNestedBy());
        list.add(getHasContext());
        list.add(getIsDecomposedBy());
        list.add(getDecomposes());
        list.add(getHasAssociations());
        list.add(getTypes());
        list.add(getReferencedBy());
        return list;
    }

    public void setPredefinedType(IFCJUNCTIONBOXTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCJUNCTIONBOXTYPEENUM getPredefinedType() {
        return predefinedType;
    }
}
