package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity IfcBuildingElementComponent.
 */
public class IFCBUILDINGELEMENTCOMPONENT extends IFCBUILDINGELEMENT {

    // Constructors

    /**
     * Constructor enabling empty object creation.
     */
    public IFCBUILDINGELEMENTCOMPONENT()
    {
    }

    /**
     * Constructor enabling initialization of the object with its attributes not
     * expressible using inverse
     *
     * @param globalId
     * @param ownerHistory
     * @param name
     * @param description
     * @param objectType
     * @param objectPlacement
     * @param representation
     * @param tag
     */
    public IFCBUILDINGELEMENTCOMPONENT(IFCGLOBALLYUNIQUEID globalId,
                                       IFCOWNERHISTORY ownerHistory,
                                       IFCLABEL name,
                                       IFCTEXT description,
                                       IFCLABEL objectType,
                                       IFCOBJECTPLACEMENT objectPlacement,
                                       IFCPRODUCTREPRESENTATION representation,
                                       IFCIDENTIFIER tag)
    {
        // This is the same attribute set as a building element, and all values go through
        // inherited setters that a subclass may override.
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setTag(tag);
    }

   /**
    * Sets the values of the all parameters in their correct order
    */
    @Override
    public void setAllAttributes(List parameters)
    {
        // Reads exactly indexes 0 to 7, with tag last as an IFCIDENTIFIER. Entries beyond index 7
        // are ignored, and a wrongly typed entry throws ClassCastException.
        setGlobalId((IFCGLOBALLYUNIQUEID) parameters.get(0));
        setOwnerHistory((IFCOWNERHISTORY) parameters.get(1));
        setName((IFCLABEL) parameters.get(2));
        setDescription((IFCTEXT) parameters.get(3));
        setObjectType((IFCLABEL) parameters.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) parameters.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) parameters.get(6));
        setTag((IFCIDENTIFIER) parameters.get(7));
    }

    /**
     * This method enables the access to each object attribute through its
     * index.
     *
     * @see SuperRoot#getAllAttributes()
     */
    @Override
    public List getAllAttributes()
    {
        // The layout is identical to the parent's: 8 settable entries followed by 18 inverse ones,
        // 26 in total. Changing the order here breaks the index match with setAllAttributes.
        List l = new ArrayList();
        l.add(getGlobalId());
        l.add(getOwnerHistory());
        l.add(getName());
        l.add(getDescription());
        l.add(getObjectType());
        l.add(getObjectPlacement());
        l.add(getRepresentation());
        l.add(getTag());
        // Index 8 starts the inverse relationships, which only getters expose.
        l.add(getHasAssignments());
        l.add(getIsDecomposedBy());
        l.add(getDecomposes());
        l.add(getHasAssociations());
        l.add(getIsDefinedBy());
        l.add(getReferencedBy());
        l.add(getFillsVoids());
        l.add(getConnectedTo());
        l.add(getHasCoverings());
        l.add(getHasProjections());
        l.add(getHasStructuralMember());
        l.add(getReferencedInStructures());
        l.add(getHasPorts());
        l.add(getHasOpenings());
        l.add(getIsConnectionRealization());
        l.add(getProvidesBoundaries());
        l.add(getConnectedFrom());
        l.add(getContainedInStructure());

        return l;
    }

}
