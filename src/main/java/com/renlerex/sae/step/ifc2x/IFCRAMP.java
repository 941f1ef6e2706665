/*
 * Models a ramp element with nine explicit attributes: eight through inherited setters plus its
 * own shape type. The full constructor and setAllAttributes fill them in one positional order, and
 * getAllAttributes returns those nine in that order followed by eighteen inherited values, 27
 * entries in total.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRAMP extends IFCBUILDINGELEMENT {
    protected IFCRAMPTYPEENUM shapeType;
    public IFCRAMP() {
        super();
    }
    /**
     * Arguments map one to one, in order, onto positions 0 to 8 of the list setAllAttributes
     * reads.
     */
    public IFCRAMP(IFCGLOBALLYUNIQUEID globalid, IFCOWNERHISTORY ownerhistory, IFCLABEL name, IFCTEXT description, IFCLABEL objecttype, IFCOBJECTPLACEMENT objectplacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCRAMPTYPEENUM shapeType) {
        super();
        setGlobalId(globalid);
        setOwnerHistory(ownerhistory);
        setName(name);
        setDescription(description);
        setObjectType(objecttype);
        setObjectPlacement(objectplacement);
        setRepresentation(representation);
        setTag(tag);
        setShapeType(shapeType);
    }
    /**
     * Only positions 0 to 8 are read, shape type last at 8; a full list from getAllAttributes
     * passed back restores these nine and skips entries 9 to 26. Under nine entries throws
     * IndexOutOfBoundsException, and a mismatched entry throws ClassCastException with earlier
     * setters already applied.
     */
    public void setAllAttributes(List values) {
        setGlobalId((IFCGLOBALLYUNIQUEID) values.get(0));
        setOwnerHistory((IFCOWNERHISTORY) values.get(1));
        setName((IFCLABEL) values.get(2));
        setDescription((IFCTEXT) values.get(3));
        setObjectType((IFCLABEL) values.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) values.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) values.get(6));
        setTag((IFCIDENTIFIER) values.get(7));
        setShapeType((IFCRAMPTYPEENUM) values.get(8));
    }
    public List getAllAttributes() {
        ArrayList list = new ArrayList();
        list.add(getGlobalId());
        list.add(getOwnerHistory());
        list.add(getName());
        list.add(getDescription());
        list.add(getObjectType());
        list.add(getObjectPlacement());
        list.add(getRepresentation());
        list.add(getTag());
        // Must stay at position 8 to line up with setAllAttributes.
        list.add(getShapeType());
        // Entries from here to the end are read-only with respect to setAllAttributes.
        list.add(getHasAssignments());
        list.add(getIsDecomposedBy());
        list.add(getDecomposes());
        list.add(getHasAssociations());
        list.add(getIsDefinedBy());
        list.add(getReferencedBy());
        list.add(getFillsVoids());
        list.add(getConnectedTo());
        list.add(getHasCoverings());
        list.add(getHasProjections());
        list.add(getHasStructuralMember());
        list.add(getReferencedInStructures());
        list.add(getHasPorts());
        list.add(getHasOpenings());
        list.add(getIsConnectionRealization());
        list.add(getProvidesBoundaries());
        list.add(getConnectedFrom());
        list.add(getContainedInStructure());
        return list;
    }
    public void setShapeType(IFCRAMPTYPEENUM param) {
        shapeType = param;
    }
    public IFCRAMPTYPEENUM getShapeType() {
        return shapeType;
    }
}
