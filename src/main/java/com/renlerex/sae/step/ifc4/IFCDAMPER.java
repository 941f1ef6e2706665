/*
 * Holds one damper occurrence as a flow controller and adds a predefined damper kind to the
 * attributes it inherits. The full constructor and setAllAttributes both fill the same nine values
 * through setters. getAllAttributes returns those nine in the same order and then appends the
 * inherited relationship lists. Because both methods use one positional order, the list that
 * getAllAttributes builds can be passed back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCDAMPER extends IFCFLOWCONTROLLER
{
    /**
     * Stays null until it is set, and no setter checks it, so a null argument is stored as given.
     */
    protected IFCDAMPERTYPEENUM predefinedType;
    
    public IFCDAMPER()
    {
    }
    
    public IFCDAMPER(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCDAMPERTYPEENUM predefinedType)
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
     * Reads entries by position: 0 global id, 1 owner history, 2 name, 3 description, 4 object
     * type, 5 placement, 6 representation, 7 tag, 8 predefined type. A list shorter than nine
     * throws IndexOutOfBoundsException, and a wrong class throws ClassCastException at its cast.
     * Either way the earlier setters have already run.
     */
    @Override
    public void setAllAttributes(List fields)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID)fields.get(0));
        setOwnerHistory((IFCOWNERHISTORY)fields.get(1));
        setName((IFCLABEL)fields.get(2));
        setDescription((IFCTEXT)fields.get(3));
        setObjectType((IFCLABEL)fields.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT)fields.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION)fields.get(6));
        setTag((IFCIDENTIFIER)fields.get(7));
        setPredefinedType((IFCDAMPERTYPEENUM)fields.get(8));
    }
    
    /**
     * Returns a new list of 37 entries: the nine settable values at indices 0 to 8, then 28
     * inherited relationship getters. setAllAttributes ignores those extra entries.
     */
    @Override
    public List getAllAttributes()
    {
        List res = new ArrayList();
        res.add(getGlobalId());
        res.add(getOwnerHistory());
        res.add(getName());
        res.add(getDescription());
        res.add(getObjectType());
        res.add(getObjectPlacement());
        res.add(getRepresentation());
        res.add(getTag());
        res.add(getPredefinedType());
        res.add(getHasAssignments());
        res.add(getNests());
        res.add(getIsNestedBy());
        res.add(getHasContext());
        res.add(getIsDecomposedBy());
        res.add(getDecomposes());
        res.add(getHasAssociations());
        res.add(getIsDeclaredBy());
        res.add(getDeclares());
        res.add(getIsTypedBy());
        res.add(getIsDefinedBy());
        res.add(getReferencedBy());
        res.add(getPositionedRelativeTo());
        res.add(getReferencedInStructures());
        res.add(getFillsVoids());
        res.add(getConnectedTo());
        res.add(getIsInterferedByElements());
        res.add(getInterferesElements());
        res.add(getHasProjections());
        res.add(getHasOpenings());
        res.add(getIsConnectionRealization());
        res.add(getProvidesBoundaries());
        res.add(getConnectedFrom());
        res.add(getContainedInStructure());
        res.add(getHasCoverings());
        res.add(getHasSurfaceFeatures());
        res.add(getHasPorts());
        res.add(getHasControlElements());
        return res;
    }
    
    public void setPredefinedType(IFCDAMPERTYPEENUM newPredefinedType)
    {
        predefinedType = newPredefinedType;
    }
    
    public IFCDAMPERTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }
}
