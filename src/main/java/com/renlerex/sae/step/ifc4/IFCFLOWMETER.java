/*
 * Holds one flow-meter occurrence as mutable attribute values: a predefinedType of its own plus
 * the attributes kept by IFCFLOWCONTROLLER and the classes above it. Values go in through the full
 * constructor or through setAllAttributes, which fills them from a positional list. They come out
 * through getAllAttributes, which rebuilds such a list in the same order and appends the inherited
 * relationship values, so a list read out can be fed back in.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCFLOWMETER extends IFCFLOWCONTROLLER
{
    /**
     * Stays null after the no-argument constructor and is never checked for null, so null is
     * stored and returned as given.
     */
    protected IFCFLOWMETERTYPEENUM predefinedType;

    /**
     * Constructs an object with null values.
     */
    public IFCFLOWMETER()
    {
    }

    /**
     * Constructs an object with given values.
     */
    public IFCFLOWMETER(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
                        IFCLABEL name, IFCTEXT description, IFCLABEL objectType,
                        IFCOBJECTPLACEMENT objectPlacement,
                        IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag,
                        IFCFLOWMETERTYPEENUM predefinedType)
    {
        // Assigns the nine values in the same order that setAllAttributes reads them; relationship
        // attributes are not parameters and keep whatever state the superclass left.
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
     * Reads only indices 0 to 8, so the longer list from getAllAttributes can be passed straight
     * back and its trailing entries are ignored. A list shorter than nine, or an element of the
     * wrong class, throws partway through with the earlier setters already applied. Null elements
     * pass the casts.
     */
    @Override
    public void setAllAttributes(List all)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID)all.get(0));
        setOwnerHistory((IFCOWNERHISTORY)all.get(1));
        setName((IFCLABEL)all.get(2));
        setDescription((IFCTEXT)all.get(3));
        setObjectType((IFCLABEL)all.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT)all.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION)all.get(6));
        setTag((IFCIDENTIFIER)all.get(7));
        setPredefinedType((IFCFLOWMETERTYPEENUM)all.get(8));
    }

    /**
     * Returns a new 37-entry list. Indices 0 to 8 match setAllAttributes, with predefinedType at
     * 8, and indices 9 to 36 hold getHasAssignments through getHasControlElements; inserting or
     * moving an entry shifts every later index for callers that read by position.
     */
    @Override
    public List getAllAttributes()
    {
        List attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getObjectType());
        attributes.add(getObjectPlacement());
        attributes.add(getRepresentation());
        attributes.add(getTag());
        attributes.add(getPredefinedType());
        attributes.add(getHasAssignments());
        attributes.add(getNests());
        attributes.add(getIsNestedBy());
        attributes.add(getHasContext());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getIsDeclaredBy());
        attributes.add(getDeclares());
        attributes.add(getIsTypedBy());
        attributes.add(getIsDefinedBy());
        attributes.add(getReferencedBy());
        attributes.add(getPositionedRelativeTo());
        attributes.add(getReferencedInStructures());
        attributes.add(getFillsVoids());
        attributes.add(getConnectedTo());
        attributes.add(getIsInterferedByElements());
        attributes.add(getInterferesElements());
        attributes.add(getHasProjections());
        attributes.add(getHasOpenings());
        attributes.add(getIsConnectionRealization());
        attributes.add(getProvidesBoundaries());
        attributes.add(getConnectedFrom());
        attributes.add(getContainedInStructure());
        attributes.add(getHasCoverings());
        attributes.add(getHasSurfaceFeatures());
        attributes.add(getHasPorts());
        attributes.add(getHasControlElements());
        return attributes;
    }

    public void setPredefinedType(IFCFLOWMETERTYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCFLOWMETERTYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }

}
