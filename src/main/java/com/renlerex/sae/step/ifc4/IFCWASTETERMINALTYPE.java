/*
 * Waste terminal type definition holding one field of its own, predefinedType, on top of inherited
 * type attributes. The ten-argument constructor or setAllAttributes fills the attributes.
 * getAllAttributes returns them at the same positions 0 to 9, followed by inherited relationship
 * values, so the two list methods share that order.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCWASTETERMINALTYPE extends IFCFLOWTERMINALTYPE
{
    /**
     * Null until set by the full constructor, setAllAttributes or setPredefinedType.
     */
    protected IFCWASTETERMINALTYPEENUM predefinedType;

    public IFCWASTETERMINALTYPE()
    {
    }

    public IFCWASTETERMINALTYPE(
            final IFCGLOBALLYUNIQUEID globalId,
            final IFCOWNERHISTORY ownerHistory,
            final IFCLABEL name,
            final IFCTEXT description,
            final IFCIDENTIFIER applicableOccurrence,
            final List<IFCPROPERTYSETDEFINITION> hasPropertySets,
            final List<IFCREPRESENTATIONMAP> representationMaps,
            final IFCLABEL tag,
            final IFCLABEL elementType,
            final IFCWASTETERMINALTYPEENUM predefinedType)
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

    @Override()
    public void setAllAttributes(
            final List allTypedAttributes)
    {
        // Reads positions 0 to 9. A shorter list throws IndexOutOfBoundsException and an entry of
        // the wrong class throws ClassCastException, after the earlier setters have already
        // applied their values.
        setGlobalId((IFCGLOBALLYUNIQUEID) allTypedAttributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) allTypedAttributes.get(1));
        setName((IFCLABEL) allTypedAttributes.get(2));
        setDescription((IFCTEXT) allTypedAttributes.get(3));
        setApplicableOccurrence((IFCIDENTIFIER) allTypedAttributes.get(4));
        // Positions 5 and 6 are cast to raw List, so only the container class is checked; element
        // types are erased at run time and are not inspected here.
        setHasPropertySets((List) allTypedAttributes.get(5));
        setRepresentationMaps((List) allTypedAttributes.get(6));
        setTag((IFCLABEL) allTypedAttributes.get(7));
        setElementType((IFCLABEL) allTypedAttributes.get(8));
        setPredefinedType((IFCWASTETERMINALTYPEENUM) allTypedAttributes.get(9));
    }

    @Override()
    public List getAllAttributes()
    {
        // Always 19 entries, with nulls keeping their slots: ten explicit attributes, then nine
        // inherited relationship values ending with types and referencedBy.
        List allTypedAttributes = new ArrayList();

        allTypedAttributes.add(getGlobalId());
        allTypedAttributes.add(getOwnerHistory());
        allTypedAttributes.add(getName());
        allTypedAttributes.add(getDescription());
        allTypedAttributes.add(getApplicableOccurrence());
        allTypedAttributes.add(getHasPropertySets());
        allTypedAttributes.add(getRepresentationMaps());
        allTypedAttributes.add(getTag());
        allTypedAttributes.add(getElementType());
        allTypedAttributes.add(getPredefinedType());
        allTypedAttributes.add(getHasAssignments());
        allTypedAttributes.add(getNests());
        allTypedAttributes.add(getIsNestedBy());
        allTypedAttributes.add(getHasContext());
        allTypedAttributes.add(getIsDecomposedBy());
        allTypedAttributes.add(getDecomposes());
        allTypedAttributes.add(getHasAssociations());
        allTypedAttributes.add(getTypes());
        allTypedAttributes.add(getReferencedBy());
        return allTypedAttributes;
    }

    public void setPredefinedType(
            final IFCWASTETERMINALTYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCWASTETERMINALTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }
}
