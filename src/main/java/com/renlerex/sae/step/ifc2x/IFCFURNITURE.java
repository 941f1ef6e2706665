/*
 * Models a furniture occurrence with eight settable attributes, filled by the full constructor or
 * by setAllAttributes from a positional list, both calling the inherited setters in the same
 * order. getAllAttributes lists those eight in that order and then nine further values from
 * inherited getters.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCFURNITURE extends IFCFURNISHINGELEMENT
{

    public IFCFURNITURE() {
    }

    public IFCFURNITURE(IFCGLOBALLYUNIQUEID globalid, IFCOWNERHISTORY ownerhistory, IFCLABEL name, IFCTEXT description, IFCLABEL objecttype, IFCOBJECTPLACEMENT objectplacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag) {
        setGlobalId(globalid);
        setOwnerHistory(ownerhistory);
        setName(name);
        setDescription(description);
        setObjectType(objecttype);
        setObjectPlacement(objectplacement);
        setRepresentation(representation);
        setTag(tag);
    }


    /**
     * Reads indices 0 to 7 only; a shorter list throws IndexOutOfBoundsException, an element of
     * the wrong class throws ClassCastException, and index 7 must hold an IFCIDENTIFIER.
     */
    @Override
    public void setAllAttributes(List param) {
      setGlobalId((IFCGLOBALLYUNIQUEID) param.get(0));
      setOwnerHistory((IFCOWNERHISTORY) param.get(1));
      setName((IFCLABEL) param.get(2));
      setDescription((IFCTEXT) param.get(3));
      setObjectType((IFCLABEL) param.get(4));
      setObjectPlacement((IFCOBJECTPLACEMENT) param.get(5));
      setRepresentation((IFCPRODUCTREPRESENTATION) param.get(6));
      setTag((IFCIDENTIFIER) param.get(7));
    }

    /**
     * Returns a 17-element list, so passing it back to setAllAttributes uses just its first eight
     * entries.
     */
    @Override
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getObjectType());
        attributes.add(getObjectPlacement());
        attributes.add(getRepresentation());
        attributes.add(getTag());
        attributes.add(getIsDefinedBy());
        attributes.add(getHasAssociations());
        attributes.add(getHasAssignments());
        attributes.add(getDecomposes());
        attributes.add(getIsDecomposedBy());
        attributes.add(getReferencedBy());
        attributes.add(getConnectedTo());
        attributes.add(getConnectedFrom());
        attributes.add(getContainedInStructure());
        return attributes;
    }
}
