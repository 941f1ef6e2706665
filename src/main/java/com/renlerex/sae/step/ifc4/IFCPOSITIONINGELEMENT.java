/*
 * Models a product that carries two relation lists of its own in addition to the inherited product
 * attributes. The constructor and setAllAttributes set only the seven explicit attributes, in the
 * same order at indices 0 to 6. The two lists are filled only through setContainedInStructure and
 * setPositions. getAllAttributes returns 23 values and ends with those two lists.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//= ENTITY
/**
* A product that positions other elements; it may be contained in a spatial structure.
*/
public class IFCPOSITIONINGELEMENT
    extends IFCPRODUCT
{

    //= ATTRIBUTES

    protected List<IFCRELCONTAINEDINSPATIALSTRUCTURE> containedInStructure = null;
    /**
     * Like containedInStructure, this starts null and reads back as an empty list until set.
     */
    protected List<IFCRELPOSITIONS> positions = null;

    //= CONSTRUCTORS

    public IFCPOSITIONINGELEMENT() {
    }
    
    /**
     * Argument order equals the index order used by setAllAttributes.
     */
    public IFCPOSITIONINGELEMENT(IFCGLOBALLYUNIQUEID inGlobalId, IFCOWNERHISTORY inOwnerHistory, IFCLABEL inName, IFCTEXT inDescription, IFCLABEL inObjectType, IFCOBJECTPLACEMENT inObjectPlacement, IFCPRODUCTREPRESENTATION inRepresentation) {
        setGlobalId(inGlobalId);
        setOwnerHistory(inOwnerHistory);
        setName(inName);
        setDescription(inDescription);
        setObjectType(inObjectType);
        setObjectPlacement(inObjectPlacement);
        setRepresentation(inRepresentation);
    }
    
    //= METHODS
    
    @Override
    public void setAllAttributes(List inParameters)
    {
        // Indices beyond 6 are ignored, so the 23-entry list from getAllAttributes can be passed
        // back; only its first seven entries take effect.
        setGlobalId((IFCGLOBALLYUNIQUEID)inParameters.get(0));
        setOwnerHistory((IFCOWNERHISTORY)inParameters.get(1));
        setName((IFCLABEL)inParameters.get(2));
        setDescription((IFCTEXT)inParameters.get(3));
        setObjectType((IFCLABEL)inParameters.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT)inParameters.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION)inParameters.get(6));
    }

    @Override
    public List getAllAttributes()
    {
        List<Object> attributes = new ArrayList<Object>();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getObjectType());
        attributes.add(getObjectPlacement());
        attributes.add(getRepresentation());
        attributes.add(getHasAssignments());
        attributes.add(getNests());
        attributes.add(getIsNestedBy());
        attributes.add(getHasContext());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getIsDeclaredBy());
        attributes.add(getDeclares());
        attributes.add(getIsTypedBy());
        attributes.add(getIsDefinedBy());
        attributes.add(getReferencedBy());
        attributes.add(getPositionedRelativeTo());
        attributes.add(getReferencedInStructures());
        // These two own lists land at indices 21 and 22.
        attributes.add(getContainedInStructure());
        attributes.add(getPositions());
        return attributes;
    }

    public void setContainedInStructure(List<IFCRELCONTAINEDINSPATIALSTRUCTURE> inContainedInStructure) {
        containedInStructure = inContainedInStructure;
    }
    
    /**
     * Null-safe read: an immutable empty list while unset, the stored list once set.
     */
    public List<IFCRELCONTAINEDINSPATIALSTRUCTURE> getContainedInStructure() {
        if (containedInStructure == null) {
            return Collections.emptyList();
        }
        else {
            return containedInStructure;
        }
    }
    
    public void setPositions(List<IFCRELPOSITIONS> inPositions) {
        positions = inPositions;
    }
    
    /**
     * Same rule as getContainedInStructure, and the result is not a copy.
     */
    public List<IFCRELPOSITIONS> getPositions() {
        if (positions == null) {
            return Collections.emptyList();
        }
        else {
            return positions;
        }
    }



}
