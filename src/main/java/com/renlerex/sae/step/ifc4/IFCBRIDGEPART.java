/*
 * Models a part of a bridge facility as the inherited object, placement and usage attributes plus
 * a bridge part type value, set positionally through the constructor or setAllAttributes.
 * getAllAttributes returns those eleven values in the same order, then nineteen relationship
 * values from inherited getters, for thirty entries. setAllAttributes reads only indices 0 to 10,
 * so a full list from getAllAttributes can be passed back to it and the trailing relationship
 * entries are skipped.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCBRIDGEPART
    extends IFCFACILITYPART
{

    /** IFCBRIDGEPARTTYPEENUM */
    protected IFCBRIDGEPARTTYPEENUM predefinedType;
    
    /**
     * Leaves predefinedType null until a setter or setAllAttributes fills it.
     */
    public IFCBRIDGEPART() {}

    /**
     * Each argument goes through its setter, so a subclass overriding a setter sees
     * construction-time values as well.
     */
    public IFCBRIDGEPART(IFCGLOBALLYUNIQUEID globalId,
                         IFCOWNERHISTORY ownerHistory,
                         IFCLABEL name,
                         IFCTEXT description,
                         IFCLABEL objectType,
                         IFCOBJECTPLACEMENT objectPlacement,
                         IFCPRODUCTREPRESENTATION representation,
                         IFCLABEL longName,
                         IFCELEMENTCOMPOSITIONENUM compositionType,
                         IFCFACILITYUSAGEENUM usageType,
                         IFCBRIDGEPARTTYPEENUM predefinedType) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setLongName(longName);
        setCompositionType(compositionType);
        setUsageType(usageType);
        setPredefinedType(predefinedType);
    }

    /**
     * usageType comes from index 9 and the part type from index 10. Unlike IFCBRIDGE, which reads
     * its type from index 9, this class needs at least eleven entries, and a shorter list throws
     * IndexOutOfBoundsException.
     */
    public void setAllAttributes(List list) {
        setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
        setOwnerHistory((IFCOWNERHISTORY)list.get(1));
        setName((IFCLABEL)list.get(2));
        setDescription((IFCTEXT)list.get(3));
        setObjectType((IFCLABEL)list.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT)list.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION)list.get(6));
        setLongName((IFCLABEL)list.get(7));
        setCompositionType((IFCELEMENTCOMPOSITIONENUM)list.get(8));
        setUsageType((IFCFACILITYUSAGEENUM)list.get(9));
        setPredefinedType((IFCBRIDGEPARTTYPEENUM)list.get(10));
    }

    public List getAllAttributes() {
        List list = new ArrayList();
        
        list.add(getGlobalId());
        list.add(getOwnerHistory());
        list.add(getName());
        list.add(getDescription());
        list.add(getObjectType());
        list.add(getObjectPlacement());
        list.add(getRepresentation());
        list.add(getLongName());
        list.add(getCompositionType());
        list.add(getUsageType());
        list.add(getPredefinedType());
        
        // Relationship values start at index 11. None of them is written back by setAllAttributes.
        list.add(getHasAssignments());
        list.add(getNests());
        list.add(getIsNestedBy());
        list.add(getHasContext());
        list.add(getIsDecomposedBy());
        list.add(getDecomposes());
        list.add(getHasAssociations());
        list.add(getIsDeclaredBy());
        list.add(getDeclares());
        list.add(getIsTypedBy());
        list.add(getIsDefinedBy());
        list.add(getReferencedBy());
        list.add(getPositionedRelativeTo());
        list.add(getReferencedInStructures());
        list.add(getContainsElements());
        list.add(getServicedBySystems());
        list.add(getReferencesElements());
        list.add(getIsInterferedByElements());
        list.add(getInterferesElements());
        
        return list;
    }

    public void setPredefinedType(IFCBRIDGEPARTTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCBRIDGEPARTTYPEENUM getPredefinedType() {
        return predefinedType;
    }
}
