/*
 * Holds a structural curve reaction entity: nine attributes set through inherited setters plus its
 * own predefined type. The entity is filled either by the typed constructor or positionally by
 * setAllAttributes from an argument list. getAllAttributes hands back the same ten values at
 * indices 0 to 9, then fifteen relation getters, so code that reads or writes this entity by
 * position relies on that shared order. Nothing is validated on either path, and nulls are stored
 * and returned as given.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALCURVEREACTION extends IFCSTRUCTURALREACTION
{
    /**
     * The class's own attribute, at position 9 in both setAllAttributes and getAllAttributes; it
     * stays null until a setter or constructor assigns it.
     */
    protected IFCSTRUCTURALCURVEACTIVITYTYPEENUM predefinedType;

    /**
     * Leaves every attribute null so that setAllAttributes can fill the object afterwards.
     */
    public IFCSTRUCTURALCURVEREACTION()
    {
    }

    /**
     * Calls the setters in the same order as the argument positions in setAllAttributes, so both
     * ways of building the object give the same state.
     */
    public IFCSTRUCTURALCURVEREACTION( IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
                   IFCLABEL name,
                   IFCTEXT description,
                   IFCLABEL objectType,
                   IFCOBJECTPLACEMENT objectPlacement,
                   IFCPRODUCTREPRESENTATION representation,
                   IFCSTRUCTURALLOAD appliedLoad,
                   IFCGLOBALORLOCALENUM globalOrLocal,
                   IFCSTRUCTURALCURVEACTIVITYTYPEENUM predefinedType
)
    {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setObjectType(objectType);
        this.setObjectPlacement(objectPlacement);
        this.setRepresentation(representation);
        this.setAppliedLoad(appliedLoad);
        this.setGlobalOrLocal(globalOrLocal);
        this.setPredefinedType(predefinedType);
    }

    /**
     * Needs at least ten entries; a shorter list makes List.get throw IndexOutOfBoundsException,
     * and an entry of the wrong class throws ClassCastException at its cast after the earlier
     * setters have already run. Null entries pass every cast.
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
        this.setAppliedLoad((IFCSTRUCTURALLOAD)args.get(7));
        this.setGlobalOrLocal((IFCGLOBALORLOCALENUM)args.get(8));
        this.setPredefinedType((IFCSTRUCTURALCURVEACTIVITYTYPEENUM)args.get(9));
    }

    /*
     * Return attributes and inverse relations in a same order as
     * that in the schema.
     *
     */
    public List getAllAttributes()
    {
        // A new list is built on each call, so callers may change it without touching this object;
        // for example the predefined type lands at index 9 and getAssignedToStructuralItem at
        // index 24.
        List attributes = new ArrayList();
    
        attributes.add(this.getGlobalId());
        attributes.add(this.getOwnerHistory());
        attributes.add(this.getName());
        attributes.add(this.getDescription());
        attributes.add(this.getObjectType());
        attributes.add(this.getObjectPlacement());
        attributes.add(this.getRepresentation());
        attributes.add(this.getAppliedLoad());
        attributes.add(this.getGlobalOrLocal());
        attributes.add(this.getPredefinedType());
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
        attributes.add(this.getAssignedToStructuralItem());

        return attributes;
    }

    public void setPredefinedType(IFCSTRUCTURALCURVEACTIVITYTYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCSTRUCTURALCURVEACTIVITYTYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }
}
