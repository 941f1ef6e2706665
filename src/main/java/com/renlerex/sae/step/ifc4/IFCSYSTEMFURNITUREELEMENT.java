/*
 * Holds the attributes of one system furniture element and converts them to and from a positional
 * list. Nine values are stored: eight through setters inherited from IFCFURNISHINGELEMENT and its
 * ancestors, and the predefined type kept in this class. The full constructor, setAllAttributes
 * and the first nine entries of getAllAttributes all use one order, with the predefined type last
 * at index 8. A list that getAllAttributes returns therefore lines up with the positions
 * setAllAttributes reads.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSYSTEMFURNITUREELEMENT extends IFCFURNISHINGELEMENT
{
    
    /**
     * Assigns nothing in this class, so the predefined type stays null until setAllAttributes or
     * the setters fill it in.
     */
    public IFCSYSTEMFURNITUREELEMENT() {}

    public IFCSYSTEMFURNITUREELEMENT(IFCGLOBALLYUNIQUEID _globalId, IFCOWNERHISTORY _ownerHistory, IFCLABEL _name, IFCTEXT _description, IFCLABEL _objectType, IFCOBJECTPLACEMENT _objectPlacement, IFCPRODUCTREPRESENTATION _representation, IFCIDENTIFIER _tag, IFCSYSTEMFURNITUREELEMENTTYPEENUM _predefinedType)
    {
        setGlobalId(_globalId);
        setOwnerHistory(_ownerHistory);
        setName(_name);
        setDescription(_description);
        setObjectType(_objectType);
        setObjectPlacement(_objectPlacement);
        setRepresentation(_representation);
        setTag(_tag);
        setPredefinedType(_predefinedType);
    }

    /**
     * Reads indexes 0 to 8 only, so it needs at least nine entries or it throws
     * IndexOutOfBoundsException. An entry of the wrong type throws ClassCastException once the
     * earlier setters have already run. A null entry passes its cast and clears that attribute.
     * Entries past index 8, such as the relationship values getAllAttributes appends, are ignored.
     */
    @Override
    public void setAllAttributes(List attributes)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setObjectType((IFCLABEL) attributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) attributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) attributes.get(6));
        setTag((IFCIDENTIFIER) attributes.get(7));
        setPredefinedType((IFCSYSTEMFURNITUREELEMENTTYPEENUM) attributes.get(8));
    }

    /**
     * Builds a new 35-entry list. Indexes 0 to 8 are the stored attributes in setAllAttributes
     * order, and indexes 9 to 34 are 26 relationship values from inherited getters. Reordering the
     * first nine here without also changing setAllAttributes breaks the round trip.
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
        attributes.add(getFillsVoids());
        attributes.add(getConnectedTo());
        attributes.add(getIsInterferedByElements());
        attributes.add(getInterferesElements());
        attributes.add(getHasProjections());
        attributes.add(getHasOpenings());
        attributes.add(getIsConnectionRealization());
        attributes.add(getProvidesBoundaries());
        attributes.add(getConnectedFrom());
        attributes.add(getContainedInStructure());
        attributes.add(getHasCoverings());
        attributes.add(getHasSurfaceFeatures());
        
        return attributes;
    }

    /**
     * Holds one of the IFCSYSTEMFURNITUREELEMENTTYPEENUM constants, or null when never set, since
     * the setter does no check.
     */
    protected IFCSYSTEMFURNITUREELEMENTTYPEENUM predefinedType;
    public void setPredefinedType(IFCSYSTEMFURNITUREELEMENTTYPEENUM value) {predefinedType = value;}
    public IFCSYSTEMFURNITUREELEMENTTYPEENUM getPredefinedType() {return predefinedType;}
}
