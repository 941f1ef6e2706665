/*
 * Carries a grid's placement data plus three vectors of axes, named U, V and W. Seven attributes
 * go through setters inherited from IFCPRODUCT. The constructor, setAllAttributes and
 * getAllAttributes all use one positional order for the ten explicit attributes, so a list
 * produced by getAllAttributes can be fed back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCGRID extends IFCPRODUCT
{

    public IFCGRID()
    {

    }

    public IFCGRID(IFCGLOBALLYUNIQUEID GlobalId, IFCOWNERHISTORY OwnerHistory, IFCLABEL Name, IFCTEXT Description, IFCLABEL ObjectType, IFCOBJECTPLACEMENT ObjectPlacement, IFCPRODUCTREPRESENTATION Representation, IFCGRIDAXIS_VECTOR UAxes, IFCGRIDAXIS_VECTOR VAxes, IFCGRIDAXIS_VECTOR WAxes)
    {
        setGlobalId(GlobalId);
        setOwnerHistory(OwnerHistory);
        setName(Name);
        setDescription(Description);
        setObjectType(ObjectType);
        setObjectPlacement(ObjectPlacement);
        setRepresentation(Representation);
        setUAxes(UAxes);
        setVAxes(VAxes);
        setWAxes(WAxes);

    }

    /**
     * Needs at least ten entries and reads indices 0 to 9; later entries, such as the trailing
     * values from getAllAttributes, are ignored. A null axis entry replaces the default empty
     * vector with null.
     */
    public void setAllAttributes(List v)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID)v.get(0));
        setOwnerHistory((IFCOWNERHISTORY)v.get(1));
        setName((IFCLABEL)v.get(2));
        setDescription((IFCTEXT)v.get(3));
        setObjectType((IFCLABEL)v.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT)v.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION)v.get(6));
        setUAxes((IFCGRIDAXIS_VECTOR)v.get(7));
        setVAxes((IFCGRIDAXIS_VECTOR)v.get(8));
        setWAxes((IFCGRIDAXIS_VECTOR)v.get(9));

    }

    /**
     * Returns seventeen entries: the ten explicit attributes at 0 to 9, six inherited values at 10
     * to 15, and containedInStructure at 16.
     */
    public List getAllAttributes()
    {
        List v = new ArrayList();

        v.add(getGlobalId());
        v.add(getOwnerHistory());
        v.add(getName());
        v.add(getDescription());
        v.add(getObjectType());
        v.add(getObjectPlacement());
        v.add(getRepresentation());
        v.add(getUAxes());
        v.add(getVAxes());
        v.add(getWAxes());

        v.add(getHasAssignments());
        v.add(getIsDecomposedBy());
        v.add(getDecomposes());
        v.add(getHasAssociations());
        v.add(getIsDefinedBy());
        v.add(getReferencedBy());

        v.add(getContainedInStructure());

        return v;
    }

    /**
     * Each axis vector starts empty rather than null, so a grid built with the no-argument
     * constructor reports empty axis lists.
     */
    protected IFCGRIDAXIS_VECTOR uAxes = new IFCGRIDAXIS_VECTOR();
    public void setUAxes(IFCGRIDAXIS_VECTOR uAxes1)
    {
        uAxes = uAxes1;
    }
    public IFCGRIDAXIS_VECTOR getUAxes()
    {
        return uAxes;
    }

    protected IFCGRIDAXIS_VECTOR vAxes = new IFCGRIDAXIS_VECTOR();
    public void setVAxes(IFCGRIDAXIS_VECTOR vAxes1)
    {
        vAxes = vAxes1;
    }
    public IFCGRIDAXIS_VECTOR getVAxes()
    {
        return vAxes;
    }

    protected IFCGRIDAXIS_VECTOR wAxes = new IFCGRIDAXIS_VECTOR();
    public void setWAxes(IFCGRIDAXIS_VECTOR wAxes1)
    {
        wAxes = wAxes1;
    }
    public IFCGRIDAXIS_VECTOR getWAxes()
    {
        return wAxes;
    }

    /**
     * Null until setContainedInStructure runs; neither the constructors nor setAllAttributes set
     * it.
     */
    protected IFCRELCONTAINEDINSPATIALSTRUCTURE_VECTOR containedInStructure = null;
    public void setContainedInStructure(IFCRELCONTAINEDINSPATIALSTRUCTURE_VECTOR containedInStructure1)
    {
        containedInStructure = containedInStructure1;
    }
    public IFCRELCONTAINEDINSPATIALSTRUCTURE_VECTOR getContainedInStructure()
    {
        return containedInStructure;
    }

}
