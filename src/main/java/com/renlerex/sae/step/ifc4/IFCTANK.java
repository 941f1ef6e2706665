/*
 * Holds the attributes of one tank occurrence and converts them to and from a positional list.
 * Nine values are stored: eight through setters inherited from IFCFLOWSTORAGEDEVICE and its
 * ancestors, and the tank predefined type kept here. The full constructor, setAllAttributes and
 * the head of getAllAttributes share one order, with the predefined type last at index 8. The list
 * getAllAttributes returns therefore lines up with what setAllAttributes reads.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCTANK extends IFCFLOWSTORAGEDEVICE
{
    
    public IFCTANK() {}

    public IFCTANK(IFCGLOBALLYUNIQUEID _globalId, IFCOWNERHISTORY _ownerHistory, IFCLABEL _name, IFCTEXT _description, IFCLABEL _objectType, IFCOBJECTPLACEMENT _objectPlacement, IFCPRODUCTREPRESENTATION _representation, IFCIDENTIFIER _tag, IFCTANKTYPEENUM _predefinedType)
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
     * Assigns in index order, so a failing cast stops partway. For example, if entry 5 is not an
     * IFCOBJECTPLACEMENT, global id, owner history, name, description and object type are already
     * replaced, and placement, representation, tag and predefined type are untouched.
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
        setPredefinedType((IFCTANKTYPEENUM) attributes.get(8));
    }

    /**
     * Returns 37 entries: the nine stored attributes, then 28 relationship values from inherited
     * getters, ending with the port and control element relationships. setAllAttributes reads none
     * of those 28.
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
        attributes.add(getHasPorts());
        attributes.add(getHasControlElements());
        
        return attributes;
    }

    /**
     * Holds one of the IFCTANKTYPEENUM constants, or null when never set.
     */
    protected IFCTANKTYPEENUM predefinedType;
    public void setPredefinedType(IFCTANKTYPEENUM value) {predefinedType = value;}
    public IFCTANKTYPEENUM getPredefinedType() {return predefinedType;}
}
