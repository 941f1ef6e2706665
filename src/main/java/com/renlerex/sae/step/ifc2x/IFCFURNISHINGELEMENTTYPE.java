/*
 * Models a furnishing element type whose nine own attributes are set through the full constructor
 * or from one positional list, and read back as a list. The constructor and setAllAttributes call
 * the same inherited setters in the same order, so list index n matches constructor argument n.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCFURNISHINGELEMENTTYPE extends IFCELEMENTTYPE
{

    public IFCFURNISHINGELEMENTTYPE() {
    }

    public IFCFURNISHINGELEMENTTYPE(IFCGLOBALLYUNIQUEID globalid, IFCOWNERHISTORY ownerhistory, IFCLABEL name, IFCTEXT description, IFCLABEL applicableoccurrence, IFCPROPERTYSETDEFINITION_VECTOR haspropertysets, IFCREPRESENTATIONMAP_VECTOR representationmaps, IFCLABEL tag, IFCLABEL elementtype) {
        setGlobalId(globalid);
        setOwnerHistory(ownerhistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableoccurrence);
        setHasPropertySets(haspropertysets);
        setRepresentationMaps(representationmaps);
        setTag(tag);
        setElementType(elementtype);
    }


    /**
     * Fills attributes by position with one cast per index: a list shorter than nine throws
     * IndexOutOfBoundsException, a wrong type throws ClassCastException, and a null element clears
     * that attribute.
     */
    @Override
    public void setAllAttributes(List param) {
      setGlobalId((IFCGLOBALLYUNIQUEID) param.get(0));
      setOwnerHistory((IFCOWNERHISTORY) param.get(1));
      setName((IFCLABEL) param.get(2));
      setDescription((IFCTEXT) param.get(3));
      setApplicableOccurrence((IFCLABEL) param.get(4));
      setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) param.get(5));
      setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) param.get(6));
      setTag((IFCLABEL) param.get(7));
      setElementType((IFCLABEL) param.get(8));
    }

    /**
     * Returns 14 values: the nine settable ones in setter order, then five relationship getters
     * that setAllAttributes never reads.
     */
    @Override
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getApplicableOccurrence());
        attributes.add(getHasPropertySets());
        attributes.add(getRepresentationMaps());
        attributes.add(getTag());
        attributes.add(getElementType());
        attributes.add(getHasAssignments());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getObjectTypeOf());
        return attributes;
    }
}
