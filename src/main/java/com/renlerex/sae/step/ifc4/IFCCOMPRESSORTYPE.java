/*
 * Models a compressor type definition that uses the same predefined type enumeration as the
 * compressor occurrence. The ten-argument constructor and setAllAttributes call the same setters
 * in the same order. getAllAttributes returns 19 entries. The first ten match setAllAttributes
 * positions 0 to 9, and the last nine come from inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCOMPRESSORTYPE extends IFCFLOWMOVINGDEVICETYPE {

    protected IFCCOMPRESSORTYPEENUM predefinedType;

    public IFCCOMPRESSORTYPE() {
    }

    public IFCCOMPRESSORTYPE(IFCGLOBALLYUNIQUEID pglobalId, IFCOWNERHISTORY powner_history,
                             IFCLABEL pname, IFCTEXT pdescription, IFCIDENTIFIER papplicableOccurrence,
                             List<IFCPROPERTYSETDEFINITION> phasPropertySets, List<IFCREPRESENTATIONMAP> prepresentationMaps,
                             IFCLABEL ptag, IFCLABEL pelementType, IFCCOMPRESSORTYPEENUM ppredefinedType) {
        setGlobalId(pglobalId);
        setOwnerHistory(powner_history);
        setName(pname);
        setDescription(pdescription);
        setApplicableOccurrence(papplicableOccurrence);
        setHasPropertySets(phasPropertySets);
        setRepresentationMaps(prepresentationMaps);
        setTag(ptag);
        setElementType(pelementType);
        setPredefinedType(ppredefinedType);
    }

    /**
     * Positions 5 and 6 are cast to raw List, so their element types are not checked here. A
     * mismatched element fails only when it is later read as its declared type. A list shorter
     * than ten entries throws IndexOutOfBoundsException partway through.
     */
    public void setAllAttributes(List list) {
        setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
        setOwnerHistory((IFCOWNERHISTORY) list.get(1));
        setName((IFCLABEL) list.get(2));
        setDescription((IFCTEXT) list.get(3));
        setApplicableOccurrence((IFCIDENTIFIER) list.get(4));
        setHasPropertySets((List) list.get(5));
        setRepresentationMaps((List) list.get(6));
        // Tag is read as an IFCLABEL here, unlike the IFCIDENTIFIER tag on the compressor
        // occurrence.
        setTag((IFCLABEL) list.get(7));
        setElementType((IFCLABEL) list.get(8));
        setPredefinedType((IFCCOMPRESSORTYPEENUM) list.get(9));
    }

    public List getAllAttributes() {
        List list = new ArrayList();
        list.add(getGlobalId()); // 0
        list.add(getOwnerHistory()); // 1
        list.add(getName()); // 2
        list.add(getDescription()); // 3
        list.add(getApplicableOccurrence()); // 4
        list.add(getHasPropertySets()); // 5
        list.add(getRepresentationMaps()); // 6
        list.add(getTag()); // 7
        list.add(getElementType()); // 8
        list.add(getPredefinedType()); // 9
        list.add(getHasAssignments()); // 10
        list.add(getNests()); // 11
        list.add(getIsNestedBy()); // 12
        list.add(getHasContext()); // 13
        list.add(getIsDecomposedBy()); // 14
        list.add(getDecomposes()); // 15
        list.add(getHasAssociations()); // 16
        list.add(getTypes()); // 17
        list.add(getReferencedBy()); // 18
        return list;
    }

    public void setPredefinedType(IFCCOMPRESSORTYPEENUM ppredefinedType) {
        predefinedType = ppredefinedType;
    }

    public IFCCOMPRESSORTYPEENUM getPredefinedType() {
        return predefinedType;
    }
}
