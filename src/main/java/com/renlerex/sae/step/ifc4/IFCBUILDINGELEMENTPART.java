/*
 * Adds a predefined type to the inherited element-component attributes and converts the object to
 * and from positional lists. The constructor and setAllAttributes set the eight inherited
 * attributes and then the predefined type through setters. getAllAttributes returns those nine
 * values at indexes 0 to 8, the same positions setAllAttributes reads, followed by twenty-six
 * relationship values from inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * IfcBuildingElementPart is a subtype of IfcElementComponent, typed by the IfcBuildingElementPartTypeEnum.
 */
public class IFCBUILDINGELEMENTPART extends IFCELEMENTCOMPONENT
{
    // IfcBuildingElementPartTypeEnum
    protected IFCBUILDINGELEMENTPARTTYPEENUM predefinedType;
    
    /**
     * Sets nothing itself; predefinedType stays null until setPredefinedType runs.
     */
    public IFCBUILDINGELEMENTPART()
    {}
    
    public IFCBUILDINGELEMENTPART(
        // IfcRoot
        IFCGLOBALLYUNIQUEID globalId,
        // IfcRoot
        IFCOWNERHISTORY ownerHistory,
        // IfcRoot
        IFCLABEL name,
        // IfcRoot
        IFCTEXT description,
        // IfcObject
        IFCLABEL objectType,
        // IfcProduct
        IFCOBJECTPLACEMENT objectPlacement,
        // IfcProduct
        IFCPRODUCTREPRESENTATION representation,
        // IfcElement
        IFCIDENTIFIER tag,
        // IfcBuildingElementPart
        IFCBUILDINGELEMENTPARTTYPEENUM predefinedType)
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setTag(tag);
        setPredefinedType(predefinedType);
    }
    
    @Override
    public void setAllAttributes(List attrVector)
    {
        // The list needs at least nine entries; a shorter list throws IndexOutOfBoundsException, a
        // value of the wrong type throws ClassCastException, and a null entry stores null.
        setGlobalId((IFCGLOBALLYUNIQUEID) attrVector.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attrVector.get(1));
        setName((IFCLABEL) attrVector.get(2));
        setDescription((IFCTEXT) attrVector.get(3));
        setObjectType((IFCLABEL) attrVector.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) attrVector.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) attrVector.get(6));
        setTag((IFCIDENTIFIER) attrVector.get(7));
        // Index 8 is the only position declared by this class; indexes 0 to 7 follow the inherited
        // attribute order.
        setPredefinedType((IFCBUILDINGELEMENTPARTTYPEENUM) attrVector.get(8));
    }
    
    @Override
    public List getAllAttributes()
    {
        // Returns 35 entries in a fixed order; readers that pick values by index rely on the
        // predefined type staying at 8 and the relationship values starting at 9.
        ArrayList attrVector = new ArrayList();
        attrVector.add(getGlobalId());
        attrVector.add(getOwnerHistory());
        attrVector.add(getName());
        attrVector.add(getDescription());
        attrVector.add(getObjectType());
        attrVector.add(getObjectPlacement());
        attrVector.add(getRepresentation());
        attrVector.add(getTag());
        attrVector.add(getPredefinedType());
        attrVector.add(getHasAssignments());
        attrVector.add(getNests());
        attrVector.add(getIsNestedBy());
        attrVector.add(getHasContext());
        attrVector.add(getIsDecomposedBy());
        attrVector.add(getDecomposes());
        attrVector.add(getHasAssociations());
        attrVector.add(getIsDeclaredBy());
        attrVector.add(getDeclares());
        attrVector.add(getIsTypedBy());
        attrVector.add(getIsDefinedBy());
        attrVector.add(getReferencedBy());
        // This list includes the positioned-relative-to and surface-feature values, which the
        // building element list omits, so the two classes' lists differ in length and layout after
        // their declared attributes.
        attrVector.add(getPositionedRelativeTo());
        attrVector.add(getReferencedInStructures());
        attrVector.add(getFillsVoids());
        attrVector.add(getConnectedTo());
        attrVector.add(getIsInterferedByElements());
        attrVector.add(getInterferesElements());
        attrVector.add(getHasProjections());
        attrVector.add(getHasOpenings());
        attrVector.add(getIsConnectionRealization());
        attrVector.add(getProvidesBoundaries());
        attrVector.add(getConnectedFrom());
        attrVector.add(getContainedInStructure());
        attrVector.add(getHasCoverings());
        attrVector.add(getHasSurfaceFeatures());
        return attrVector;
    }
    
    public void setPredefinedType(IFCBUILDINGELEMENTPARTTYPEENUM value)
    {
        predefinedType = value;
    }
    
    public IFCBUILDINGELEMENTPARTTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }
    
}
