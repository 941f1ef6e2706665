/*
 * Surface feature element that stores eight inherited attributes plus its own predefined type, and
 * a separate adheres-to-element link. The full constructor and setAllAttributes fill the nine main
 * values in one shared order. getAllAttributes lists those nine, then twenty-six further inherited
 * values, and last the link. Neither constructor nor setAllAttributes sets the link, so it stays
 * null until setAdheresToElement is called.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Type defining a SURFACE_FEATURE
 * 
 */
public class IFCSURFACEFEATURE
extends IFCFEATUREELEMENT
{
    /**
     * Filled from index 8 of the attribute list or from the last constructor argument.
     */
    protected IFCSURFACEFEATURETYPEENUM predefinedType;
    /**
     * Null unless setAdheresToElement has been called. It is reported as the last of the 36
     * entries in getAllAttributes.
     */
    protected IFCRELADHERESTOELEMENT adheresToElement;
    
    /**
     * Constructs an empty entity definition.
     */
    public IFCSURFACEFEATURE()
    {
    }
    
    
    /**
     * Full constructor.
     (see {@link IFCSURFACEFEATURE})
     * @param globalId
         (see {@link IFCGLOBALLYUNIQUEID})
         * @param ownerHistory
         (see {@link IFCOWNERHISTORY})
         * @param name
         (see {@link IFCLABEL})
         * @param description
         (see {@link IFCTEXT})
         * @param objectType
         (see {@link IFCLABEL})
         * @param objectPlacement
         (see {@link IFCOBJECTPLACEMENT})
         * @param representation
         (see {@link IFCPRODUCTREPRESENTATION})
         * @param tag
         (see {@link IFCIDENTIFIER})
         * @param predefinedType
         (see {@link IFCSURFACEFEATURETYPEENUM})
         */
    public IFCSURFACEFEATURE(final IFCGLOBALLYUNIQUEID globalId, 
        final IFCOWNERHISTORY ownerHistory, 
        final IFCLABEL name, 
        final IFCTEXT description, 
        final IFCLABEL objectType, 
        final IFCOBJECTPLACEMENT objectPlacement, 
        final IFCPRODUCTREPRESENTATION representation, 
        final IFCIDENTIFIER tag, 
        final IFCSURFACEFEATURETYPEENUM predefinedType)
    {
        // The inherited setters run first and this class's own setter runs last, matching the
        // order of the attribute list.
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
    public void setAllAttributes(final List list) 
    {
        // Indices 0 to 8 map to the nine constructor parameters in the same order. A shorter list
        // throws IndexOutOfBoundsException, and a value of the wrong type throws
        // ClassCastException.
        setGlobalId((com.renlerex.sae.step.ifc4.IFCGLOBALLYUNIQUEID) list.get(0));
        setOwnerHistory((com.renlerex.sae.step.ifc4.IFCOWNERHISTORY) list.get(1));
        setName((com.renlerex.sae.step.ifc4.IFCLABEL) list.get(2));
        setDescription((com.renlerex.sae.step.ifc4.IFCTEXT) list.get(3));
        setObjectType((com.renlerex.sae.step.ifc4.IFCLABEL) list.get(4));
        setObjectPlacement((com.renlerex.sae.step.ifc4.IFCOBJECTPLACEMENT) list.get(5));
        setRepresentation((com.renlerex.sae.step.ifc4.IFCPRODUCTREPRESENTATION) list.get(6));
        setTag((com.renlerex.sae.step.ifc4.IFCIDENTIFIER) list.get(7));
        // A null entry here clears the predefined type, because both the cast and the setter
        // accept null.
        setPredefinedType((IFCSURFACEFEATURETYPEENUM) list.get(8));
    }
    @Override
    public List getAllAttributes() 
    {
        List attributes = new ArrayList();
        // Entries 0 to 8 match what setAllAttributes reads, so this list can be passed back.
        // setAllAttributes ignores entries 9 to 35, including the adheres-to-element link at index
        // 35.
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
        // Read from this class's own field rather than from an inherited getter.
        attributes.add(getAdheresToElement());
        return attributes;
    }
    /**
     *  The predefined type of the surface feature.
     */
    public void setPredefinedType(final IFCSURFACEFEATURETYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }
    
    /**
     *  The predefined type of the surface feature.
     */
    public IFCSURFACEFEATURETYPEENUM getPredefinedType()
    {
        return predefinedType;
    }
    
    /**
     * Plain assignment with no check, so passing null clears the link.
     */
    public void setAdheresToElement(final IFCRELADHERESTOELEMENT adheresToElement)
    {
        this.adheresToElement = adheresToElement;
    }
    
    public IFCRELADHERESTOELEMENT getAdheresToElement()
    {
        return adheresToElement;
    }
    
}
