/*
 * Models a reinforcing element, adding one steel grade label to the attributes inherited from
 * IFCELEMENTCOMPONENT. setAllAttributes reads nine positional values, and getAllAttributes writes
 * the same nine in order followed by twenty-six values from inherited getters. IFCREINFORCINGBAR
 * overrides both methods, keeps these nine at indices 0 to 8 and places its own attributes after
 * them.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCREINFORCINGELEMENT extends IFCELEMENTCOMPONENT {
    

    /**
     * Visible to subclasses; IFCREINFORCINGBAR also reads and writes it at index 8.
     */
    protected IFCLABEL steelGrade;

    public IFCREINFORCINGELEMENT() {}

    public IFCREINFORCINGELEMENT(final IFCGLOBALLYUNIQUEID globalId, final IFCOWNERHISTORY ownerHistory,
            final IFCLABEL name, final IFCTEXT description, final IFCLABEL objectType,
            final IFCOBJECTPLACEMENT objectPlacement, final IFCPRODUCTREPRESENTATION representation,
            final IFCIDENTIFIER tag, final IFCLABEL steelGrade
    )
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setTag(tag);
        setSteelGrade(steelGrade);
    }

    /**
     * Index 8 is the steel grade. A shorter list throws IndexOutOfBoundsException after the
     * earlier setters have run, an entry of the wrong class throws ClassCastException, and entries
     * past index 8 are ignored.
     */
    @Override
    public void setAllAttributes(final List attrs) {
        setGlobalId((IFCGLOBALLYUNIQUEID) attrs.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attrs.get(1));
        setName((IFCLABEL) attrs.get(2));
        setDescription((IFCTEXT) attrs.get(3));
        setObjectType((IFCLABEL) attrs.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) attrs.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) attrs.get(6));
        setTag((IFCIDENTIFIER) attrs.get(7));
        setSteelGrade((IFCLABEL) attrs.get(8));
    }

    /**
     * Returns thirty-five entries in a new list; setAllAttributes restores only the first nine of
     * them.
     */
    @Override
    public List getAllAttributes() {
        final ArrayList list = new ArrayList();
        list.add(getGlobalId());
        list.add(getOwnerHistory());
        list.add(getName());
        list.add(getDescription());
        list.add(getObjectType());
        list.add(getObjectPlacement());
        list.add(getRepresentation());
        list.add(getTag());
        list.add(getSteelGrade());
        list.add(getHasAssignments());
        list.add(getNests());
        list.add(getIsNestedBy());
        list.add(getHasContext());
        list.add(getIsDecomposedBy());
        list.add(getDecomposes());
        list.add(getHasAssociations());
        list.add(getIsDeclaredBy());
        list.add(getDeclares());
        list.add(getIsTypedBy());
        list.add(getIsDefinedBy());
        list.add(getReferencedBy());
        list.add(getPositionedRelativeTo());
        list.add(getReferencedInStructures());
        list.add(getFillsVoids());
        list.add(getConnectedTo());
        list.add(getIsInterferedByElements());
        list.add(getInterferesElements());
        list.add(getHasProjections());
        list.add(getHasOpenings());
        list.add(getIsConnectionRealization());
        list.add(getProvidesBoundaries());
        list.add(getConnectedFrom());
        list.add(getContainedInStructure());
        list.add(getHasCoverings());
        list.add(getHasSurfaceFeatures());
        return list;
    }

    public void setSteelGrade(final IFCLABEL steelGrade) {
        this.steelGrade = steelGrade;
    }

    public IFCLABEL getSteelGrade() {
        return this.steelGrade;
    }

}
