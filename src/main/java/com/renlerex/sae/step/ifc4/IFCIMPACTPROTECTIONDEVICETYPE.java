/*
 * Holds the type-level definition of an impact protection device: type attributes set through
 * inherited setters, plus a predefined type enum kept here. setAllAttributes reads ten positional
 * entries. getAllAttributes writes the same ten in the same order and then appends relationship
 * values from inherited getters, for nineteen entries. Only the first ten positions round-trip
 * between the two methods.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Impact protection device type definition
 */

public class IFCIMPACTPROTECTIONDEVICETYPE extends IFCELEMENTCOMPONENTTYPE {

    /**
     * This is the only state the class adds, and it is null until assigned.
     */
    protected IFCIMPACTPROTECTIONDEVICETYPEENUM predefinedType;

    public IFCIMPACTPROTECTIONDEVICETYPE() {
    }

    public IFCIMPACTPROTECTIONDEVICETYPE(IFCGLOBALLYUNIQUEID globalId,
                                   IFCOWNERHISTORY ownerHistory,
                                   IFCLABEL name,
                                   IFCTEXT description,
                                   IFCIDENTIFIER applicableOccurrence,
                                   List<IFCPROPERTYSETDEFINITION> hasPropertySets,
                                   List<IFCREPRESENTATIONMAP> representationMaps,
                                   IFCLABEL tag,
                                   IFCLABEL elementType,
                                   IFCIMPACTPROTECTIONDEVICETYPEENUM predefinedType) {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setApplicableOccurrence(applicableOccurrence);
        this.setHasPropertySets(hasPropertySets);
        this.setRepresentationMaps(representationMaps);
        this.setTag(tag);
        this.setElementType(elementType);
        this.setPredefinedType(predefinedType);
    }

    /**
     * Needs at least ten entries. Indices 5 and 6 are cast to raw List, so the element types of
     * the property set and representation map lists are not checked here. A wrong element fails
     * only later, where it is read as its declared type. Index 9 must be the enum or null.
     */
    @Override
    public void setAllAttributes(List attrs) {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) attrs.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) attrs.get(1));
        this.setName((IFCLABEL) attrs.get(2));
        this.setDescription((IFCTEXT) attrs.get(3));
        this.setApplicableOccurrence((IFCIDENTIFIER) attrs.get(4));
        this.setHasPropertySets((List) attrs.get(5));
        this.setRepresentationMaps((List) attrs.get(6));
        this.setTag((IFCLABEL) attrs.get(7));
        this.setElementType((IFCLABEL) attrs.get(8));
        this.setPredefinedType((IFCIMPACTPROTECTIONDEVICETYPEENUM) attrs.get(9));
    }

    @Override
    public List getAllAttributes() {
        List attrs = new ArrayList();
        attrs.add(this.getGlobalId());
        attrs.add(this.getOwnerHistory());
        attrs.add(this.getName());
        attrs.add(this.getDescription());
        attrs.add(this.getApplicableOccurrence());
        attrs.add(this.getHasPropertySets());
        attrs.add(this.getRepresentationMaps());
        attrs.add(this.getTag());
        attrs.add(this.getElementType());
        // Index 9 is the predefined type. The nine entries after it, from getHasAssignments to
        // getReferencedBy, are not consumed by setAllAttributes.
        attrs.add(this.getPredefinedType());
        attrs.add(this.getHasAssignments());
        attrs.add(this.getNests());
        attrs.add(this.getIsNestedBy());
        attrs.add(this.getHasContext());
        attrs.add(this.getIsDecomposedBy());
        attrs.add(this.getDecomposes());
        attrs.add(this.getHasAssociations());
        attrs.add(this.getTypes());
        attrs.add(this.getReferencedBy());
        return attrs;
    }

    public void setPredefinedType(IFCIMPACTPROTECTIONDEVICETYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCIMPACTPROTECTIONDEVICETYPEENUM getPredefinedType() {
        return this.predefinedType;
    }

}
