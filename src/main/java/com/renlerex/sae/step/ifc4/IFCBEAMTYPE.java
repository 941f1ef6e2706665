/*
 * Represents a beam type with ten settable attributes, including lists of property-set definitions
 * and representation maps, filled by the constructor or a positional list. getAllAttributes
 * returns those ten, then nine values from inherited getters, 19 entries in all. Only
 * predefinedType is declared here.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCBEAMTYPE extends IFCBUILTELEMENTTYPE {

    public IFCBEAMTYPE() {

    }

    public IFCBEAMTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
            IFCTEXT description, IFCIDENTIFIER applicableOccurrence, List<IFCPROPERTYSETDEFINITION> hasPropertySets,
            List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCBEAMTYPEENUM predefinedType) {
        super();
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableOccurrence);
        setHasPropertySets(hasPropertySets);
        setRepresentationMaps(representationMaps);
        // Tag is an IFCLABEL here, whereas the beam occurrence takes an IFCIDENTIFIER.
        setTag(tag);
        setElementType(elementType);
        setPredefinedType(predefinedType);
    }

    /**
     * Needs at least ten entries, predefined type at index 9.
     */
    public void setAllAttributes(List list) {
        setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
        setOwnerHistory((IFCOWNERHISTORY) list.get(1));
        setName((IFCLABEL) list.get(2));
        setDescription((IFCTEXT) list.get(3));
        setApplicableOccurrence((IFCIDENTIFIER) list.get(4));
        // The casts at indices 5 and 6 check only that each entry is a List, not what its elements
        // are.
        setHasPropertySets((List) list.get(5));
        setRepresentationMaps((List) list.get(6));
        setTag((IFCLABEL) list.get(7));
        setElementType((IFCLABEL) list.get(8));
        setPredefinedType((IFCBEAMTYPEENUM) list.get(9));
    }

    public List getAllAttributes() {
        List attr = new ArrayList();
        attr.add(getGlobalId());
        attr.add(getOwnerHistory());
        attr.add(getName());
        attr.add(getDescription());
        attr.add(getApplicableOccurrence());
        attr.add(getHasPropertySets());
        attr.add(getRepresentationMaps());
        attr.add(getTag());
        attr.add(getElementType());
        attr.add(getPredefinedType());
        attr.add(getHasAssignments());
        attr.add(getNests());
        attr.add(getIsNestedBy());
        attr.add(getHasContext());
        attr.add(getIsDecomposedBy());
        attr.add(getDecomposes());
        attr.add(getHasAssociations());
        // getTypes sits at index 17, between associations and referenced-by.
        attr.add(getTypes());
        attr.add(getReferencedBy());
        return attr;
    }

    public void setPredefinedType(IFCBEAMTYPEENUM ifcbeamtypeenum) {
        predefinedType = ifcbeamtypeenum;
    }

    public IFCBEAMTYPEENUM getPredefinedType() {
        return predefinedType;
    }

    protected IFCBEAMTYPEENUM predefinedType;
}
