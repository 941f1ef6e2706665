/*
 * Product entity with no attributes of its own. It stores the seven inherited product attributes
 * through the parent setters and reports them together with fourteen further inherited values. The
 * constructor and setAllAttributes fill the same seven attributes in the same order, so either
 * path gives the same stored state.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCLINEARELEMENT
    extends IFCPRODUCT
{
    public IFCLINEARELEMENT()
    {
    }

    public IFCLINEARELEMENT(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
        IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement,
        IFCPRODUCTREPRESENTATION representation)
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
    }

    /**
     * Reads indices 0 to 6 only. A shorter list throws IndexOutOfBoundsException, and a mistyped
     * entry throws ClassCastException after the earlier entries are already stored.
     */
    public void setAllAttributes(List params)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID)params.get(0));
        setOwnerHistory((IFCOWNERHISTORY)params.get(1));
        setName((IFCLABEL)params.get(2));
        setDescription((IFCTEXT)params.get(3));
        setObjectType((IFCLABEL)params.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT)params.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION)params.get(6));
    }

    /**
     * Twenty-one entries: indices 0 to 6 match setAllAttributes, and indices 7 to 20 come from
     * inherited getters that this class's setAllAttributes does not write.
     */
    public List getAllAttributes()
    {
        List retList = new ArrayList();

        retList.add(getGlobalId());
        retList.add(getOwnerHistory());
        retList.add(getName());
        retList.add(getDescription());
        retList.add(getObjectType());
        retList.add(getObjectPlacement());
        retList.add(getRepresentation());
        retList.add(getHasAssignments());
        retList.add(getNests());
        retList.add(getIsNestedBy());
        retList.add(getHasContext());
        retList.add(getIsDecomposedBy());
        retList.add(getDecomposes());
        retList.add(getHasAssociations());
        retList.add(getIsDeclaredBy());
        retList.add(getDeclares());
        retList.add(getIsTypedBy());
        retList.add(getIsDefinedBy());
        retList.add(getReferencedBy());
        retList.add(getPositionedRelativeTo());
        retList.add(getReferencedInStructures());

        return retList;
    }
}
