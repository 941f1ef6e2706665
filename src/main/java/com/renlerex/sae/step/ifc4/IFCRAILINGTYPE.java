/*
 * Type-level record for railings that moves its attributes to and from a positional list.
 * Constructors and setAllAttributes store nine inherited attributes and then predefinedType.
 * getAllAttributes returns those ten at indices 0 to 9, in the order setAllAttributes reads them,
 * followed by nine inverse-relation values.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRAILINGTYPE extends IFCBUILTELEMENTTYPE {

    protected IFCRAILINGTYPEENUM predefinedType;


    public IFCRAILINGTYPE() {
        super();
    }

    public IFCRAILINGTYPE(IFCGLOBALLYUNIQUEID argGlobalId, IFCOWNERHISTORY argOwnerHistory,
                          IFCLABEL argName, IFCTEXT argDescription,
                          IFCIDENTIFIER argApplicableOccurrence, List<IFCPROPERTYSETDEFINITION> argHasPropertySets,
                          List<IFCREPRESENTATIONMAP> argRepresentationMaps, IFCLABEL argTag,
                          IFCLABEL argElementType, IFCRAILINGTYPEENUM argPredefinedType) {
        // The superclass is initialised before any inherited setter runs; both lists are passed
        // straight to their setters.
        super();

        this.setGlobalId(argGlobalId);
        this.setOwnerHistory(argOwnerHistory);
        this.setName(argName);
        this.setDescription(argDescription);
        this.setApplicableOccurrence(argApplicableOccurrence);
        this.setHasPropertySets(argHasPropertySets);
        this.setRepresentationMaps(argRepresentationMaps);
        this.setTag(argTag);
        this.setElementType(argElementType);

        this.setPredefinedType(argPredefinedType);


    }

    /**
     * Reads indices 0 to 9 only. A short list or a mistyped entry throws partway through, leaving
     * earlier attributes replaced, and null entries are stored as null.
     */
    public void setAllAttributes(List aAttributes) {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) aAttributes.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) aAttributes.get(1));
        this.setName((IFCLABEL) aAttributes.get(2));
        this.setDescription((IFCTEXT) aAttributes.get(3));
        this.setApplicableOccurrence((IFCIDENTIFIER) aAttributes.get(4));
        // The cast to a parameterised List checks only that the entry is a List; element types are
        // not checked at runtime, so a wrong element shows up only when it is later used as that
        // type.
        this.setHasPropertySets((List<IFCPROPERTYSETDEFINITION>) aAttributes.get(5));
        this.setRepresentationMaps((List<IFCREPRESENTATIONMAP>) aAttributes.get(6));
        this.setTag((IFCLABEL) aAttributes.get(7));
        this.setElementType((IFCLABEL) aAttributes.get(8));

        this.setPredefinedType((IFCRAILINGTYPEENUM) aAttributes.get(9));


    }

    public List getAllAttributes() {
        List result = new ArrayList();

        result.add(this.getGlobalId());
        result.add(this.getOwnerHistory());
        result.add(this.getName());
        result.add(this.getDescription());
        result.add(this.getApplicableOccurrence());
        result.add(this.getHasPropertySets());
        result.add(this.getRepresentationMaps());
        result.add(this.getTag());
        result.add(this.getElementType());

        // Index 9 matches the index setAllAttributes reads the predefined type from.
        result.add(this.getPredefinedType());


        // Indices 10 to 18 hold inverse relations that setAllAttributes never reads back.
        result.add(this.getHasAssignments());
        result.add(this.getNests());
        result.add(this.getIsNestedBy());
        result.add(this.getHasContext());
        result.add(this.getIsDecomposedBy());
        result.add(this.getDecomposes());
        result.add(this.getHasAssociations());
        result.add(this.getTypes());
        result.add(this.getReferencedBy());

        return result;
    }


    public void setPredefinedType(IFCRAILINGTYPEENUM value) {
        this.predefinedType = value;
    }

    public IFCRAILINGTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }
}
