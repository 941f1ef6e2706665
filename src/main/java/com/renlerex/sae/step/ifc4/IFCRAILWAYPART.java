/*
 * Holds one railway part's attributes and converts them to and from a positional list. It adds
 * usage type at index 9 to the facility attributes, so predefinedType moves to index 10 rather
 * than the 9 used by IFCRAILWAY. Constructors and setAllAttributes store indices 0 to 10 through
 * setters. getAllAttributes emits those eleven values in the same order, followed by 19
 * inverse-relation values at indices 11 to 29, for 30 entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRAILWAYPART extends IFCFACILITYPART {

    /**
     * Holds one IFCRAILWAYPARTTYPEENUM constant. It remains null after the no-argument constructor
     * until setPredefinedType or setAllAttributes assigns it.
     */
    protected IFCRAILWAYPARTTYPEENUM predefinedType;


    public IFCRAILWAYPART() {
        super();
    }

    public IFCRAILWAYPART(IFCGLOBALLYUNIQUEID argGlobalId, IFCOWNERHISTORY argOwnerHistory,
                          IFCLABEL argName, IFCTEXT argDescription,
                          IFCLABEL argObjectType, IFCOBJECTPLACEMENT argObjectPlacement,
                          IFCPRODUCTREPRESENTATION argRepresentation, IFCLABEL argLongName,
                          IFCELEMENTCOMPOSITIONENUM argCompositionType, IFCFACILITYUSAGEENUM argUsageType,
                          IFCRAILWAYPARTTYPEENUM argPredefinedType) {
        // The superclass is constructed first; the inherited setters then store each argument in
        // parameter order, nulls included.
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
        this.setUsageType(argUsageType);

        this.setPredefinedType(argPredefinedType);


    }

    /**
     * Needs at least eleven entries. A list laid out for IFCRAILWAY has the predefined type at
     * index 9, so here it reaches the usage-type cast and fails with ClassCastException. Any
     * failure leaves the setters that already ran applied.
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
        this.setUsageType((IFCFACILITYUSAGEENUM) aAttributes.get(9));

        // Entries after index 10 are ignored, so a get-then-set round trip restores only the
        // explicit attributes.
        this.setPredefinedType((IFCRAILWAYPARTTYPEENUM) aAttributes.get(10));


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
        // Usage type sits before the predefined type; swapping these two lines would break
        // alignment with setAllAttributes.
        result.add(this.getUsageType());

        result.add(this.getPredefinedType());


        // Indices 11 to 29 hold inverse relations; they are output only.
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


    public void setPredefinedType(IFCRAILWAYPARTTYPEENUM value) {
        this.predefinedType = value;
    }

    public IFCRAILWAYPARTTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }
}
