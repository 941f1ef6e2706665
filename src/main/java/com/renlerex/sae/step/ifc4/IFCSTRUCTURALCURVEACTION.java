/*
 * Models a structural action applied along a curve, adding a projected-or-true-length flag and a
 * curve activity type to the attributes inherited from the structural action. setAllAttributes and
 * getAllAttributes agree on the first twelve positions, so a list produced by one can be fed back
 * into the other to copy or rebuild the object.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents an IFC ENTITY DEF with the same name in IFC.
 */
public class IFCSTRUCTURALCURVEACTION extends IFCSTRUCTURALACTION
{
    /**
     * Set only through setProjectedOrTrue, from the constructor or from slot 10 in
     * setAllAttributes; no default is applied, so it stays null until then.
     */
    protected IFCPROJECTEDORTRUELENGTHENUM projectedOrTrue;

    protected IFCSTRUCTURALCURVEACTIVITYTYPEENUM predefinedType;

    /**
     * Default constructor.
     */
    public IFCSTRUCTURALCURVEACTION()
    {
        super();
    }

    /**
     * Constructor with all attributes.
     */
    public IFCSTRUCTURALCURVEACTION(
        IFCGLOBALLYUNIQUEID globalId,
        IFCOWNERHISTORY ownerHistory,
        IFCLABEL name,
        IFCTEXT description,
        IFCLABEL objectType,
        IFCOBJECTPLACEMENT objectPlacement,
        IFCPRODUCTREPRESENTATION representation,
        IFCSTRUCTURALLOAD appliedLoad,
        IFCGLOBALORLOCALENUM globalOrLocal,
        IFCBOOLEAN destabilizingLoad,
        IFCPROJECTEDORTRUELENGTHENUM projectedOrTrue,
        IFCSTRUCTURALCURVEACTIVITYTYPEENUM predefinedType
    )
    {
        // Every attribute goes through its setter rather than the field, so the constructor stores
        // exactly what setAllAttributes would store for the same values in positions 0 to 11.
        super();
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setAppliedLoad(appliedLoad);
        setGlobalOrLocal(globalOrLocal);
        setDestabilizingLoad(destabilizingLoad);
        setProjectedOrTrue(projectedOrTrue);
        setPredefinedType(predefinedType);
    }

    /**
     * Fills all attributes.
     */
    @Override
    public void setAllAttributes(List li)
    {
        // Slots 7 to 9 carry the inherited action attributes and slots 10 and 11 this class's own.
        // Any slot may hold null, which casts without error and leaves that attribute null.
        setGlobalId((IFCGLOBALLYUNIQUEID) li.get(0));
        setOwnerHistory((IFCOWNERHISTORY) li.get(1));
        setName((IFCLABEL) li.get(2));
        setDescription((IFCTEXT) li.get(3));
        setObjectType((IFCLABEL) li.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) li.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) li.get(6));
        setAppliedLoad((IFCSTRUCTURALLOAD) li.get(7));
        setGlobalOrLocal((IFCGLOBALORLOCALENUM) li.get(8));
        setDestabilizingLoad((IFCBOOLEAN) li.get(9));
        setProjectedOrTrue((IFCPROJECTEDORTRUELENGTHENUM) li.get(10));
        setPredefinedType((IFCSTRUCTURALCURVEACTIVITYTYPEENUM) li.get(11));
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
        li.add(getAppliedLoad());
        li.add(getGlobalOrLocal());
        li.add(getDestabilizingLoad());
        li.add(getProjectedOrTrue());
        li.add(getPredefinedType());
        // The fifteen relationship getters that follow make 27 entries in all; unlike the
        // connection and member classes, the last one is getAssignedToStructuralItem.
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
        li.add(getAssignedToStructuralItem());
        return li;
    }

    public void setProjectedOrTrue(IFCPROJECTEDORTRUELENGTHENUM attr)
    {
        projectedOrTrue = attr;
    }

    public IFCPROJECTEDORTRUELENGTHENUM getProjectedOrTrue()
    {
        return projectedOrTrue;
    }

    /**
     * Accepts only the nine shared constants of IFCSTRUCTURALCURVEACTIVITYTYPEENUM or null, since
     * that class's constructor is private.
     */
    public void setPredefinedType(IFCSTRUCTURALCURVEACTIVITYTYPEENUM attr)
    {
        predefinedType = attr;
    }

    public IFCSTRUCTURALCURVEACTIVITYTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }

}
