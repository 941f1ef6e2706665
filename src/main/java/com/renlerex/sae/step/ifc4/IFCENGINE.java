/*
 * Represents an engine occurrence as a mutable object that adds one predefined-type field to the
 * attributes inherited from the energy conversion device superclass. Values go in through the
 * nine-argument constructor, the individual setters, or positionally through setAllAttributes.
 * getAllAttributes returns them as one flat list. Its first nine positions match the ones
 * setAllAttributes reads, so that list can be passed straight back in.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Generated class for schema element <b>IFCENGINE</b>.
 */
public class IFCENGINE extends IFCENERGYCONVERSIONDEVICE
{

    /**
     * Holds null until the constructor, setAllAttributes or setPredefinedType assigns it; being
     * protected, subclasses can read it directly.
     */
    protected IFCENGINETYPEENUM predefinedType;

    /**
     * Leaves every attribute null, so values have to be supplied afterwards through the setters or
     * setAllAttributes.
     */
    public IFCENGINE()
    {
    }

    /**
     * Arguments are stored in the same order as setAllAttributes indices 0 to 8.
     */
    public IFCENGINE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
                           IFCLABEL name, IFCTEXT description, IFCLABEL objectType,
                           IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation,
                           IFCIDENTIFIER tag, IFCENGINETYPEENUM predefinedType)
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

    /**
     * Reads indices 0 to 8 by fixed position and casts each one. A list shorter than nine throws
     * IndexOutOfBoundsException, and a wrong element class throws ClassCastException after the
     * earlier setters have already run. Null elements pass through unchanged, and entries beyond
     * index 8 are ignored.
     */
    @Override
	public void setAllAttributes(List arr)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID)arr.get(0));
        setOwnerHistory((IFCOWNERHISTORY)arr.get(1));
        setName((IFCLABEL)arr.get(2));
        setDescription((IFCTEXT)arr.get(3));
        setObjectType((IFCLABEL)arr.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT)arr.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION)arr.get(6));
        setTag((IFCIDENTIFIER)arr.get(7));
        setPredefinedType((IFCENGINETYPEENUM)arr.get(8));
    }

    /**
     * Builds a fresh list of 37 entries on every call, so changing it does not reorder this
     * object's fields. For example, getAllAttributes().get(8) is the predefined type and get(9) is
     * getHasAssignments().
     */
    @Override
	public List getAllAttributes()
    {
        ArrayList arr = new ArrayList();
        arr.add(getGlobalId());
        arr.add(getOwnerHistory());
        arr.add(getName());
        arr.add(getDescription());
        arr.add(getObjectType());
        arr.add(getObjectPlacement());
        arr.add(getRepresentation());
        arr.add(getTag());
        arr.add(getPredefinedType());
        // Positions 9 to 36 come only from inherited getters and have no counterpart in
        // setAllAttributes, so feeding this list back restores just the first nine.
        arr.add(getHasAssignments());
        arr.add(getNests());
        arr.add(getIsNestedBy());
        arr.add(getHasContext());
        arr.add(getIsDecomposedBy());
        arr.add(getDecomposes());
        arr.add(getHasAssociations());
        arr.add(getIsDeclaredBy());
        arr.add(getDeclares());
        arr.add(getIsTypedBy());
        arr.add(getIsDefinedBy());
        arr.add(getReferencedBy());
        arr.add(getPositionedRelativeTo());
        arr.add(getReferencedInStructures());
        arr.add(getFillsVoids());
        arr.add(getConnectedTo());
        arr.add(getIsInterferedByElements());
        arr.add(getInterferesElements());
        arr.add(getHasProjections());
        arr.add(getHasOpenings());
        arr.add(getIsConnectionRealization());
        arr.add(getProvidesBoundaries());
        arr.add(getConnectedFrom());
        arr.add(getContainedInStructure());
        arr.add(getHasCoverings());
        arr.add(getHasSurfaceFeatures());
        arr.add(getHasPorts());
        arr.add(getHasControlElements());
        return arr;
    }

    public void setPredefinedType(IFCENGINETYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCENGINETYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }


}
