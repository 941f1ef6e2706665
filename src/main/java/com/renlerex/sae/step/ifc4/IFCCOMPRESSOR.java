/*
 * Models a compressor occurrence: eight inherited attributes plus its predefined type, set through
 * the nine-argument constructor or setAllAttributes. Both paths call the same setters in the same
 * order, so the resulting state matches either way. getAllAttributes returns 37 entries. The first
 * nine line up with the setter's indices, so they can be fed back in, while the other 28 come from
 * inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCOMPRESSOR extends IFCFLOWMOVINGDEVICE {

    /**
     * Holds one of the IFCCOMPRESSORTYPEENUM constants, or null until a setter or the constructor
     * assigns it.
     */
    protected IFCCOMPRESSORTYPEENUM predefinedType;

    public IFCCOMPRESSOR() {
    }

    public IFCCOMPRESSOR(IFCGLOBALLYUNIQUEID pglobalId, IFCOWNERHISTORY powner_history,
                         IFCLABEL pname, IFCTEXT pdescription, IFCLABEL pobjectType,
                         IFCOBJECTPLACEMENT pobjectPlacement, IFCPRODUCTREPRESENTATION prepresentation,
                         IFCIDENTIFIER ptag, IFCCOMPRESSORTYPEENUM ppredefinedType) {
        setGlobalId(pglobalId);
        setOwnerHistory(powner_history);
        setName(pname);
        setDescription(pdescription);
        setObjectType(pobjectType);
        setObjectPlacement(pobjectPlacement);
        setRepresentation(prepresentation);
        setTag(ptag);
        setPredefinedType(ppredefinedType);
    }

    /**
     * Needs at least nine entries. Each entry is cast to its setter's type, so a null entry clears
     * that attribute. A wrong type throws ClassCastException after the earlier setters have run,
     * leaving the object partly updated.
     */
    public void setAllAttributes(List list) {
        setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
        setOwnerHistory((IFCOWNERHISTORY) list.get(1));
        setName((IFCLABEL) list.get(2));
        setDescription((IFCTEXT) list.get(3));
        setObjectType((IFCLABEL) list.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) list.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) list.get(6));
        setTag((IFCIDENTIFIER) list.get(7));
        setPredefinedType((IFCCOMPRESSORTYPEENUM) list.get(8));
    }

    public List getAllAttributes() {
        List list = new ArrayList();
        list.add(getGlobalId()); // 0
        list.add(getOwnerHistory()); // 1
        list.add(getName()); // 2
        list.add(getDescription()); // 3
        list.add(getObjectType()); // 4
        list.add(getObjectPlacement()); // 5
        list.add(getRepresentation()); // 6
        list.add(getTag()); // 7
        list.add(getPredefinedType()); // 8
        // From index 9 on, the entries come from superclass getters, and setAllAttributes never
        // reads them.
        list.add(getHasAssignments()); // 9
        list.add(getNests()); // 10
        list.add(getIsNestedBy()); // 11
        list.add(getHasContext()); // 12
        list.add(getIsDecomposedBy()); // 13
        list.add(getDecomposes()); // 14
        list.add(getHasAssociations()); // 15
        list.add(getIsDeclaredBy()); // 16
        list.add(getDeclares()); // 17
        list.add(getIsTypedBy()); // 18
        list.add(getIsDefinedBy()); // 19
        list.add(getReferencedBy()); // 20
        list.add(getPositionedRelativeTo()); // 21
        list.add(getReferencedInStructures()); // 22
        list.add(getFillsVoids()); // 23
        list.add(getConnectedTo()); // 24
        list.add(getIsInterferedByElements()); // 25
        list.add(getInterferesElements()); // 26
        list.add(getHasProjections()); // 27
        list.add(getHasOpenings()); // 28
        list.add(getIsConnectionRealization()); // 29
        list.add(getProvidesBoundaries()); // 30
        list.add(getConnectedFrom()); // 31
        list.add(getContainedInStructure()); // 32
        list.add(getHasCoverings()); // 33
        list.add(getHasSurfaceFeatures()); // 34
        list.add(getHasPorts()); // 35
        list.add(getHasControlElements()); // 36
        return list;
    }

    public void setPredefinedType(IFCCOMPRESSORTYPEENUM ppredefinedType) {
        predefinedType = ppredefinedType;
    }

    public IFCCOMPRESSORTYPEENUM getPredefinedType() {
        return predefinedType;
    }
}
