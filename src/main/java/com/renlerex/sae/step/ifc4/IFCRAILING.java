/*
 * Holds one railing element's attributes and converts them to and from a positional list. The
 * constructors and setAllAttributes store eight inherited attributes through inherited setters and
 * then the local predefinedType. getAllAttributes returns those nine values at indices 0 to 8, in
 * the order setAllAttributes reads them, followed by 26 inverse-relation values from inherited
 * getters. A get-then-set round trip restores only the nine explicit values.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRAILING extends IFCBUILTELEMENT {

    /**
     * Holds one IFCRAILINGTYPEENUM constant, not the IFCRAILTYPEENUM used by IFCRAIL. It stays
     * null after the no-argument constructor until a setter assigns it.
     */
    protected IFCRAILINGTYPEENUM predefinedType;


    public IFCRAILING() {
        super();
    }

    public IFCRAILING(IFCGLOBALLYUNIQUEID argGlobalId, IFCOWNERHISTORY argOwnerHistory,
                      IFCLABEL argName, IFCTEXT argDescription,
                      IFCLABEL argObjectType, IFCOBJECTPLACEMENT argObjectPlacement,
                      IFCPRODUCTREPRESENTATION argRepresentation, IFCIDENTIFIER argTag,
                      IFCRAILINGTYPEENUM argPredefinedType) {
        // The superclass is built before any inherited setter runs; the values passed in are
        // stored as given, including nulls.
        super();

        this.setGlobalId(argGlobalId);
        this.setOwnerHistory(argOwnerHistory);
        this.setName(argName);
        this.setDescription(argDescription);
        this.setObjectType(argObjectType);
        this.setObjectPlacement(argObjectPlacement);
        this.setRepresentation(argRepresentation);
        this.setTag(argTag);

        this.setPredefinedType(argPredefinedType);


    }

    /**
     * The index layout is the same as the first nine entries of getAllAttributes, and anything
     * after index 8 is ignored. A short list or a mistyped entry throws partway through, leaving
     * the earlier attributes already replaced; null entries are stored as null.
     */
    public void setAllAttributes(List aAttributes) {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) aAttributes.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) aAttributes.get(1));
        this.setName((IFCLABEL) aAttributes.get(2));
        this.setDescription((IFCTEXT) aAttributes.get(3));
        this.setObjectType((IFCLABEL) aAttributes.get(4));
        this.setObjectPlacement((IFCOBJECTPLACEMENT) aAttributes.get(5));
        this.setRepresentation((IFCPRODUCTREPRESENTATION) aAttributes.get(6));
        this.setTag((IFCIDENTIFIER) aAttributes.get(7));

        // The cast demands the railing enumeration, so an IFCRAILTYPEENUM value at index 8 fails
        // here with ClassCastException.
        this.setPredefinedType((IFCRAILINGTYPEENUM) aAttributes.get(8));


    }

    public List getAllAttributes() {
        List result = new ArrayList();

        result.add(this.getGlobalId());
        result.add(this.getOwnerHistory());
        result.add(this.getName());
        result.add(this.getDescription());
        result.add(this.getObjectType());
        result.add(this.getObjectPlacement());
        result.add(this.getRepresentation());
        result.add(this.getTag());

        result.add(this.getPredefinedType());


        // Inverse relations fill indices 9 to 34 of the 35-entry list; they are output only and
        // are never read back by setAllAttributes.
        result.add(this.getHasAssignments());
        result.add(this.getNests());
        result.add(this.getIsNestedBy());
        result.add(this.getHasContext());
        result.add(this.getIsDecomposedBy());
        result.add(this.getDecomposes());
        result.add(this.getHasAssociations());
        result.add(this.getIsDeclaredBy());
        result.add(this.getDeclares());
        result.add(this.getIsTypedBy());
        result.add(this.getIsDefinedBy());
        result.add(this.getReferencedBy());
        result.add(this.getPositionedRelativeTo());
        result.add(this.getReferencedInStructures());
        result.add(this.getFillsVoids());
        result.add(this.getConnectedTo());
        result.add(this.getIsInterferedByElements());
        result.add(this.getInterferesElements());
        result.add(this.getHasProjections());
        result.add(this.getHasOpenings());
        result.add(this.getIsConnectionRealization());
        result.add(this.getProvidesBoundaries());
        result.add(this.getConnectedFrom());
        result.add(this.getContainedInStructure());
        result.add(this.getHasCoverings());
        result.add(this.getHasSurfaceFeatures());

        return result;
    }


    public void setPredefinedType(IFCRAILINGTYPEENUM value) {
        this.predefinedType = value;
    }

    public IFCRAILINGTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }
}
