/*
 * Adds two fields to the distribution element: controlElementId, an explicit attribute, and
 * assignedToFlowElement, a relationship vector. The full constructor and setAllAttributes assign
 * eight inherited attributes and then controlElementId, while assignedToFlowElement changes only
 * through its own setter. getAllAttributes returns the nine explicit values at indexes 0 to 8,
 * then eighteen inherited relationship values, then assignedToFlowElement last, for 28 entries in
 * all.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCDISTRIBUTIONCONTROLELEMENT extends IFCDISTRIBUTIONELEMENT {
    /**
     * Null until the full constructor, setAllAttributes or setControlElementId assigns it; it sits
     * at index 8 in both attribute lists.
     */
    protected IFCIDENTIFIER controlElementId;

    /**
     * Starts null and is not filled by either constructor or by setAllAttributes, so
     * getAllAttributes reports null at index 27 until setAssignedToFlowElement is called.
     */
    protected IFCRELFLOWCONTROLELEMENTS_VECTOR assignedToFlowElement = null;

    public IFCDISTRIBUTIONCONTROLELEMENT() {
        super();
    }

    public IFCDISTRIBUTIONCONTROLELEMENT(final IFCGLOBALLYUNIQUEID GlobalId_, final IFCOWNERHISTORY OwnerHistory_,
            final IFCLABEL Name_, final IFCTEXT Description_, final IFCLABEL ObjectType_,
            final IFCOBJECTPLACEMENT ObjectPlacement_, final IFCPRODUCTREPRESENTATION Representation_,
            final IFCIDENTIFIER Tag_, final IFCIDENTIFIER ControlElementId_) {
        super();
        setGlobalId(GlobalId_);
        setOwnerHistory(OwnerHistory_);
        setName(Name_);
        setDescription(Description_);
        setObjectType(ObjectType_);
        setObjectPlacement(ObjectPlacement_);
        setRepresentation(Representation_);
        setTag(Tag_);
        setControlElementId(ControlElementId_);
    }

    /**
     * Needs at least nine entries, with an IFCIDENTIFIER or null at both index 7 and index 8. A
     * shorter list throws once it runs out, after the earlier attributes have already been set.
     */
    @Override
    public void setAllAttributes(final List attributeList) {
        setGlobalId((IFCGLOBALLYUNIQUEID) attributeList.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributeList.get(1));
        setName((IFCLABEL) attributeList.get(2));
        setDescription((IFCTEXT) attributeList.get(3));
        setObjectType((IFCLABEL) attributeList.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) attributeList.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) attributeList.get(6));
        setTag((IFCIDENTIFIER) attributeList.get(7));
        setControlElementId((IFCIDENTIFIER) attributeList.get(8));
    }

    /**
     * The first nine positions mirror setAllAttributes. Passing this result back reassigns the
     * same nine values and ignores indexes 9 to 27, including assignedToFlowElement.
     */
    @Override
    public List getAllAttributes() {
        final List retList = new ArrayList();
        retList.add(getGlobalId());
        retList.add(getOwnerHistory());
        retList.add(getName());
        retList.add(getDescription());
        retList.add(getObjectType());
        retList.add(getObjectPlacement());
        retList.add(getRepresentation());
        retList.add(getTag());
        retList.add(getControlElementId());
        retList.add(getHasAssignments());
        retList.add(getIsDecomposedBy());
        retList.add(getDecomposes());
        retList.add(getHasAssociations());
        retList.add(getIsDefinedBy());
        retList.add(getReferencedBy());
        retList.add(getFillsVoids());
        retList.add(getConnectedTo());
        retList.add(getHasCoverings());
        retList.add(getHasProjections());
        retList.add(getHasStructuralMember());
        retList.add(getReferencedInStructures());
        retList.add(getHasPorts());
        retList.add(getHasOpenings());
        retList.add(getIsConnectionRealization());
        retList.add(getProvidesBoundaries());
        retList.add(getConnectedFrom());
        retList.add(getContainedInStructure());
        retList.add(getAssignedToFlowElement());
        return retList;
    }

    public void setControlElementId(final IFCIDENTIFIER ControlElementId) {
        this.controlElementId = ControlElementId;
    }

    public IFCIDENTIFIER getControlElementId() {
        return this.controlElementId;
    }

    /**
     * Stores the given vector reference as is, so the caller's later changes to that vector show
     * through getAssignedToFlowElement.
     */
    public void setAssignedToFlowElement(final IFCRELFLOWCONTROLELEMENTS_VECTOR assignedToFlowElement) {
        this.assignedToFlowElement = assignedToFlowElement;
    }

    public IFCRELFLOWCONTROLELEMENTS_VECTOR getAssignedToFlowElement() {
        return this.assignedToFlowElement;
    }
}
