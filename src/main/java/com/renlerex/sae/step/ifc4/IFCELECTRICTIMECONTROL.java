/*
 * Holds the data of an electric time control occurrence by adding a predefined control type to
 * what IFCFLOWCONTROLLER already carries. The nine-argument constructor and setAllAttributes
 * accept the same values in the same positional order. getAllAttributes returns them first in that
 * order, followed by inherited relationship values. The positions form the contract between these
 * methods, so changing one means changing the others to match.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCELECTRICTIMECONTROL extends IFCFLOWCONTROLLER
{
    /**
     * Sets nothing; predefinedType stays null until setPredefinedType or setAllAttributes supplies
     * it.
     */
    public IFCELECTRICTIMECONTROL()
    {
    }

    /**
     * Any argument may be null; each goes straight to its setter in the order matching
     * setAllAttributes indices 0 to 8.
     */
    public IFCELECTRICTIMECONTROL(IFCGLOBALLYUNIQUEID GlobalId, 
        IFCOWNERHISTORY OwnerHistory, 
        IFCLABEL Name, 
        IFCTEXT Description, 
        IFCLABEL ObjectType, 
        IFCOBJECTPLACEMENT ObjectPlacement, 
        IFCPRODUCTREPRESENTATION Representation, 
        IFCIDENTIFIER Tag, 
        IFCELECTRICTIMECONTROLTYPEENUM PredefinedType)
    {

        this.setGlobalId(GlobalId);
        this.setOwnerHistory(OwnerHistory);
        this.setName(Name);
        this.setDescription(Description);
        this.setObjectType(ObjectType);
        this.setObjectPlacement(ObjectPlacement);
        this.setRepresentation(Representation);
        this.setTag(Tag);
        this.setPredefinedType(PredefinedType);
    }

    /**
     * Needs at least nine entries: GlobalId at index 0 through PredefinedType at index 8. A
     * shorter list throws IndexOutOfBoundsException and a wrongly typed entry throws
     * ClassCastException midway, so setters before the failing index have already run. Entries
     * past index 8 are ignored, so getAllAttributes output fed back in restores only these nine
     * values.
     */
    public void setAllAttributes(List attributes)
    {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        this.setName((IFCLABEL) attributes.get(2));
        this.setDescription((IFCTEXT) attributes.get(3));
        this.setObjectType((IFCLABEL) attributes.get(4));
        this.setObjectPlacement((IFCOBJECTPLACEMENT) attributes.get(5));
        this.setRepresentation((IFCPRODUCTREPRESENTATION) attributes.get(6));
        this.setTag((IFCIDENTIFIER) attributes.get(7));
        this.setPredefinedType((IFCELECTRICTIMECONTROLTYPEENUM) attributes.get(8));
    }

    /**
     * Returns a new 37-entry list. Indices 0 to 8 mirror setAllAttributes, and indices 9 to 36
     * hold the inherited relationship getters from HasAssignments to HasControlElements. Nulls are
     * kept in place so the positions never shift.
     */
    public List getAllAttributes()
    {
        ArrayList attributes = new ArrayList();
        attributes.add(this.getGlobalId());
        attributes.add(this.getOwnerHistory());
        attributes.add(this.getName());
        attributes.add(this.getDescription());
        attributes.add(this.getObjectType());
        attributes.add(this.getObjectPlacement());
        attributes.add(this.getRepresentation());
        attributes.add(this.getTag());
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
        attributes.add(this.getFillsVoids());
        attributes.add(this.getConnectedTo());
        attributes.add(this.getIsInterferedByElements());
        attributes.add(this.getInterferesElements());
        attributes.add(this.getHasProjections());
        attributes.add(this.getHasOpenings());
        attributes.add(this.getIsConnectionRealization());
        attributes.add(this.getProvidesBoundaries());
        attributes.add(this.getConnectedFrom());
        attributes.add(this.getContainedInStructure());
        attributes.add(this.getHasCoverings());
        attributes.add(this.getHasSurfaceFeatures());
        attributes.add(this.getHasPorts());
        attributes.add(this.getHasControlElements());
        return attributes;
    }

    public void setPredefinedType(IFCELECTRICTIMECONTROLTYPEENUM PredefinedType)
    {
        this.predefinedType = PredefinedType;
    }

    public IFCELECTRICTIMECONTROLTYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }

    /**
     * Within this class it is written only by setPredefinedType; subclasses can also reach it
     * because it is protected.
     */
    protected IFCELECTRICTIMECONTROLTYPEENUM predefinedType;
}
