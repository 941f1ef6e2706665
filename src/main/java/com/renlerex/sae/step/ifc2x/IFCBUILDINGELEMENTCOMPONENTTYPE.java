package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity IfcBuildingElementComponentType.
 */
public class IFCBUILDINGELEMENTCOMPONENTTYPE extends IFCBUILDINGELEMENTTYPE {

    // Constructors

    /**
     * Constructor enabling empty object creation.
     */
    public IFCBUILDINGELEMENTCOMPONENTTYPE()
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
     * @param applicableOccurrence
     * @param hasPropertySets
     * @param representationMaps
     * @param tag
     * @param elementType
     */
    public IFCBUILDINGELEMENTCOMPONENTTYPE(IFCGLOBALLYUNIQUEID globalId,
                                           IFCOWNERHISTORY ownerHistory,
                                           IFCLABEL name,
                                           IFCTEXT description,
                                           IFCLABEL applicableOccurrence,
                                           IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets,
                                           IFCREPRESENTATIONMAP_VECTOR representationMaps,
                                           IFCLABEL tag,
                                           IFCLABEL elementType)
    {
        // Here tag is an IFCLABEL, unlike the IFCIDENTIFIER tag of building element occurrences.
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableOccurrence);
        setHasPropertySets(hasPropertySets);
        setRepresentationMaps(representationMaps);
        setTag(tag);
        setElementType(elementType);
    }

   /**
    * Sets the values of the all parameters in their correct order
    */
    @Override
    public void setAllAttributes(List parameters)
    {
        // Expects nine entries at indexes 0 to 8, with elementType last. A wrongly typed entry
        // throws ClassCastException, and a shorter list throws IndexOutOfBoundsException.
        setGlobalId((IFCGLOBALLYUNIQUEID) parameters.get(0));
        setOwnerHistory((IFCOWNERHISTORY) parameters.get(1));
        setName((IFCLABEL) parameters.get(2));
        setDescription((IFCTEXT) parameters.get(3));
        setApplicableOccurrence((IFCLABEL) parameters.get(4));
        setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) parameters.get(5));
        setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) parameters.get(6));
        setTag((IFCLABEL) parameters.get(7));
        setElementType((IFCLABEL) parameters.get(8));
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
        // Returns eleven entries: the nine settable ones, then hasAssociations at 9 and
        // objectTypeOf at 10. setAllAttributes does not read those last two.
        List l = new ArrayList();
        l.add(getGlobalId());
        l.add(getOwnerHistory());
        l.add(getName());
        l.add(getDescription());
        l.add(getApplicableOccurrence());
        l.add(getHasPropertySets());
        l.add(getRepresentationMaps());
        l.add(getTag());
        l.add(getElementType());
        // The inverse relationships start at index 9.
        l.add(getHasAssociations());
        l.add(getObjectTypeOf());

        return l;
    }

}
