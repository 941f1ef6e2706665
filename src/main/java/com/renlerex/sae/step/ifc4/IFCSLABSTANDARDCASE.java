/*
 * Represents another slab occurrence subtype with the same stored state as IFCSLAB, including the
 * predefined slab kind. Values enter through the constructor or setAllAttributes, which both use
 * the inherited setters. getAllAttributes returns the nine explicit values followed by 24
 * inverse-relation values, 33 entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSLABSTANDARDCASE extends IFCSLAB {

    public IFCSLABSTANDARDCASE() {
    }

    public IFCSLABSTANDARDCASE(
            IFCGLOBALLYUNIQUEID globalid,
            IFCOWNERHISTORY ownerhistory,
            IFCLABEL name,
            IFCTEXT description,
            IFCLABEL objecttype,
            IFCOBJECTPLACEMENT objectplacement,
            IFCPRODUCTREPRESENTATION representation,
            IFCIDENTIFIER tag,
            IFCSLABTYPEENUM predefinedtype) {
        // Assigns the nine attributes in list order through the inherited setters rather than
        // calling super with arguments; the predefined type is stored unchecked.
        setGlobalId(globalid);
        setOwnerHistory(ownerhistory);
        setName(name);
        setDescription(description);
        setObjectType(objecttype);
        setObjectPlacement(objectplacement);
        setRepresentation(representation);
        setTag(tag);
        setPredefinedType(predefinedtype);
    }

    @Override
    public void setAllAttributes(List attributes) {
        // Reads exactly indices 0 to 8, the same layout as IFCSLAB; a shorter list throws
        // IndexOutOfBoundsException and a wrongly typed entry throws ClassCastException.
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setObjectType((IFCLABEL) attributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) attributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) attributes.get(6));
        setTag((IFCIDENTIFIER) attributes.get(7));
        setPredefinedType((IFCSLABTYPEENUM) attributes.get(8));
    }

    @Override
    public List getAllAttributes() {
        // Returns a new list each call. From index 9 on, the order drops PositionedRelativeTo and
        // HasSurfaceFeatures and moves ReferencedInStructures after HasProjections, so index-based
        // readers must use this sequence rather than IFCSLAB's.
        List attrlist = new ArrayList();
        attrlist.add(getGlobalId());
        attrlist.add(getOwnerHistory());
        attrlist.add(getName());
        attrlist.add(getDescription());
        attrlist.add(getObjectType());
        attrlist.add(getObjectPlacement());
        attrlist.add(getRepresentation());
        attrlist.add(getTag());
        attrlist.add(getPredefinedType());
        attrlist.add(getHasAssignments());
        attrlist.add(getNests());
        attrlist.add(getIsNestedBy());
        attrlist.add(getHasContext());
        attrlist.add(getIsDecomposedBy());
        attrlist.add(getDecomposes());
        attrlist.add(getHasAssociations());
        attrlist.add(getIsDeclaredBy());
        attrlist.add(getDeclares());
        attrlist.add(getIsTypedBy());
        attrlist.add(getIsDefinedBy());
        attrlist.add(getReferencedBy());
        attrlist.add(getFillsVoids());
        attrlist.add(getConnectedTo());
        attrlist.add(getIsInterferedByElements());
        attrlist.add(getInterferesElements());
        attrlist.add(getHasProjections());
        attrlist.add(getReferencedInStructures());
        attrlist.add(getHasOpenings());
        attrlist.add(getIsConnectionRealization());
        attrlist.add(getProvidesBoundaries());
        attrlist.add(getConnectedFrom());
        attrlist.add(getContainedInStructure());
        attrlist.add(getHasCoverings());

        return attrlist;
    }
}
