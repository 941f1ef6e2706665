/*
 * Represents an evaporative cooler occurrence as a mutable object that adds a predefined-type
 * field to the inherited energy conversion device attributes. Attributes are filled through the
 * nine-argument constructor, individual setters, or positionally through setAllAttributes.
 * getAllAttributes exposes them as a flat list whose first nine positions match what
 * setAllAttributes reads, so the two methods round-trip those nine values.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Generated class for schema element <b>IFCEVAPORATIVECOOLER</b>.
 */
public class IFCEVAPORATIVECOOLER extends IFCENERGYCONVERSIONDEVICE
{

    /**
     * Null until a constructor, setAllAttributes or setPredefinedType assigns it; protected, so
     * subclasses may access it without the getter.
     */
    protected IFCEVAPORATIVECOOLERTYPEENUM predefinedType;

    /**
     * Leaves every attribute null; callers then supply values through the setters or
     * setAllAttributes.
     */
    public IFCEVAPORATIVECOOLER()
    {
    }

    /**
     * Values are stored in the order setAllAttributes reads them, indices 0 to 8.
     */
    public IFCEVAPORATIVECOOLER(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
                                      IFCLABEL name, IFCTEXT description, IFCLABEL objectType,
                                      IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation,
                                      IFCIDENTIFIER tag, IFCEVAPORATIVECOOLERTYPEENUM predefinedType)
    {
        // The setter calls follow the same order as indices 0 to 8 in setAllAttributes.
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
     * Reads fixed indices 0 to 8 and casts each element. A list of fewer than nine entries throws
     * IndexOutOfBoundsException, and a wrongly typed entry throws ClassCastException after the
     * preceding setters have already run. Null entries are stored as null, and anything after
     * index 8 is ignored.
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
        setPredefinedType((IFCEVAPORATIVECOOLERTYPEENUM)arr.get(8));
    }

    /**
     * Allocates a new list of 37 entries on each call. For example, get(4) is the object type,
     * get(8) the predefined type and get(36) getHasControlElements().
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
        // Entries 9 to 36 are read from inherited getters only; setAllAttributes does not consume
        // them, so a round trip restores only the first nine.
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

    public void setPredefinedType(IFCEVAPORATIVECOOLERTYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCEVAPORATIVECOOLERTYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }


}
