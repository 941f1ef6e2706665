/*
 * Represents an evaporator occurrence as a mutable object that adds a predefined-type field to the
 * inherited energy conversion device attributes. Values are assigned through the nine-argument
 * constructor, the individual setters, or positionally through setAllAttributes. getAllAttributes
 * returns a flat list whose first nine positions use the same layout, so a list it produces can be
 * passed back in to restore those values.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Generated class for schema element <b>IFCEVAPORATOR</b>.
 */
public class IFCEVAPORATOR extends IFCENERGYCONVERSIONDEVICE
{

    /**
     * Stays null until the constructor, setAllAttributes or setPredefinedType sets it; protected,
     * so subclasses can read it directly.
     */
    protected IFCEVAPORATORTYPEENUM predefinedType;

    /**
     * All attributes start null, so they must be supplied afterwards through setters or
     * setAllAttributes.
     */
    public IFCEVAPORATOR()
    {
    }

    /**
     * Arguments follow setAllAttributes indices 0 to 8.
     */
    public IFCEVAPORATOR(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
                               IFCLABEL name, IFCTEXT description, IFCLABEL objectType,
                               IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation,
                               IFCIDENTIFIER tag, IFCEVAPORATORTYPEENUM predefinedType)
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
     * Uses fixed indices 0 to 8 with a cast each. A shorter list throws IndexOutOfBoundsException,
     * and a wrongly typed entry throws ClassCastException once the earlier setters have already
     * applied their values. Null entries are accepted, and entries beyond index 8 have no effect.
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
        setPredefinedType((IFCEVAPORATORTYPEENUM)arr.get(8));
    }

    /**
     * Creates a new list of 37 entries on every call. For example, get(7) is the tag, get(8) the
     * predefined type and get(9) getHasAssignments().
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
        // From here to the end, entries come only from inherited getters; setAllAttributes has no
        // matching index for them, so a round trip keeps only positions 0 to 8.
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

    public void setPredefinedType(IFCEVAPORATORTYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCEVAPORATORTYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }


}
