/*
 * Holds a roof type's attribute values, two of which are lists, and maps them to and from a
 * positional list. Ten values at positions 0 to 9 are shared by the constructor, setAllAttributes
 * and the head of getAllAttributes. In getAllAttributes, nine relationship values follow them.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCROOFTYPE extends IFCBUILTELEMENTTYPE
{
    protected IFCROOFTYPEENUM predefinedType;

    public IFCROOFTYPE() {}

    public IFCROOFTYPE(IFCGLOBALLYUNIQUEID p_globalId,
        IFCOWNERHISTORY p_ownerHistory,
        IFCLABEL p_name,
        IFCTEXT p_description,
        IFCIDENTIFIER p_applicableOccurrence,
        List<IFCPROPERTYSETDEFINITION> p_hasPropertySets,
        List<IFCREPRESENTATIONMAP> p_representationMaps,
        IFCLABEL p_tag,
        IFCLABEL p_elementType,
        IFCROOFTYPEENUM p_predefinedType)
    {
        setGlobalId(p_globalId);
        setOwnerHistory(p_ownerHistory);
        setName(p_name);
        setDescription(p_description);
        setApplicableOccurrence(p_applicableOccurrence);
        setHasPropertySets(p_hasPropertySets);
        setRepresentationMaps(p_representationMaps);
        setTag(p_tag);
        setElementType(p_elementType);
        setPredefinedType(p_predefinedType);
    }

    @Override
    public void setAllAttributes(List p_attributes)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID)p_attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)p_attributes.get(1));
        setName((IFCLABEL)p_attributes.get(2));
        setDescription((IFCTEXT)p_attributes.get(3));
        setApplicableOccurrence((IFCIDENTIFIER)p_attributes.get(4));
        // These list casts are unchecked: only the List type is verified here. An element of
        // another type is not detected until code later reads it from the stored list.
        setHasPropertySets((List<IFCPROPERTYSETDEFINITION>)p_attributes.get(5));
        setRepresentationMaps((List<IFCREPRESENTATIONMAP>)p_attributes.get(6));
        // The tag is read as IFCLABEL, not as IFCIDENTIFIER as in IFCROOF, so a non-null tag from
        // an IFCROOF list fails this cast.
        setTag((IFCLABEL)p_attributes.get(7));
        setElementType((IFCLABEL)p_attributes.get(8));
        setPredefinedType((IFCROOFTYPEENUM)p_attributes.get(9));
    }

    @Override
    public List getAllAttributes()
    {
        // Returns 19 entries. The lists at indices 5 and 6 are added as single entries rather than
        // expanded, which keeps every later index fixed.
        ArrayList attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getApplicableOccurrence());
        attributes.add(getHasPropertySets());
        attributes.add(getRepresentationMaps());
        attributes.add(getTag());
        attributes.add(getElementType());
        attributes.add(getPredefinedType());
        attributes.add(getHasAssignments());
        attributes.add(getNests());
        attributes.add(getIsNestedBy());
        attributes.add(getHasContext());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getTypes());
        attributes.add(getReferencedBy());
        return attributes;
    }

    public void setPredefinedType(IFCROOFTYPEENUM p_predefinedType)
    {
        predefinedType = p_predefinedType;
    }

    public IFCROOFTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }
}
