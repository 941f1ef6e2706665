/*
 * Holds one railway facility's attributes and converts them to and from a positional list.
 * Constructors and setAllAttributes store nine inherited attributes, ending with long name and
 * composition type, and then predefinedType. getAllAttributes emits those ten values at indices 0
 * to 9 in the same order, followed by 19 inverse-relation values from inherited getters, for 29
 * entries in all. Passing that list back to setAllAttributes restores only the first ten entries.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRAILWAY extends IFCFACILITY {

    /**
     * Holds one IFCRAILWAYTYPEENUM constant. It stays null after the no-argument constructor until
     * setPredefinedType or setAllAttributes assigns it.
     */
    protected IFCRAILWAYTYPEENUM predefinedType;


    public IFCRAILWAY() {
        super();
    }

    public IFCRAILWAY(IFCGLOBALLYUNIQUEID argGlobalId, IFCOWNERHISTORY argOwnerHistory,
                      IFCLABEL argName, IFCTEXT argDescription,
                      IFCLABEL argObjectType, IFCOBJECTPLACEMENT argObjectPlacement,
                      IFCPRODUCTREPRESENTATION argRepresentation, IFCLABEL argLongName,
                      IFCELEMENTCOMPOSITIONENUM argCompositionType, IFCRAILWAYTYPEENUM argPredefinedType) {
        // The superclass is constructed before the inherited setters run; values are stored as
        // passed, including nulls.
        super();

        this.setGlobalId(argGlobalId);
        this.setOwnerHistory(argOwnerHistory);
        this.setName(argName);
        this.setDescription(argDescription);
        this.setObjectType(argObjectType);
        this.setObjectPlacement(argObjectPlacement);
        this.setRepresentation(argRepresentation);
        this.setLongName(argLongName);
        this.setCompositionType(argCompositionType);

        this.setPredefinedType(argPredefinedType);


    }

    /**
     * Expects at least ten entries in the getAllAttributes order, with composition type at index 8
     * and predefined type at index 9. A shorter list or a wrongly typed entry throws after the
     * earlier setters have already run, so the object is left partly updated.
     */
    public void setAllAttributes(List aAttributes) {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) aAttributes.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) aAttributes.get(1));
        this.setName((IFCLABEL) aAttributes.get(2));
        this.setDescription((IFCTEXT) aAttributes.get(3));
        this.setObjectType((IFCLABEL) aAttributes.get(4));
        this.setObjectPlacement((IFCOBJECTPLACEMENT) aAttributes.get(5));
        this.setRepresentation((IFCPRODUCTREPRESENTATION) aAttributes.get(6));
        this.setLongName((IFCLABEL) aAttributes.get(7));
        this.setCompositionType((IFCELEMENTCOMPOSITIONENUM) aAttributes.get(8));

        // Anything after index 9 is ignored, including the inverse relations that getAllAttributes
        // appends.
        this.setPredefinedType((IFCRAILWAYTYPEENUM) aAttributes.get(9));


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
        result.add(this.getLongName());
        result.add(this.getCompositionType());

        // Index 9 here is where setAllAttributes expects the predefined type, which keeps the
        // round trip aligned.
        result.add(this.getPredefinedType());


        // Indices 10 to 28 are inverse relations read from inherited getters; they are never
        // restored from a list.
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
        result.add(this.getContainsElements());
        result.add(this.getServicedBySystems());
        result.add(this.getReferencesElements());
        result.add(this.getIsInterferedByElements());
        result.add(this.getInterferesElements());

        return result;
    }


    public void setPredefinedType(IFCRAILWAYTYPEENUM value) {
        this.predefinedType = value;
    }

    public IFCRAILWAYTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }
}
