/*
 * Holds a labor resource type entity, which is the inherited type-level attributes plus a
 * labor-specific predefinedType, exchanged as positional lists. The constructor and
 * setAllAttributes apply the same setters in the same order. setAllAttributes consumes 12 values
 * at indices 0 to 11. getAllAttributes returns those 12 followed by 9 relationship values from
 * inherited getters, 21 entries in all. Only the first 12 positions round-trip.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCLABORRESOURCETYPE extends IFCCONSTRUCTIONRESOURCETYPE
{

    /**
     * Stays null unless it is assigned through the constructor or a setter.
     */
    protected IFCLABORRESOURCETYPEENUM predefinedType;

    public IFCLABORRESOURCETYPE()
    {
    }

    /**
     * The parameters follow the positional order of setAllAttributes; p_applicableoccurence is
     * index 4 and p_predefinedType is index 11.
     */
    public IFCLABORRESOURCETYPE(IFCGLOBALLYUNIQUEID p_globalid, IFCOWNERHISTORY p_ownerhistory,
        IFCLABEL p_name, IFCTEXT p_description, IFCIDENTIFIER p_applicableoccurence,
        List<IFCPROPERTYSETDEFINITION> p_hasPropertySets, IFCIDENTIFIER p_identification,
        IFCTEXT p_longdescription, IFCLABEL p_resourcename, List<IFCAPPLIEDVALUE> p_baseCosts,
        IFCPHYSICALQUANTITY p_baseQuantity, IFCLABORRESOURCETYPEENUM p_predefinedType)
    {
        setGlobalId(p_globalid);
        setOwnerHistory(p_ownerhistory);
        setName(p_name);
        setDescription(p_description);
        setApplicableOccurrence(p_applicableoccurence);
        setHasPropertySets(p_hasPropertySets);
        setIdentification(p_identification);
        setLongDescription(p_longdescription);
        // The resource name parameter is stored through setResourceType, and getResourceType reads
        // it back at index 8 of getAllAttributes.
        setResourceType(p_resourcename);
        setBaseCosts(p_baseCosts);
        setBaseQuantity(p_baseQuantity);
        setPredefinedType(p_predefinedType);
    }

    @Override
    public void setAllAttributes(List p_params)
    {
        // Elements must be null or match each cast. A list shorter than 12 throws
        // IndexOutOfBoundsException after the earlier setters have already run.
        setGlobalId((IFCGLOBALLYUNIQUEID) p_params.get(0));
        setOwnerHistory((IFCOWNERHISTORY) p_params.get(1));
        setName((IFCLABEL) p_params.get(2));
        setDescription((IFCTEXT) p_params.get(3));
        setApplicableOccurrence((IFCIDENTIFIER) p_params.get(4));
        // This cast and the base-costs cast at index 9 are unchecked, so mistyped list contents
        // surface only when they are read later.
        setHasPropertySets((List<IFCPROPERTYSETDEFINITION>) p_params.get(5));
        setIdentification((IFCIDENTIFIER) p_params.get(6));
        setLongDescription((IFCTEXT) p_params.get(7));
        setResourceType((IFCLABEL) p_params.get(8));
        setBaseCosts((List<IFCAPPLIEDVALUE>) p_params.get(9));
        setBaseQuantity((IFCPHYSICALQUANTITY) p_params.get(10));
        setPredefinedType((IFCLABORRESOURCETYPEENUM) p_params.get(11));
    }

    @Override
    public List getAllAttributes()
    {
        // This is a raw list of mixed types. Null attributes stay as null entries so every index
        // keeps its meaning.
        List list = new ArrayList();
        list.add(getGlobalId());
        list.add(getOwnerHistory());
        list.add(getName());
        list.add(getDescription());
        list.add(getApplicableOccurrence());
        list.add(getHasPropertySets());
        list.add(getIdentification());
        list.add(getLongDescription());
        list.add(getResourceType());
        list.add(getBaseCosts());
        list.add(getBaseQuantity());
        list.add(getPredefinedType());
        // These 9 trailing entries are read-only here; setAllAttributes never looks past index 11.
        list.add(getHasAssignments());
        list.add(getNests());
        list.add(getIsNestedBy());
        list.add(getHasContext());
        list.add(getIsDecomposedBy());
        list.add(getDecomposes());
        list.add(getHasAssociations());
        list.add(getTypes());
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
