/*
 * Specialises the opening element without adding fields, repeating its parent's constructor and
 * setAllAttributes logic and supplying its own getAllAttributes list. The direct attributes occupy
 * the same nine positions as in IFCOPENINGELEMENT, so the first nine entries of one class's output
 * can populate the other.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCOPENINGSTANDARDCASE extends IFCOPENINGELEMENT {

    public IFCOPENINGSTANDARDCASE() {
    }

    /**
     * Sets the same nine values as setAllAttributes, in the same order, through the inherited
     * setters; hasFillings stays unset.
     */
    public IFCOPENINGSTANDARDCASE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT
    description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation,
                                  IFCIDENTIFIER tag, IFCOPENINGELEMENTTYPEENUM predefinedType) {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setObjectType(objectType);
        this.setObjectPlacement(objectPlacement);
        this.setRepresentation(representation);
        this.setTag(tag);
        this.setPredefinedType(predefinedType);
    }

    /**
     * Same index layout as IFCOPENINGELEMENT, 0 global id through 8 predefined type; the fillings
     * list is not part of the input and is left untouched.
     */
    @Override
    public void setAllAttributes(List list) {
        this.setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY)list.get(1));
        this.setName((IFCLABEL)list.get(2));
        this.setDescription((IFCTEXT)list.get(3));
        this.setObjectType((IFCLABEL)list.get(4));
        this.setObjectPlacement((IFCOBJECTPLACEMENT)list.get(5));
        this.setRepresentation((IFCPRODUCTREPRESENTATION)list.get(6));
        this.setTag((IFCIDENTIFIER)list.get(7));
        this.setPredefinedType((IFCOPENINGELEMENTTYPEENUM)list.get(8));
    }

    @Override
    public List getAllAttributes() {
        // 35 entries: the nine direct attributes at indices 0 to 8, then 26 relationship values
        // ending with hasFillings at index 34; for example, referencedInStructures sits at index
        // 26 in this list.
        List list = new ArrayList();
        list.add(this.getGlobalId());
        list.add(this.getOwnerHistory());
        list.add(this.getName());
        list.add(this.getDescription());
        list.add(this.getObjectType());
        list.add(this.getObjectPlacement());
        list.add(this.getRepresentation());
        list.add(this.getTag());
        list.add(this.getPredefinedType());
        list.add(this.getHasAssignments());
        list.add(this.getNests());
        list.add(this.getIsNestedBy());
        list.add(this.getHasContext());
        list.add(this.getIsDecomposedBy());
        list.add(this.getDecomposes());
        list.add(this.getHasAssociations());
        list.add(this.getIsDeclaredBy());
        list.add(this.getDeclares());
        list.add(this.getIsTypedBy());
        list.add(this.getIsDefinedBy());
        list.add(this.getReferencedBy());
        list.add(this.getFillsVoids());
        list.add(this.getConnectedTo());
        list.add(this.getIsInterferedByElements());
        list.add(this.getInterferesElements());
        list.add(this.getHasProjections());
        list.add(this.getReferencedInStructures());
        list.add(this.getHasOpenings());
        list.add(this.getIsConnectionRealization());
        list.add(this.getProvidesBoundaries());
        list.add(this.getConnectedFrom());
        list.add(this.getContainedInStructure());
        list.add(this.getHasCoverings());
        list.add(this.getVoidsElements());
        list.add(this.getHasFillings());
        return list;
    }
}
