/*
 * Holds an elemented wall case, which keeps no fields of its own and stores everything in the
 * fields inherited from IFCWALL. The full constructor and setAllAttributes write the nine explicit
 * values, indexes 0 to 8, through the inherited setters. getAllAttributes overrides the IFCWALL
 * version and builds its own list: the nine explicit values, then 24 inverse-relationship values,
 * 33 entries in total.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCWALLELEMENTEDCASE extends IFCWALL {

    /* No defined attributes */

    public IFCWALLELEMENTEDCASE() {}

    /**
     * The no-argument IFCWALL constructor runs first, then each argument is assigned by setter in
     * the order setAllAttributes reads them.
     */
    public IFCWALLELEMENTEDCASE(IFCGLOBALLYUNIQUEID globalId,
                                IFCOWNERHISTORY ownerHistory,
                                IFCLABEL name,
                                IFCTEXT description,
                                IFCLABEL objectType,
                                IFCOBJECTPLACEMENT objectPlacement,
                                IFCPRODUCTREPRESENTATION representation,
                                IFCIDENTIFIER tag,
                                IFCWALLTYPEENUM predefinedType) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setTag(tag);
        setPredefinedType(predefinedType);
    }

    @Override
    public void setAllAttributes(List allAttributes) {
        // Needs at least nine entries, or get throws IndexOutOfBoundsException; null entries are
        // stored as null, and a value of the wrong class throws ClassCastException.
        setGlobalId((IFCGLOBALLYUNIQUEID)allAttributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)allAttributes.get(1));
        setName((IFCLABEL)allAttributes.get(2));
        setDescription((IFCTEXT)allAttributes.get(3));
        setObjectType((IFCLABEL)allAttributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT)allAttributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION)allAttributes.get(6));
        setTag((IFCIDENTIFIER)allAttributes.get(7));
        setPredefinedType((IFCWALLTYPEENUM)allAttributes.get(8));
    }

    @Override
    public List getAllAttributes() {
        // Creates a new list per call, so callers can change the result freely.
        List allAttributes = new ArrayList();
        allAttributes.add(getGlobalId());
        allAttributes.add(getOwnerHistory());
        allAttributes.add(getName());
        allAttributes.add(getDescription());
        allAttributes.add(getObjectType());
        allAttributes.add(getObjectPlacement());
        allAttributes.add(getRepresentation());
        allAttributes.add(getTag());
        allAttributes.add(getPredefinedType());
        // The 24 inverse values fill indexes 9 to 32 in exactly the order of the lines below; this
        // order differs from the one IFCWALL produces, so code that reads inverse values by index
        // must use the order written here.
        allAttributes.add(getHasAssignments());
        allAttributes.add(getNests());
        allAttributes.add(getIsNestedBy());
        allAttributes.add(getHasContext());
        allAttributes.add(getIsDecomposedBy());
        allAttributes.add(getDecomposes());
        allAttributes.add(getHasAssociations());
        allAttributes.add(getIsDeclaredBy());
        allAttributes.add(getDeclares());
        allAttributes.add(getIsTypedBy());
        allAttributes.add(getIsDefinedBy());
        allAttributes.add(getReferencedBy());
        allAttributes.add(getFillsVoids());
        allAttributes.add(getConnectedTo());
        allAttributes.add(getIsInterferedByElements());
        allAttributes.add(getInterferesElements());
        allAttributes.add(getHasProjections());
        allAttributes.add(getReferencedInStructures());
        allAttributes.add(getHasOpenings());
        allAttributes.add(getIsConnectionRealization());
        allAttributes.add(getProvidesBoundaries());
        allAttributes.add(getConnectedFrom());
        allAttributes.add(getContainedInStructure());
        allAttributes.add(getHasCoverings());
        return allAttributes;
    }

}
