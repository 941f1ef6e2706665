/*
 * Holds the attributes of a system furniture element type and moves them in and out of a
 * positional list. Ten values are stored: nine through setters inherited from
 * IFCFURNISHINGELEMENTTYPE and its ancestors, including the property set and representation map
 * lists, and the predefined type kept here. The full constructor, setAllAttributes and the first
 * ten entries of getAllAttributes share that order, so each index means the same attribute in all
 * three.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSYSTEMFURNITUREELEMENTTYPE extends IFCFURNISHINGELEMENTTYPE
{
    
    public IFCSYSTEMFURNITUREELEMENTTYPE() {}

    public IFCSYSTEMFURNITUREELEMENTTYPE(IFCGLOBALLYUNIQUEID _globalId, IFCOWNERHISTORY _ownerHistory, IFCLABEL _name, IFCTEXT _description, IFCIDENTIFIER _applicableOccurrence, List<IFCPROPERTYSETDEFINITION> _hasPropertySets, List<IFCREPRESENTATIONMAP> _representationMaps, IFCLABEL _tag, IFCLABEL _elementType, IFCSYSTEMFURNITUREELEMENTTYPEENUM _predefinedType)
    {
        setGlobalId(_globalId);
        setOwnerHistory(_ownerHistory);
        setName(_name);
        setDescription(_description);
        setApplicableOccurrence(_applicableOccurrence);
        setHasPropertySets(_hasPropertySets);
        setRepresentationMaps(_representationMaps);
        setTag(_tag);
        setElementType(_elementType);
        setPredefinedType(_predefinedType);
    }

    /**
     * Expects at least ten entries and reads indexes 0 to 9. The casts at indexes 5 and 6 to
     * generic lists are unchecked, so a list holding other element types is accepted here. It
     * fails only later, when one of its elements is used as the declared type.
     */
    @Override
    public void setAllAttributes(List attributes)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setApplicableOccurrence((IFCIDENTIFIER) attributes.get(4));
        setHasPropertySets((List<IFCPROPERTYSETDEFINITION>) attributes.get(5));
        setRepresentationMaps((List<IFCREPRESENTATIONMAP>) attributes.get(6));
        setTag((IFCLABEL) attributes.get(7));
        setElementType((IFCLABEL) attributes.get(8));
        setPredefinedType((IFCSYSTEMFURNITUREELEMENTTYPEENUM) attributes.get(9));
    }

    /**
     * Returns 19 entries: the ten stored attributes at indexes 0 to 9, then nine relationship
     * values from inherited getters at indexes 10 to 18. setAllAttributes never reads those last
     * nine back.
     */
    @Override
    public List getAllAttributes()
    {
        List attributes = new ArrayList();
        
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getApplicableOccurrence());
        attributes.add(getHasPropertySets());
        attributes.add(getRepresentationMaps());
        attributes.add(getTag());
        attributes.add(getElementType());
        attributes.add(getPredefinedType());
        attributes.add(getHasAssignments());
        attributes.add(getNests());
        attributes.add(getIsNestedBy());
        attributes.add(getHasContext());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getTypes());
        attributes.add(getReferencedBy());
        
        return attributes;
    }

    protected IFCSYSTEMFURNITUREELEMENTTYPEENUM predefinedType;
    public void setPredefinedType(IFCSYSTEMFURNITUREELEMENTTYPEENUM value) {predefinedType = value;}
    public IFCSYSTEMFURNITUREELEMENTTYPEENUM getPredefinedType() {return predefinedType;}
}
