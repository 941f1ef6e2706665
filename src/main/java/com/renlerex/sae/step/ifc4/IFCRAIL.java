/*
 * Holds one rail element's attributes and converts them to and from a flat positional list. Both
 * constructors fill the eight inherited attributes through inherited setters and then the local
 * predefinedType; setAllAttributes does the same from a list read by index. getAllAttributes
 * writes those nine values back in the same order at indices 0 to 8, then appends 26
 * inverse-relation values from inherited getters. Its output can therefore be passed back to
 * setAllAttributes, which reads only the first nine entries.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRAIL extends IFCBUILTELEMENT {

    /**
     * Narrows the element to one IFCRAILTYPEENUM constant. The no-argument constructor does not
     * set it, so it stays null until setPredefinedType or setAllAttributes assigns it.
     */
    protected IFCRAILTYPEENUM predefinedType;


    public IFCRAIL() {
        super();
    }

    public IFCRAIL(IFCGLOBALLYUNIQUEID argGlobalId, IFCOWNERHISTORY argOwnerHistory,
                   IFCLABEL argName, IFCTEXT argDescription,
                   IFCLABEL argObjectType, IFCOBJECTPLACEMENT argObjectPlacement,
                   IFCPRODUCTREPRESENTATION argRepresentation, IFCIDENTIFIER argTag,
                   IFCRAILTYPEENUM argPredefinedType) {
        // The superclass is constructed first so the inherited setters below act on an initialised
        // object; arguments are stored as given, with no null check here.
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
     * Positions must match getAllAttributes, from the global id at index 0 to the predefined type
     * at index 8, and entries after index 8 are ignored. A list shorter than nine throws
     * IndexOutOfBoundsException and a wrongly typed entry throws ClassCastException; setters
     * before the failing index have already run, so the object is left partly updated. A null
     * entry is simply stored as null.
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

        this.setPredefinedType((IFCRAILTYPEENUM) aAttributes.get(8));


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

        // Index 8 here is the index setAllAttributes reads the predefined type from, which keeps a
        // get-then-set round trip aligned.
        result.add(this.getPredefinedType());


        // The inverse relations occupy indices 9 to 34. setAllAttributes never reads them, so this
        // list exposes them but cannot restore them.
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


    public void setPredefinedType(IFCRAILTYPEENUM value) {
        this.predefinedType = value;
    }

    public IFCRAILTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }
}
