/*
 * Holds one space type definition: a predefined space type and a long name stored here, plus
 * inherited type attributes and inverse relations. setAllAttributes fills eleven explicit
 * attributes by index. getAllAttributes returns them in that order, followed by nine inverse
 * lists, so positions 0 to 10 mean the same in the constructor and both methods.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

// ENTITY: IFCSPACETYPE
// SUPERTYPE: IFCSPATIALSTRUCTUREELEMENTTYPE
public class IFCSPACETYPE extends IFCSPATIALSTRUCTUREELEMENTTYPE
{
    /**
     * predefinedType sits at position 9 and longName at position 10 in both attribute lists. These
     * are the two attributes this class adds.
     */
    protected IFCSPACETYPEENUM predefinedType;
    protected IFCLABEL         longName;

    public IFCSPACETYPE()
    {
    }

    /**
     * Sets the same eleven attributes in the same order that setAllAttributes reads, so both
     * construction paths go through identical setters.
     */
    public IFCSPACETYPE(IFCGLOBALLYUNIQUEID globalId,
                        IFCOWNERHISTORY ownerHistory,
                        IFCLABEL name,
                        IFCTEXT description,
                        IFCIDENTIFIER applicableOccurrence,
                        List<IFCPROPERTYSETDEFINITION> propertySets,
                        List<IFCREPRESENTATIONMAP> representationMaps,
                        IFCLABEL tag,
                        IFCLABEL elementType,
                        IFCSPACETYPEENUM predefinedType,
                        IFCLABEL longName)
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableOccurrence);
        setHasPropertySets(propertySets);
        setRepresentationMaps(representationMaps);
        setTag(tag);
        setElementType(elementType);
        setPredefinedType(predefinedType);
        setLongName(longName);
    }

    /**
     * Reads indices 0 to 10. Fewer than eleven entries throws IndexOutOfBoundsException, and an
     * entry of another type throws ClassCastException. The list casts at 5 and 6 are unchecked
     * because of erasure, so wrong element types surface only when the elements are read later.
     */
    @Override
    public void setAllAttributes(List list)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
        setOwnerHistory((IFCOWNERHISTORY)list.get(1));
        setName((IFCLABEL)list.get(2));
        setDescription((IFCTEXT)list.get(3));
        setApplicableOccurrence((IFCIDENTIFIER)list.get(4));
        setHasPropertySets((List<IFCPROPERTYSETDEFINITION>)list.get(5));
        setRepresentationMaps((List<IFCREPRESENTATIONMAP>)list.get(6));
        setTag((IFCLABEL)list.get(7));
        setElementType((IFCLABEL)list.get(8));
        setPredefinedType((IFCSPACETYPEENUM)list.get(9));
        setLongName((IFCLABEL)list.get(10));
    }

    /**
     * Returns a new twenty-entry list: eleven explicit attributes at positions 0 to 10, then nine
     * inverse lists at 11 to 19.
     */
    @Override
    public List getAllAttributes()
    {
        List attributes = new ArrayList();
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
        attributes.add(getLongName());

        // The inverse lists here match IFCSPACEHEATERTYPE in order but start one position later,
        // at 11, because longName takes position 10.
        attributes.add(getHasAssignments()); // Inverse
        attributes.add(getNests()); // Inverse
        attributes.add(getIsNestedBy()); // Inverse
        attributes.add(getHasContext()); // Inverse
        attributes.add(getIsDecomposedBy()); // Inverse
        attributes.add(getDecomposes()); // Inverse
        attributes.add(getHasAssociations()); // Inverse
        attributes.add(getTypes()); // Inverse
        attributes.add(getReferencedBy()); // Inverse

        return attributes;
    }

    public void setPredefinedType(IFCSPACETYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCSPACETYPEENUM getPredefinedType()
    {
        return predefinedType;
    }

    /**
     * Plain assignment; null is stored as given and returned at position 10 of getAllAttributes.
     */
    public void setLongName(IFCLABEL longName)
    {
        this.longName = longName;
    }

    public IFCLABEL getLongName()
    {
        return longName;
    }
}
