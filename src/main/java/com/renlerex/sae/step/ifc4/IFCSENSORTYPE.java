/*
 * Represents a sensor type definition by adding a sensor type enumeration to the inherited element
 * type attributes. Ten explicit values, including the property set and representation map lists,
 * flow in through the constructor or setAllAttributes. They flow out through getAllAttributes,
 * which appends nine inherited relationship values after them.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSENSORTYPE
    extends IFCDISTRIBUTIONCONTROLELEMENTTYPE
{
    protected IFCSENSORTYPEENUM predefinedType;

    public IFCSENSORTYPE()
    {
    }

    public IFCSENSORTYPE(
        IFCGLOBALLYUNIQUEID IFCREP_globalId,
        IFCOWNERHISTORY IFCREP_ownerHistory,
        IFCLABEL IFCREP_name,
        IFCTEXT IFCREP_description,
        IFCIDENTIFIER IFCREP_applicableOccurrence,
        List<IFCPROPERTYSETDEFINITION> IFCREP_hasPropertySets,
        List<IFCREPRESENTATIONMAP> IFCREP_representationMaps,
        IFCLABEL IFCREP_tag,
        IFCLABEL IFCREP_elementType,
        IFCSENSORTYPEENUM IFCREP_predefinedType)
    {
        setGlobalId(IFCREP_globalId);
        setOwnerHistory(IFCREP_ownerHistory);
        setName(IFCREP_name);
        setDescription(IFCREP_description);
        setApplicableOccurrence(IFCREP_applicableOccurrence);
        setHasPropertySets(IFCREP_hasPropertySets);
        setRepresentationMaps(IFCREP_representationMaps);
        setTag(IFCREP_tag);
        setElementType(IFCREP_elementType);
        setPredefinedType(IFCREP_predefinedType);
    }

    /**
     * The predefined type is at index 9. The lists at 5 and 6 are raw casts, so their element
     * types are not checked here. Entries after index 9 are ignored, so a getAllAttributes result
     * fits as input.
     */
    public void setAllAttributes(List SAEP_attributes)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID)SAEP_attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)SAEP_attributes.get(1));
        setName((IFCLABEL)SAEP_attributes.get(2));
        setDescription((IFCTEXT)SAEP_attributes.get(3));
        setApplicableOccurrence((IFCIDENTIFIER)SAEP_attributes.get(4));
        setHasPropertySets((List)SAEP_attributes.get(5));
        setRepresentationMaps((List)SAEP_attributes.get(6));
        setTag((IFCLABEL)SAEP_attributes.get(7));
        setElementType((IFCLABEL)SAEP_attributes.get(8));
        setPredefinedType((IFCSENSORTYPEENUM)SAEP_attributes.get(9));
    }

    /**
     * Returns nineteen entries. Indices 0 to 9 match setAllAttributes, and 10 to 18 are
     * relationship values from getHasAssignments through getReferencedBy.
     */
    public List getAllAttributes()
    {
        ArrayList SAEP_list = new ArrayList();
        SAEP_list.add(getGlobalId());
        SAEP_list.add(getOwnerHistory());
        SAEP_list.add(getName());
        SAEP_list.add(getDescription());
        SAEP_list.add(getApplicableOccurrence());
        SAEP_list.add(getHasPropertySets());
        SAEP_list.add(getRepresentationMaps());
        SAEP_list.add(getTag());
        SAEP_list.add(getElementType());
        SAEP_list.add(getPredefinedType());
        SAEP_list.add(getHasAssignments());
        SAEP_list.add(getNests());
        SAEP_list.add(getIsNestedBy());
        SAEP_list.add(getHasContext());
        SAEP_list.add(getIsDecomposedBy());
        SAEP_list.add(getDecomposes());
        SAEP_list.add(getHasAssociations());
        SAEP_list.add(getTypes());
        SAEP_list.add(getReferencedBy());
        return SAEP_list;
    }

    public void setPredefinedType(IFCSENSORTYPEENUM IFCREP_predefinedType)
    {
        predefinedType = IFCREP_predefinedType;
    }

    public IFCSENSORTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }
}
