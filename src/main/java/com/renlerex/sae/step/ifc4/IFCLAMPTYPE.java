/*
 * Holds a lamp type, which is the inherited type attributes plus a lamp-specific predefinedType,
 * with positional list access. The constructor and setAllAttributes use the same setters in the
 * same order. setAllAttributes reads 10 values at indices 0 to 9. getAllAttributes returns those
 * 10 plus 9 relationship values, 19 entries in all. Only indices 0 to 9 round-trip.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCLAMPTYPE extends IFCFLOWTERMINALTYPE
{

    /**
     * Stays null unless it is assigned.
     */
    protected IFCLAMPTYPEENUM predefinedType;

    public IFCLAMPTYPE()
    {
    }

    /**
     * The parameters map to indices 0 to 9 in order; p_representationmaps is index 6 and
     * p_predefinedtype is index 9.
     */
    public IFCLAMPTYPE(IFCGLOBALLYUNIQUEID p_globalid, IFCOWNERHISTORY p_ownerhistory,
        IFCLABEL p_name, IFCTEXT p_description, IFCIDENTIFIER p_applicableoccurence,
        List<IFCPROPERTYSETDEFINITION> p_haspropertysets,
        List<IFCREPRESENTATIONMAP> p_representationmaps, IFCLABEL p_tag,
        IFCLABEL p_elementtype, IFCLAMPTYPEENUM p_predefinedtype)
    {
        setGlobalId(p_globalid);
        setOwnerHistory(p_ownerhistory);
        setName(p_name);
        setDescription(p_description);
        setApplicableOccurrence(p_applicableoccurence);
        setHasPropertySets(p_haspropertysets);
        setRepresentationMaps(p_representationmaps);
        setTag(p_tag);
        setElementType(p_elementtype);
        setPredefinedType(p_predefinedtype);
    }

    @Override
    public void setAllAttributes(List p_params)
    {
        // Elements must be null or match each cast. A list shorter than 10 throws after the
        // earlier setters have run.
        setGlobalId((IFCGLOBALLYUNIQUEID) p_params.get(0));
        setOwnerHistory((IFCOWNERHISTORY) p_params.get(1));
        setName((IFCLABEL) p_params.get(2));
        setDescription((IFCTEXT) p_params.get(3));
        setApplicableOccurrence((IFCIDENTIFIER) p_params.get(4));
        // This cast and the one on the next line are unchecked, so bad element types inside the
        // lists are not detected here.
        setHasPropertySets((List<IFCPROPERTYSETDEFINITION>) p_params.get(5));
        setRepresentationMaps((List<IFCREPRESENTATIONMAP>) p_params.get(6));
        setTag((IFCLABEL) p_params.get(7));
        setElementType((IFCLABEL) p_params.get(8));
        setPredefinedType((IFCLAMPTYPEENUM) p_params.get(9));
    }

    @Override
    public List getAllAttributes()
    {
        // This is a raw list of 19 mixed entries, and nulls keep their slots.
        List list = new ArrayList();
        list.add(getGlobalId());
        list.add(getOwnerHistory());
        list.add(getName());
        list.add(getDescription());
        list.add(getApplicableOccurrence());
        list.add(getHasPropertySets());
        list.add(getRepresentationMaps());
        list.add(getTag());
        list.add(getElementType());
        list.add(getPredefinedType());
        // The 9 trailing entries are read-only from this class's point of view.
        list.add(getHasAssignments());
        list.add(getNests());
        list.add(getIsNestedBy());
        list.add(getHasContext());
        list.add(getIsDecomposedBy());
        list.add(getDecomposes());
        list.add(getHasAssociations());
        list.add(getTypes());
        list.add(getReferencedBy());
        return list;
    }

    public void setPredefinedType(IFCLAMPTYPEENUM p_predefinedType)
    {
        predefinedType = p_predefinedType;
    }

    public IFCLAMPTYPEENUM getPredefinedType()
    {
        return (predefinedType);
    }

}
