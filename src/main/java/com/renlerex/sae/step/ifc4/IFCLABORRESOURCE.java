/*
 * Holds a labor resource entity, which is the inherited resource attributes plus a labor-specific
 * predefinedType, and exposes them as ordered lists for positional reading and writing. The
 * constructor and setAllAttributes both go through the same setters in the same order, so they
 * fill identical state. setAllAttributes reads exactly 11 values at indices 0 to 10.
 * getAllAttributes returns those same 11 values followed by 12 relationship values from inherited
 * getters, giving 23 entries. Feeding that output back into setAllAttributes still lines up,
 * because only indices 0 to 10 are read.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCLABORRESOURCE extends IFCCONSTRUCTIONRESOURCE
{

    /**
     * Stays null until a setter or a constructor assigns it; the no-argument constructor leaves it
     * unset.
     */
    protected IFCLABORRESOURCETYPEENUM predefinedType;

    public IFCLABORRESOURCE()
    {
    }

    /**
     * Each parameter maps to the same position that setAllAttributes uses, for example
     * p_predefinedType is index 10.
     */
    public IFCLABORRESOURCE(IFCGLOBALLYUNIQUEID p_globalid, IFCOWNERHISTORY p_ownerhistory,
        IFCLABEL p_name, IFCTEXT p_description, IFCLABEL p_objectType,
        IFCIDENTIFIER p_identification, IFCTEXT p_longdescription, IFCRESOURCETIME p_usage,
        List<IFCAPPLIEDVALUE> p_baseCosts, IFCPHYSICALQUANTITY p_baseQuantity,
        IFCLABORRESOURCETYPEENUM p_predefinedType)
    {
        setGlobalId(p_globalid);
        setOwnerHistory(p_ownerhistory);
        setName(p_name);
        setDescription(p_description);
        setObjectType(p_objectType);
        setIdentification(p_identification);
        setLongDescription(p_longdescription);
        setUsage(p_usage);
        setBaseCosts(p_baseCosts);
        setBaseQuantity(p_baseQuantity);
        setPredefinedType(p_predefinedType);
    }

    @Override
    public void setAllAttributes(List p_params)
    {
        // Each element must be null or of the cast type, otherwise a ClassCastException is thrown.
        // A list with fewer than 11 elements throws IndexOutOfBoundsException partway through,
        // leaving the earlier setters already applied.
        setGlobalId((IFCGLOBALLYUNIQUEID) p_params.get(0));
        setOwnerHistory((IFCOWNERHISTORY) p_params.get(1));
        setName((IFCLABEL) p_params.get(2));
        setDescription((IFCTEXT) p_params.get(3));
        setObjectType((IFCLABEL) p_params.get(4));
        setIdentification((IFCIDENTIFIER) p_params.get(5));
        setLongDescription((IFCTEXT) p_params.get(6));
        setUsage((IFCRESOURCETIME) p_params.get(7));
        // This cast is unchecked, so the list's element types are not verified here; a wrong
        // element only fails when a caller later reads it as an IFCAPPLIEDVALUE.
        setBaseCosts((List<IFCAPPLIEDVALUE>) p_params.get(8));
        setBaseQuantity((IFCPHYSICALQUANTITY) p_params.get(9));
        setPredefinedType((IFCLABORRESOURCETYPEENUM) p_params.get(10));
    }

    @Override
    public List getAllAttributes()
    {
        // This is a raw list because the entries mix unrelated types; its final size is 23, and
        // null attributes are kept as null entries so positions never shift.
        List list = new ArrayList();
        list.add(getGlobalId());
        list.add(getOwnerHistory());
        list.add(getName());
        list.add(getDescription());
        list.add(getObjectType());
        list.add(getIdentification());
        list.add(getLongDescription());
        list.add(getUsage());
        list.add(getBaseCosts());
        list.add(getBaseQuantity());
        list.add(getPredefinedType());
        // The 12 entries from here on have no counterpart in setAllAttributes, so setting them
        // positionally is not possible through this class.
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
        list.add(getResourceOf());
        return list;
    }

    public void setPredefinedType(IFCLABORRESOURCETYPEENUM p_predefinedType)
    {
        predefinedType = p_predefinedType;
    }

    public IFCLABORRESOURCETYPEENUM getPredefinedType()
    {
        return (predefinedType);
    }

}
