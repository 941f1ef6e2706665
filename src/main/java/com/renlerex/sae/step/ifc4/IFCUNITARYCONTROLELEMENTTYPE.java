/*
 * Holds a type object's attributes plus its predefined type and maps them to and from a positional
 * list. The constructor and setAllAttributes assign ten values in one order, with predefinedType
 * last at index 9. getAllAttributes returns nineteen entries: the ten at indices 0 to 9, then nine
 * from inherited getters that setAllAttributes does not read back.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Partial implementation of IfcUnitaryControlElementType entity from the Ifc4 specification.
 */
public class IFCUNITARYCONTROLELEMENTTYPE extends IFCDISTRIBUTIONCONTROLELEMENTTYPE
{
    /**
     * Null until set; the getter applies no fallback.
     */
    protected IFCUNITARYCONTROLELEMENTTYPEENUM predefinedType;

    public IFCUNITARYCONTROLELEMENTTYPE()
    {
    }

    /**
     * Mirrors setAllAttributes, using the same setters in the same order; tag and elementType are
     * both taken as labels here.
     */
    public IFCUNITARYCONTROLELEMENTTYPE(
        IFCGLOBALLYUNIQUEID globalId,
        IFCOWNERHISTORY ownerHistory,
        IFCLABEL name,
        IFCTEXT description,
        IFCIDENTIFIER applicableOccurrence,
        List<IFCPROPERTYSETDEFINITION> hasPropertySets,
        List<IFCREPRESENTATIONMAP> representationMaps,
        IFCLABEL tag,
        IFCLABEL elementType,
        IFCUNITARYCONTROLELEMENTTYPEENUM predefinedType)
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

    @Override
    public void setAllAttributes(List list)
    {
        // Needs at least ten entries. Indices 5 and 6 are cast to raw List, so their element types
        // are not checked at this point.
        setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
        setOwnerHistory((IFCOWNERHISTORY)list.get(1));
        setName((IFCLABEL)list.get(2));
        setDescription((IFCTEXT)list.get(3));
        setApplicableOccurrence((IFCIDENTIFIER)list.get(4));
        setHasPropertySets((List)list.get(5));
        setRepresentationMaps((List)list.get(6));
        setTag((IFCLABEL)list.get(7));
        setElementType((IFCLABEL)list.get(8));
        setPredefinedType((IFCUNITARYCONTROLELEMENTTYPEENUM)list.get(9));

    }

    @Override
    public List getAllAttributes()
    {

        ArrayList list = new ArrayList();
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
        // Indices 10 to 18 are output only; passing this list into setAllAttributes ignores them.
        list.add(getHasAssignments());
        list.add(getNests());
        list.add(getIsNestedBy());
        list.add(getHasContext());
        list.add(getIsDecomposedBy());
        list.add(getDecomposes());
        list.add(getHasAssociations());
        list.add(getTypes());
        list.add(getReferencedBy());
        return(list);
    }

    public void setPredefinedType(IFCUNITARYCONTROLELEMENTTYPEENUM predefinedType)
    {
        // Stores the reference as given; null clears the value.
        this.predefinedType = predefinedType;
    }

    public IFCUNITARYCONTROLELEMENTTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }
}
