/*
 * Holds an element's attributes plus its predefined type and converts them to and from a
 * positional list. The constructor and setAllAttributes assign the same nine values in the same
 * order: eight through inherited setters, then predefinedType through this class's setter.
 * getAllAttributes returns 37 entries: those nine at indices 0 to 8, then 28 values read only
 * through inherited getters, ending with getAssignedToFlowElement. Only the first nine are read
 * back, so the extra entries are lost when the list is passed straight back in.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Partial implementation of IfcUnitaryControlElement entity from the Ifc4 specification.
 */
public class IFCUNITARYCONTROLELEMENT extends IFCDISTRIBUTIONCONTROLELEMENT
{
    /**
     * Null until set, and the getter then returns null as well.
     */
    protected IFCUNITARYCONTROLELEMENTTYPEENUM predefinedType;

    public IFCUNITARYCONTROLELEMENT()
    {
    }

    /**
     * Calls the setters in the same order as setAllAttributes, so both ways of building the object
     * give the same state.
     */
    public IFCUNITARYCONTROLELEMENT(
        IFCGLOBALLYUNIQUEID globalId,
        IFCOWNERHISTORY ownerHistory,
        IFCLABEL name,
        IFCTEXT description,
        IFCLABEL objectType,
        IFCOBJECTPLACEMENT objectPlacement,
        IFCPRODUCTREPRESENTATION representation,
        IFCIDENTIFIER tag,
        IFCUNITARYCONTROLELEMENTTYPEENUM predefinedType)
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setTag(tag);
        setPredefinedType(predefinedType);
    }

    @Override
    public void setAllAttributes(List list)
    {
        // Reads indices 0 to 8 in the order getAllAttributes writes them. With a standard list, a
        // shorter list throws IndexOutOfBoundsException, and a value of another type throws
        // ClassCastException.
        setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
        setOwnerHistory((IFCOWNERHISTORY)list.get(1));
        setName((IFCLABEL)list.get(2));
        setDescription((IFCTEXT)list.get(3));
        setObjectType((IFCLABEL)list.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT)list.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION)list.get(6));
        setTag((IFCIDENTIFIER)list.get(7));
        setPredefinedType((IFCUNITARYCONTROLELEMENTTYPEENUM)list.get(8));

    }

    @Override
    public List getAllAttributes()
    {

        ArrayList list = new ArrayList();
        list.add(getGlobalId());
        list.add(getOwnerHistory());
        list.add(getName());
        list.add(getDescription());
        list.add(getObjectType());
        list.add(getObjectPlacement());
        list.add(getRepresentation());
        list.add(getTag());
        list.add(getPredefinedType());
        // From index 9 onward the values come from inherited getters that setAllAttributes never
        // reads.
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
        list.add(getReferencedBy());
        list.add(getPositionedRelativeTo());
        list.add(getReferencedInStructures());
        list.add(getFillsVoids());
        list.add(getConnectedTo());
        list.add(getIsInterferedByElements());
        list.add(getInterferesElements());
        list.add(getHasProjections());
        list.add(getHasOpenings());
        list.add(getIsConnectionRealization());
        list.add(getProvidesBoundaries());
        list.add(getConnectedFrom());
        list.add(getContainedInStructure());
        list.add(getHasCoverings());
        list.add(getHasSurfaceFeatures());
        list.add(getHasPorts());
        list.add(getAssignedToFlowElement());
        return(list);
    }

    /**
     * Stores the reference as given; null is accepted.
     */
    public void setPredefinedType(IFCUNITARYCONTROLELEMENTTYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCUNITARYCONTROLELEMENTTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }
}
