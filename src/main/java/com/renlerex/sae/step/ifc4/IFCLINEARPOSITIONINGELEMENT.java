/*
 * Represents a product entity with an axis curve and maps its seven settable attributes to and
 * from a positional list. setAllAttributes reads indices 0 to 6 in the same order as the
 * constructor's parameters. getAllAttributes writes those seven first and then sixteen inherited
 * values, for 23 entries in all. Feeding that output back works, because setAllAttributes ignores
 * everything past index 6.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCLINEARPOSITIONINGELEMENT extends IFCPOSITIONINGELEMENT {
    /**
     * The axis is set only through setAxis and appears in neither attribute list, so it is lost
     * when an object is copied through those lists.
     */
    protected IFCCURVE axis = null;

    public IFCLINEARPOSITIONINGELEMENT() {
        super();
    }

    public IFCLINEARPOSITIONINGELEMENT(final IFCGLOBALLYUNIQUEID globalId, final IFCOWNERHISTORY ownerHistory,
            final IFCLABEL name, final IFCTEXT description, final IFCLABEL objectType,
            final IFCOBJECTPLACEMENT objectPlacement, final IFCPRODUCTREPRESENTATION representation) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
    }

    @Override
    public void setAllAttributes(final List allAttributes) {
        // Fewer than seven entries throws IndexOutOfBoundsException, and an entry of the wrong
        // type throws ClassCastException. Null entries are simply stored.
        setGlobalId((IFCGLOBALLYUNIQUEID)     allAttributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)     allAttributes.get(1));
        setName((IFCLABEL)                    allAttributes.get(2));
        setDescription((IFCTEXT)              allAttributes.get(3));
        setObjectType((IFCLABEL)              allAttributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT)         allAttributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION)       	allAttributes.get(6));
    }

    @Override
    public List getAllAttributes() {
        final ArrayList allAttributes = new ArrayList();
        allAttributes.add(getGlobalId());
        allAttributes.add(getOwnerHistory());
        allAttributes.add(getName());
        allAttributes.add(getDescription());
        allAttributes.add(getObjectType());
        allAttributes.add(getObjectPlacement());
        allAttributes.add(getRepresentation());
        // From index 7 onward the entries are output only: setAllAttributes has no step that reads
        // them back.
        allAttributes.add(getHasAssignments());
        allAttributes.add(getNests());
        allAttributes.add(getIsNestedBy());
        allAttributes.add(getHasContext());
        allAttributes.add(getIsDecomposedBy());
        allAttributes.add(getDecomposes());
        allAttributes.add(getHasAssociations());
        allAttributes.add(getIsDeclaredBy());
        allAttributes.add(getDeclares());
        allAttributes.add(getIsTypedBy());
        allAttributes.add(getIsDefinedBy());
        allAttributes.add(getReferencedBy());
        allAttributes.add(getPositionedRelativeTo());
        allAttributes.add(getReferencedInStructures());
        allAttributes.add(getContainedInStructure());
        allAttributes.add(getPositions());
        return allAttributes;
    }

    /**
     * @param axis the axis to set
     */
    public void setAxis(final IFCCURVE axis) {
        this.axis = axis;
    }

}
