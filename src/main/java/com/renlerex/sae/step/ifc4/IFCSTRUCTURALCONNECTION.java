/*
 * Models a structural connection entity: it adds a boundary condition and a list of
 * member-connection relationships to the inherited structural item attributes. Values arrive
 * through the full constructor, through the individual setters, or by position through
 * setAllAttributes. getAllAttributes turns the same state back into a positional list whose first
 * eight slots line up with the slots setAllAttributes reads.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents an IFC ENTITY DEF with the same name in IFC.
 */
public class IFCSTRUCTURALCONNECTION extends IFCSTRUCTURALITEM
{
    protected IFCBOUNDARYCONDITION appliedCondition;

    /**
     * Starts as null until a list is supplied; the getter hides that null behind an empty list,
     * while the setter stores whatever it is given, null included.
     */
    protected List<IFCRELCONNECTSSTRUCTURALMEMBER> connectsStructuralMembers = null;

    /**
     * Default constructor.
     */
    public IFCSTRUCTURALCONNECTION()
    {
        super();
    }

    /**
     * Constructor with all attributes.
     */
    public IFCSTRUCTURALCONNECTION(
        IFCGLOBALLYUNIQUEID globalId,
        IFCOWNERHISTORY ownerHistory,
        IFCLABEL name,
        IFCTEXT description,
        IFCLABEL objectType,
        IFCOBJECTPLACEMENT objectPlacement,
        IFCPRODUCTREPRESENTATION representation,
        IFCBOUNDARYCONDITION appliedCondition
    )
    {
        super();
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setAppliedCondition(appliedCondition);
    }

    /**
     * Fills all attributes.
     */
    @Override
    public void setAllAttributes(List li)
    {
        // Positions 0 to 6 feed the inherited attributes and position 7 the applied condition. A
        // shorter list throws IndexOutOfBoundsException, an element of the wrong type throws
        // ClassCastException, and slots beyond 7 are not read.
        setGlobalId((IFCGLOBALLYUNIQUEID) li.get(0));
        setOwnerHistory((IFCOWNERHISTORY) li.get(1));
        setName((IFCLABEL) li.get(2));
        setDescription((IFCTEXT) li.get(3));
        setObjectType((IFCLABEL) li.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) li.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) li.get(6));
        setAppliedCondition((IFCBOUNDARYCONDITION) li.get(7));
    }

    /**
     * Get all attributes in a List.
     */
    @Override
    public List getAllAttributes()
    {
        List<Object> li = new ArrayList();
        li.add(getGlobalId());
        li.add(getOwnerHistory());
        li.add(getName());
        li.add(getDescription());
        li.add(getObjectType());
        li.add(getObjectPlacement());
        li.add(getRepresentation());
        li.add(getAppliedCondition());
        // After the eight explicit attributes come sixteen relationship lists from the
        // superclasses and this class, for 24 entries in all; setAllAttributes ignores these
        // trailing slots.
        li.add(getHasAssignments());
        li.add(getNests());
        li.add(getIsNestedBy());
        li.add(getHasContext());
        li.add(getIsDecomposedBy());
        li.add(getDecomposes());
        li.add(getHasAssociations());
        li.add(getIsDeclaredBy());
        li.add(getDeclares());
        li.add(getIsTypedBy());
        li.add(getIsDefinedBy());
        li.add(getReferencedBy());
        li.add(getPositionedRelativeTo());
        li.add(getReferencedInStructures());
        li.add(getAssignedStructuralActivity());
        li.add(getConnectsStructuralMembers());
        return li;
    }

    public void setAppliedCondition(IFCBOUNDARYCONDITION attr)
    {
        appliedCondition = attr;
    }

    public IFCBOUNDARYCONDITION getAppliedCondition()
    {
        return appliedCondition;
    }

    public void setConnectsStructuralMembers(List<IFCRELCONNECTSSTRUCTURALMEMBER> obj)
    {
        connectsStructuralMembers = obj;
    }

    public List<IFCRELCONNECTSSTRUCTURALMEMBER> getConnectsStructuralMembers()
    {
        if (connectsStructuralMembers == null) {
            // The shared empty list from Collections is immutable, so adding to the returned value
            // throws UnsupportedOperationException until a real list has been set.
            return Collections.emptyList();
        }
        return connectsStructuralMembers;
    }

}
