package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity IfcBuildingElementPart.
 */
public class IFCBUILDINGELEMENTPART extends IFCBUILDINGELEMENTCOMPONENT {

    // Constructors

    /**
     * Constructor enabling empty object creation.
     */
    public IFCBUILDINGELEMENTPART()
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
    public IFCBUILDINGELEMENTPART(IFCGLOBALLYUNIQUEID globalId,
                                  IFCOWNERHISTORY ownerHistory,
                                  IFCLABEL name,
                                  IFCTEXT description,
                                  IFCLABEL objectType,
                                  IFCOBJECTPLACEMENT objectPlacement,
                                  IFCPRODUCTREPRESENTATION representation,
                                  IFCIDENTIFIER tag)
    {
        // No attributes are added at this level. All eight values are inherited and go through
        // setters that a subclass may override.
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
        // Same eight-entry layout as the parent classes, with tag at index 7. Later entries are
        // ignored, and a mistyped entry throws ClassCastException.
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
        // Returns 26 entries, the first 8 matching setAllAttributes index for index. Reordering
        // these lines shifts every inverse relationship from index 8 onward.
        List l = new ArrayList();
        l.add(getGlobalId());
        l.add(getOwnerHistory());
        l.add(getName());
        l.add(getDescription());
        l.add(getObjectType());
        l.add(getObjectPlacement());
        l.add(getRepresentation());
        l.add(getTag());
        // The 18 inverse relationships begin here at index 8 and have no counterpart in
        // setAllAttributes.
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
