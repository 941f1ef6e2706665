/*
 * Holds one space entity: a predefined type and an elevation-with-flooring value, two inverse
 * relation lists of its own, and attributes and inverses inherited from its supertypes.
 * setAllAttributes fills the eleven explicit attributes from a positional list. getAllAttributes
 * returns those eleven in the same order, followed by twenty-one inverse lists. So positions 0 to
 * 10 carry the same attribute in both methods, and the constructor sets the same eleven values in
 * the same order.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// ENTITY: IFCSPACE
// SUPERTYPE: IFCSPATIALSTRUCTUREELEMENT
// SUPERTYPE: IFCSPACEBOUNDARYSELECT
public class IFCSPACE extends IFCSPATIALSTRUCTUREELEMENT
        implements IFCSPACEBOUNDARYSELECT
{
    /**
     * Position 9 in both attribute lists; it is stored here rather than inherited.
     */
    protected IFCSPACETYPEENUM    predefinedType;

    /**
     * Position 10, the last explicit attribute; getAllAttributes appends only inverse lists after
     * it.
     */
    protected IFCLENGTHMEASURE    elevationWithFlooring;

    /**
     * Both inverse lists start as null, meaning not filled. Their getters turn null into an empty
     * list, so callers of the getters never see null.
     */
    protected List<IFCRELCOVERSSPACES>      hasCoverings = null;      // INVERSE IfcRelCoversSpaces
    protected List<IFCRELSPACEBOUNDARY>     boundedBy = null;         // INVERSE IfcRelSpaceBoundary

    public IFCSPACE()
    {
    }

    /**
     * Goes through the setters in the same order as setAllAttributes, so both ways of building a
     * space store values through the same code.
     */
    public IFCSPACE(IFCGLOBALLYUNIQUEID globalId,
                    IFCOWNERHISTORY ownerHistory,
                    IFCLABEL name,
                    IFCTEXT description,
                    IFCLABEL objectType,
                    IFCOBJECTPLACEMENT objectPlacement,
                    IFCPRODUCTREPRESENTATION representation,
                    IFCLABEL longName,
                    IFCELEMENTCOMPOSITIONENUM compositionType,
                    IFCSPACETYPEENUM predefinedType,
                    IFCLENGTHMEASURE elevationWithFlooring)
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setLongName(longName);
        setCompositionType(compositionType);
        setPredefinedType(predefinedType);
        setElevationWithFlooring(elevationWithFlooring);
    }

    /**
     * Reads indices 0 to 10 and casts each entry. A list shorter than eleven entries throws
     * IndexOutOfBoundsException, and an entry of another type throws ClassCastException. Null
     * entries pass the cast and reach the setters. Entries past index 10, such as the inverse
     * lists getAllAttributes appends, are ignored, so that method's output can be passed straight
     * back here.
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
        setLongName((IFCLABEL)list.get(7));
        setCompositionType((IFCELEMENTCOMPOSITIONENUM)list.get(8));
        setPredefinedType((IFCSPACETYPEENUM)list.get(9));
        setElevationWithFlooring((IFCLENGTHMEASURE)list.get(10));
    }

    /**
     * Builds a new list on every call, thirty-two entries in all: eleven explicit attributes at
     * positions 0 to 10, then twenty-one inverse lists at 11 to 31. Code that reads this list by
     * index depends on this exact order.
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
        attributes.add(getLongName());
        attributes.add(getCompositionType());
        attributes.add(getPredefinedType());
        attributes.add(getElevationWithFlooring());

        // Inverse lists come after every explicit attribute. Their order differs from
        // IFCSPACEHEATER's, so positions past 10 only mean something once the concrete class is
        // known.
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
        attributes.add(getContainsElements()); // Inverse
        attributes.add(getServicedBySystems()); // Inverse
        attributes.add(getReferencesElements()); // Inverse
        attributes.add(getIsInterferedByElements()); // Inverse
        attributes.add(getInterferesElements()); // Inverse
        // The two inverse lists held by this class close the list at positions 30 and 31. Their
        // getters never return null, so these two entries are never null.
        attributes.add(getHasCoverings()); // Inverse
        attributes.add(getBoundedBy()); // Inverse

        return attributes;
    }

    public void setPredefinedType(IFCSPACETYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCSPACETYPEENUM getPredefinedType()
    {
        return predefinedType;
    }

    public void setElevationWithFlooring(IFCLENGTHMEASURE elevationWithFlooring)
    {
        this.elevationWithFlooring = elevationWithFlooring;
    }

    public IFCLENGTHMEASURE getElevationWithFlooring()
    {
        return elevationWithFlooring;
    }

    /**
     * Stores the caller's list itself, so later changes to it show through getHasCoverings.
     * Passing null brings back the empty-list result.
     */
    public void setHasCoverings(List<IFCRELCOVERSSPACES> hasCoverings)
    {
        this.hasCoverings = hasCoverings;
    }

    /**
     * Null is mapped to Collections.emptyList(), which is immutable: adding to the returned list
     * in that case throws UnsupportedOperationException. To add coverings, set a mutable list
     * first.
     */
    public List<IFCRELCOVERSSPACES> getHasCoverings()
    {
        if (hasCoverings == null)
        {
            return Collections.emptyList();
        }
        return hasCoverings;
    }

    /**
     * Keeps the given list reference as is; null is allowed and read back as an empty list.
     */
    public void setBoundedBy(List<IFCRELSPACEBOUNDARY> boundedBy)
    {
        this.boundedBy = boundedBy;
    }

    /**
     * As with getHasCoverings, an unset list comes back as an immutable empty list rather than
     * null.
     */
    public List<IFCRELSPACEBOUNDARY> getBoundedBy()
    {
        if (boundedBy == null)
        {
            return Collections.emptyList();
        }
        return boundedBy;
    }
}
