/*
 * Models a covering element as a building element with a predefined covering type and two relation
 * collections. The nine-argument constructor and setAllAttributes fill the same nine attributes in
 * the same order. The two relation collections are set only through their own setters and stay
 * null until then. getAllAttributes flattens everything into one positional list: the nine
 * settable attributes, then the superclass relation values, then these two collections.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCOVERING
    extends IFCBUILDINGELEMENT
{
    protected IFCCOVERINGTYPEENUM predefinedType;

    /**
     * Starts null and is not touched by either constructor or by setAllAttributes. Only
     * setCoversSpaces fills it, and getAllAttributes reports it at position 27.
     */
    protected IFCRELCOVERSSPACES_VECTOR coversSpaces = null;

    /**
     * Like coversSpaces, set only by setCovers; it is reported last, at position 28 of
     * getAllAttributes.
     */
    protected IFCRELCOVERSBLDGELEMENTS_VECTOR covers = null;

    public IFCCOVERING()
    {
    }

    public IFCCOVERING(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description,
            IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation,
            IFCIDENTIFIER tag, IFCCOVERINGTYPEENUM predefinedType)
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
     * Reads positions 0 to 8 in the constructor's parameter order, with position 8 taken as the
     * covering type. Fewer than nine entries throws IndexOutOfBoundsException partway through,
     * after the earlier setters have already run. A mistyped entry throws ClassCastException.
     * Entries past position 8, such as those produced by getAllAttributes, are ignored.
     */
    @Override
    public void setAllAttributes(List attributeValues)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID) attributeValues.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributeValues.get(1));
        setName((IFCLABEL) attributeValues.get(2));
        setDescription((IFCTEXT) attributeValues.get(3));
        setObjectType((IFCLABEL) attributeValues.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) attributeValues.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) attributeValues.get(6));
        setTag((IFCIDENTIFIER) attributeValues.get(7));
        setPredefinedType((IFCCOVERINGTYPEENUM) attributeValues.get(8));
    }

    /**
     * Builds a 29-entry list: positions 0 to 8 mirror setAllAttributes, positions 9 to 26 come
     * from superclass getters, and positions 27 and 28 hold coversSpaces and covers. Any
     * reordering here changes the index of every later entry for code that reads this list by
     * position.
     */
    @Override
    public List getAllAttributes()
    {
        List attributeValues = new ArrayList();
        attributeValues.add(getGlobalId());
        attributeValues.add(getOwnerHistory());
        attributeValues.add(getName());
        attributeValues.add(getDescription());
        attributeValues.add(getObjectType());
        attributeValues.add(getObjectPlacement());
        attributeValues.add(getRepresentation());
        attributeValues.add(getTag());
        attributeValues.add(getPredefinedType());
        attributeValues.add(getHasAssignments());
        attributeValues.add(getIsDecomposedBy());
        attributeValues.add(getDecomposes());
        attributeValues.add(getHasAssociations());
        attributeValues.add(getIsDefinedBy());
        attributeValues.add(getReferencedBy());
        attributeValues.add(getFillsVoids());
        attributeValues.add(getConnectedTo());
        attributeValues.add(getHasCoverings());
        attributeValues.add(getHasProjections());
        attributeValues.add(getHasStructuralMember());
        attributeValues.add(getReferencedInStructures());
        attributeValues.add(getHasPorts());
        attributeValues.add(getHasOpenings());
        attributeValues.add(getIsConnectionRealization());
        attributeValues.add(getProvidesBoundaries());
        attributeValues.add(getConnectedFrom());
        attributeValues.add(getContainedInStructure());
        attributeValues.add(getCoversSpaces());
        attributeValues.add(getCovers());

        return attributeValues;
    }

    public void setPredefinedType(IFCCOVERINGTYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCCOVERINGTYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }

    public void setCoversSpaces(IFCRELCOVERSSPACES_VECTOR coversSpaces)
    {
        this.coversSpaces = coversSpaces;
    }

    public IFCRELCOVERSSPACES_VECTOR getCoversSpaces()
    {
        return this.coversSpaces;
    }

    public void setCovers(IFCRELCOVERSBLDGELEMENTS_VECTOR covers)
    {
        this.covers = covers;
    }

    public IFCRELCOVERSBLDGELEMENTS_VECTOR getCovers()
    {
        return this.covers;
    }
}
