package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
* Type definition of an audio visual appliance.
*
*/
public class IFCAUDIOVISUALAPPLIANCETYPE extends IFCFLOWTERMINALTYPE
{
    /**
     * Identifies the predefined types for an audio visual appliance type from which the type required may be set.
     */
    protected IFCAUDIOVISUALAPPLIANCETYPEENUM predefinedType;

    /**
     * Default constructor.
     */
    public IFCAUDIOVISUALAPPLIANCETYPE() {}

    /**
     * Parameterized constructor.
     */
    public IFCAUDIOVISUALAPPLIANCETYPE(
            IFCGLOBALLYUNIQUEID				globalId,
            IFCOWNERHISTORY					ownerHistory,
            IFCLABEL						name,
            IFCTEXT							description,
            IFCIDENTIFIER					applicableOccurrence,
            List	<IFCPROPERTYSETDEFINITION>	hasPropertySets,
            List	<IFCREPRESENTATIONMAP>		representationMaps,
            IFCLABEL						tag,
            IFCLABEL						elementType,
            IFCAUDIOVISUALAPPLIANCETYPEENUM predefinedType
            )
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableOccurrence);
        setHasPropertySets(hasPropertySets);
        setRepresentationMaps(representationMaps);
        setTag(tag);
        setElementType(elementType);
        setPredefinedType(predefinedType);
    }

    /**
     * Reads positions 0 to 9, so a shorter list throws IndexOutOfBoundsException.
     */
    @Override
    public void setAllAttributes(List attributes)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setApplicableOccurrence((IFCIDENTIFIER) attributes.get(4));
        // The List casts check only that the entry is a List, because element types are erased at
        // runtime. A list of other objects is accepted here and fails only when its elements are
        // read as the declared type.
        setHasPropertySets((List<IFCPROPERTYSETDEFINITION>) attributes.get(5));
        setRepresentationMaps((List<IFCREPRESENTATIONMAP>) attributes.get(6));
        setTag((IFCLABEL) attributes.get(7));
        setElementType((IFCLABEL) attributes.get(8));
        setPredefinedType((IFCAUDIOVISUALAPPLIANCETYPEENUM) attributes.get(9));
    }

    /**
     * The first 10 entries mirror setAllAttributes; the 9 after them are inherited relationships
     * it never reads. A new direct attribute belongs before those, at the same index in both
     * methods.
     */
    @Override
    public List getAllAttributes()
    {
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

    /**
     * @param predefinedType Identifies the predefined types for an audio visual appliance type from which the type required may be set.
     */
    public void setPredefinedType(IFCAUDIOVISUALAPPLIANCETYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    /**
     * @return Identifies the predefined types for an audio visual appliance type from which the type required may be set.
     */
    public IFCAUDIOVISUALAPPLIANCETYPEENUM getPredefinedType()
    {
        return predefinedType;
    }

}
