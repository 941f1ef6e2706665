/*
 * Holds one space heater occurrence: a predefined heater type stored here, plus attributes and
 * inverse relations inherited from its supertypes. setAllAttributes fills nine explicit attributes
 * from a positional list. getAllAttributes returns them in that order, followed by twenty-eight
 * inverse lists, so positions 0 to 8 match between the two methods and the constructor.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

// ENTITY: IFCSPACEHEATER
// SUPERTYPE: IFCFLOWTERMINAL
public class IFCSPACEHEATER extends IFCFLOWTERMINAL
{
    /**
     * Position 8 in both attribute lists, and the only attribute this class stores itself; the
     * constructor sets it last.
     */
    protected IFCSPACEHEATERTYPEENUM predefinedType;

    public IFCSPACEHEATER()
    {
    }

    /**
     * Calls the setters in the same order, and with the same values, that setAllAttributes reads
     * from indices 0 to 8.
     */
    public IFCSPACEHEATER(IFCGLOBALLYUNIQUEID globalId,
                          IFCOWNERHISTORY ownerHistory,
                          IFCLABEL name,
                          IFCTEXT description,
                          IFCLABEL objectType,
                          IFCOBJECTPLACEMENT objectPlacement,
                          IFCPRODUCTREPRESENTATION representation,
                          IFCIDENTIFIER tag,
                          IFCSPACEHEATERTYPEENUM predefinedType)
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

    /**
     * Needs at least nine entries: fewer throw IndexOutOfBoundsException, and a wrongly typed
     * entry throws ClassCastException. Null entries are passed on as they are. Entries past index
     * 8 are ignored, so a list from getAllAttributes can be handed back here.
     */
    @Override
    public void setAllAttributes(List list)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
        setOwnerHistory((IFCOWNERHISTORY)list.get(1));
        setName((IFCLABEL)list.get(2));
        setDescription((IFCTEXT)list.get(3));
        setObjectType((IFCLABEL)list.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT)list.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION)list.get(6));
        setTag((IFCIDENTIFIER)list.get(7));
        setPredefinedType((IFCSPACEHEATERTYPEENUM)list.get(8));
    }

    /**
     * Returns a fresh list of thirty-seven entries on each call: nine explicit attributes at 0 to
     * 8, then twenty-eight inverse lists at 9 to 36.
     */
    @Override
    public List getAllAttributes()
    {
        List attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getObjectType());
        attributes.add(getObjectPlacement());
        attributes.add(getRepresentation());
        attributes.add(getTag());
        attributes.add(getPredefinedType());

        // Inverse entries start at position 9. Adding or moving one here shifts every later
        // position, which breaks any code that reads this list by index.
        attributes.add(getHasAssignments()); // Inverse
        attributes.add(getNests()); // Inverse
        attributes.add(getIsNestedBy()); // Inverse
        attributes.add(getHasContext()); // Inverse
        attributes.add(getIsDecomposedBy()); // Inverse
        attributes.add(getDecomposes()); // Inverse
        attributes.add(getHasAssociations()); // Inverse
        attributes.add(getIsDeclaredBy()); // Inverse
        attributes.add(getDeclares()); // Inverse
        attributes.add(getIsTypedBy()); // Inverse
        attributes.add(getIsDefinedBy()); // Inverse
        attributes.add(getReferencedBy()); // Inverse
        attributes.add(getPositionedRelativeTo()); // Inverse
        attributes.add(getReferencedInStructures()); // Inverse
        attributes.add(getFillsVoids()); // Inverse
        attributes.add(getConnectedTo()); // Inverse
        attributes.add(getIsInterferedByElements()); // Inverse
        attributes.add(getInterferesElements()); // Inverse
        attributes.add(getHasProjections()); // Inverse
        attributes.add(getHasOpenings()); // Inverse
        attributes.add(getIsConnectionRealization()); // Inverse
        attributes.add(getProvidesBoundaries()); // Inverse
        attributes.add(getConnectedFrom()); // Inverse
        attributes.add(getContainedInStructure()); // Inverse
        // This getHasCoverings is inherited, not the IFCSPACE one, so whether it can yield null
        // depends on the supertype.
        attributes.add(getHasCoverings()); // Inverse
        attributes.add(getHasSurfaceFeatures()); // Inverse
        attributes.add(getHasPorts()); // Inverse
        attributes.add(getHasControlElements()); // Inverse

        return attributes;
    }

    /**
     * Plain assignment with no check: any constant of the heater enumeration, or null, is
     * accepted.
     */
    public void setPredefinedType(IFCSPACEHEATERTYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCSPACEHEATERTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }
}
