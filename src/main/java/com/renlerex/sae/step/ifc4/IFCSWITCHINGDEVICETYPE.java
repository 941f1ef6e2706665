/*
 * Represents a switching device type: a flow controller type with its own predefinedType and nine
 * inherited attributes, including the property set and representation map lists. The constructor
 * and setAllAttributes assign these ten in one order, indices 0 to 9. getAllAttributes returns
 * them in that order followed by nine relation entries, nineteen in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSWITCHINGDEVICETYPE extends IFCFLOWCONTROLLERTYPE
{
    protected IFCSWITCHINGDEVICETYPEENUM		predefinedType;

    public IFCSWITCHINGDEVICETYPE()
    {
    }

    /**
     * Constructor
     * @param globalId
     * @param ownerHistory
     * @param name
     * @param description
     * @param applicableOccurrence
     * @param hasPropertySets
     * @param representationMaps
     * @param tag
     * @param elementType
     * @param predefinedType
     */
    public IFCSWITCHINGDEVICETYPE(
        IFCGLOBALLYUNIQUEID globalId,
        IFCOWNERHISTORY ownerHistory,
        IFCLABEL name,
        IFCTEXT description,
        IFCIDENTIFIER applicableOccurrence,
        List<IFCPROPERTYSETDEFINITION> hasPropertySets,
        List<IFCREPRESENTATIONMAP> representationMaps,
        IFCLABEL tag,
        IFCLABEL elementType,
        IFCSWITCHINGDEVICETYPEENUM predefinedType)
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
     * Set all attributes
     * @param p_params
     */
    @Override
    public void setAllAttributes(List p_params)
    {
        // A list shorter than ten entries throws IndexOutOfBoundsException after the earlier
        // setters have already run, so a failed call can leave the object partly updated.
        setGlobalId((IFCGLOBALLYUNIQUEID)p_params.get(0));
        setOwnerHistory((IFCOWNERHISTORY)p_params.get(1));
        setName((IFCLABEL)p_params.get(2));
        setDescription((IFCTEXT)p_params.get(3));
        setApplicableOccurrence((IFCIDENTIFIER)p_params.get(4));
        // Both list casts are unchecked; wrong element types pass here and fail only when an
        // element is later read with its declared type.
        setHasPropertySets((List<IFCPROPERTYSETDEFINITION>)p_params.get(5));
        setRepresentationMaps((List<IFCREPRESENTATIONMAP>)p_params.get(6));
        // tag is cast to IFCLABEL here, while the switching device occurrence casts its tag to
        // IFCIDENTIFIER, so the two entities' lists cannot be mapped onto each other by position
        // alone.
        setTag((IFCLABEL)p_params.get(7));
        setElementType((IFCLABEL)p_params.get(8));
        setPredefinedType((IFCSWITCHINGDEVICETYPEENUM)p_params.get(9));
    }
    /**
     * Get all attributes
     * @return parameters
     */
    @Override
    public List getAllAttributes()
    {
        // predefinedType sits at index 9 and the relation entries at 10 to 18, ending with
        // getTypes() and getReferencedBy().
        List returnList = new ArrayList();
        returnList.add(getGlobalId());
        returnList.add(getOwnerHistory());
        returnList.add(getName());
        returnList.add(getDescription());
        returnList.add(getApplicableOccurrence());
        returnList.add(getHasPropertySets());
        returnList.add(getRepresentationMaps());
        returnList.add(getTag());
        returnList.add(getElementType());
        returnList.add(getPredefinedType());		// IFCSWITCHINGDEVICETYPEENUM
        returnList.add(getHasAssignments());
        returnList.add(getNests());
        returnList.add(getIsNestedBy());
        returnList.add(getHasContext());
        returnList.add(getIsDecomposedBy());
        returnList.add(getDecomposes());
        returnList.add(getHasAssociations());
        returnList.add(getTypes());
        returnList.add(getReferencedBy());
        return returnList;
    }

    public void setPredefinedType(IFCSWITCHINGDEVICETYPEENUM val) {this.predefinedType = val;}
    public IFCSWITCHINGDEVICETYPEENUM getPredefinedType() {return predefinedType;}


}
