/*
 * Holds one fan entity with a predefined fan type and maps it to and from a positional attribute
 * list. Its only own field is predefinedType; the other eight values go through inherited setters
 * and getters. setAllAttributes reads indices 0 to 8 in the order getAllAttributes writes them.
 * getAllAttributes then appends 28 inverse relations, so a returned list has 37 entries.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCFAN extends IFCFLOWMOVINGDEVICE
{

    /**
     * Holds the Java default null until setPredefinedType stores a value, either from the full
     * constructor or from index 8 of setAllAttributes.
     */
    protected IFCFANTYPEENUM predefinedType;

    /**
     * Leaves every attribute unset; fill them later with setAllAttributes or the individual
     * setters.
     */
    public IFCFAN()
    {
    }

    public IFCFAN(
        IFCGLOBALLYUNIQUEID globalid,
        IFCOWNERHISTORY ownerhistory,
        IFCLABEL name,
        IFCTEXT description,
        IFCLABEL objecttype,
        IFCOBJECTPLACEMENT objectplacement,
        IFCPRODUCTREPRESENTATION representation,
        IFCIDENTIFIER tag,
        IFCFANTYPEENUM predefinedtype)
    {
        super();

        setGlobalId(globalid);
        setOwnerHistory(ownerhistory);
        setName(name);
        setDescription(description);
        setObjectType(objecttype);
        setObjectPlacement(objectplacement);
        setRepresentation(representation);
        // The tag comes between representation and predefined type, matching its index 7 in the
        // list form.
        setTag(tag);
        setPredefinedType(predefinedtype);
    }

    /**
     * Needs at least nine entries, or get throws IndexOutOfBoundsException. Index 7 must be an
     * IFCIDENTIFIER and index 8 an IFCFANTYPEENUM, otherwise the cast throws ClassCastException.
     * Entries past index 8 are not read.
     */
    public void setAllAttributes(final List attributes)
    {
        // IFCROOT attributes Begin        
        setGlobalId((com.renlerex.sae.step.ifc4.IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((com.renlerex.sae.step.ifc4.IFCOWNERHISTORY) attributes.get(1));
        // IFCROOT attributes End

        // IFCOBJETDEFINITION attributes Begin        
        setName((com.renlerex.sae.step.ifc4.IFCLABEL) attributes.get(2));
        setDescription((com.renlerex.sae.step.ifc4.IFCTEXT) attributes.get(3));

        // IFCOBJETDEFINITION attributes END

        // IFCOBJECT attributes Begin    

        setObjectType((com.renlerex.sae.step.ifc4.IFCLABEL) attributes.get(4));

         
        setObjectPlacement((com.renlerex.sae.step.ifc4.IFCOBJECTPLACEMENT) attributes.get(5));
        setRepresentation((com.renlerex.sae.step.ifc4.IFCPRODUCTREPRESENTATION) attributes.get(6));

         
        // Index 7 holds the tag here, while IFCFACILITY keeps its long name in the same slot, so
        // attribute lists cannot be swapped between entity classes.
        setTag((com.renlerex.sae.step.ifc4.IFCIDENTIFIER) attributes.get(7));
        // IFCFAN - own attributes Begin         
        setPredefinedType((com.renlerex.sae.step.ifc4.IFCFANTYPEENUM) attributes.get(8));

        // IFCFAN - own attributes End

    }



    /**
     * Builds a new list on each call. Example: for a fan with only its global id and
     * predefinedType set, index 0 holds the id, index 8 the type, and indices 1 to 7 whatever the
     * inherited getters return.
     */
    public List getAllAttributes()
    {
        final List attributes = new ArrayList();
        // IFCROOT attributes Begin

        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        // IFCROOT attributes End

        // IFCOBJETDEFINITION attributes Begin  
        attributes.add(getName());
        attributes.add(getDescription());
        // IFCOBJETDEFINITION attributes END

        // IFCOBJECT attributes Begin  
        attributes.add(getObjectType());
        // IFCOBJECT attributes End

        // IFCPRODUCT attributes Begin
        attributes.add(getObjectPlacement());
        attributes.add(getRepresentation());

        // IFCPRODUCT attributes End
        attributes.add(getTag());

        // IFCFAN - own attributes Begin
        attributes.add(getPredefinedType());
        // IFCFAN - own attributes End

        // Attribute inverses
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
        // The first fourteen inverses match IFCFACILITY, but from this entry at index 23 the two
        // layouts differ. A reader must use the layout of the concrete class.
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

    public void setPredefinedType(IFCFANTYPEENUM predefinedtype)
    {
        this.predefinedType = predefinedtype;
    }

    public IFCFANTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }

}
