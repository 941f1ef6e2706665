/*
 * Base structural item: a product with seven positional attributes and one relation list, usable
 * wherever IFCSTRUCTURALACTIVITYASSIGNMENTSELECT is expected. Attributes arrive through the typed
 * constructor or through setAllAttributes, and getAllAttributes returns them in the same order,
 * followed by the relation getters. The relation list is never filled by setAllAttributes; it only
 * changes through its own setter.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCSTRUCTURALITEM extends IFCPRODUCT
implements IFCSTRUCTURALACTIVITYASSIGNMENTSELECT {

    /**
     * Starts null; the getter turns null into an empty list, so readers never receive null from
     * it.
     */
    protected List<IFCRELCONNECTSSTRUCTURALACTIVITY> assignedStructuralActivity = null; /* Inverse */

    public IFCSTRUCTURALITEM() {
    }

    /**
     * Same setter order as the indices 0 to 6 read by setAllAttributes.
     */
    public IFCSTRUCTURALITEM( IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
             IFCLABEL name,
             IFCTEXT description,
             IFCLABEL objectType,
             IFCOBJECTPLACEMENT objectPlacement,
             IFCPRODUCTREPRESENTATION representation
)
    {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setObjectType(objectType);
        this.setObjectPlacement(objectPlacement);
        this.setRepresentation(representation);
    }

    /**
     * Reads indices 0 to 6 only; extra entries are ignored, a shorter list throws
     * IndexOutOfBoundsException, and a mistyped entry throws ClassCastException partway through.
     */
    public void setAllAttributes(List args)
    {
        this.setGlobalId((IFCGLOBALLYUNIQUEID)args.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY)args.get(1));
        this.setName((IFCLABEL)args.get(2));
        this.setDescription((IFCTEXT)args.get(3));
        this.setObjectType((IFCLABEL)args.get(4));
        this.setObjectPlacement((IFCOBJECTPLACEMENT)args.get(5));
        this.setRepresentation((IFCPRODUCTREPRESENTATION)args.get(6));
    }

    /*
     * Return attributes and inverse relations in a same order as
     * that in the schema.
     *
     */
    public List getAllAttributes()
    {
        // The relation list is the last entry, at index 21, after seven attribute values and
        // fourteen other relation getters.
        List attributes = new ArrayList();
    
        attributes.add(this.getGlobalId());
        attributes.add(this.getOwnerHistory());
        attributes.add(this.getName());
        attributes.add(this.getDescription());
        attributes.add(this.getObjectType());
        attributes.add(this.getObjectPlacement());
        attributes.add(this.getRepresentation());
        attributes.add(this.getHasAssignments());
        attributes.add(this.getNests());
        attributes.add(this.getIsNestedBy());
        attributes.add(this.getHasContext());
        attributes.add(this.getIsDecomposedBy());
        attributes.add(this.getDecomposes());
        attributes.add(this.getHasAssociations());
        attributes.add(this.getIsDeclaredBy());
        attributes.add(this.getDeclares());
        attributes.add(this.getIsTypedBy());
        attributes.add(this.getIsDefinedBy());
        attributes.add(this.getReferencedBy());
        attributes.add(this.getPositionedRelativeTo());
        attributes.add(this.getReferencedInStructures());
        attributes.add(this.getAssignedStructuralActivity());

        return attributes;
    }

    /**
     * Stores the reference itself, so later changes the caller makes to that list show through the
     * getter.
     */
    public void setAssignedStructuralActivity(List<IFCRELCONNECTSSTRUCTURALACTIVITY> assignedStructuralActivity)
    {
        this.assignedStructuralActivity = assignedStructuralActivity;
    }

    /* Inverse */
    public List<IFCRELCONNECTSSTRUCTURALACTIVITY> getAssignedStructuralActivity()
    {
        // Collections.emptyList is immutable, so adding to the result when nothing was set throws
        // UnsupportedOperationException; an unset list and an empty one look the same to callers.
        if( this.assignedStructuralActivity == null ) {
            return Collections.emptyList();
        }

        return this.assignedStructuralActivity;
    }
}
