/*
 * Holds an equipment element's attributes plus its predefined type and converts them to and from a
 * positional list. The constructor and setAllAttributes assign the same nine values in one order:
 * eight through inherited setters, then predefinedType. getAllAttributes returns 37 entries: the
 * nine at indices 0 to 8, then 28 values from inherited getters, ending with
 * getHasControlElements. setAllAttributes reads only indices 0 to 8, so a list from
 * getAllAttributes can be passed back in, but its later entries are dropped.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Partial implementation of IfcUnitaryEquipment entity from the Ifc4 specification.
 */
public class IFCUNITARYEQUIPMENT extends IFCENERGYCONVERSIONDEVICE
{
    /**
     * Null until set, and the getter returns null in that case.
     */
    protected IFCUNITARYEQUIPMENTTYPEENUM predefinedType;

    public IFCUNITARYEQUIPMENT()
    {
    }

    /**
     * Runs the same setter sequence as setAllAttributes, so an object built either way ends in the
     * same state.
     */
    public IFCUNITARYEQUIPMENT(
        IFCGLOBALLYUNIQUEID globalId,
        IFCOWNERHISTORY ownerHistory,
        IFCLABEL name,
        IFCTEXT description,
        IFCLABEL objectType,
        IFCOBJECTPLACEMENT objectPlacement,
        IFCPRODUCTREPRESENTATION representation,
        IFCIDENTIFIER tag,
        IFCUNITARYEQUIPMENTTYPEENUM predefinedType)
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
        // Casts each of indices 0 to 8 to the expected type. With a standard list, a list with
        // fewer than nine entries throws IndexOutOfBoundsException, and a mismatched entry throws
        // ClassCastException.
        setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
        setOwnerHistory((IFCOWNERHISTORY)list.get(1));
        setName((IFCLABEL)list.get(2));
        setDescription((IFCTEXT)list.get(3));
        setObjectType((IFCLABEL)list.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT)list.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION)list.get(6));
        setTag((IFCIDENTIFIER)list.get(7));
        setPredefinedType((IFCUNITARYEQUIPMENTTYPEENUM)list.get(8));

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
        // Index 9 onward is filled only from inherited getters and has no matching step in
        // setAllAttributes.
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
        list.add(getHasControlElements());
        return(list);
    }

    /**
     * Keeps the reference as passed, null included.
     */
    public void setPredefinedType(IFCUNITARYEQUIPMENTTYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCUNITARYEQUIPMENTTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }
}
