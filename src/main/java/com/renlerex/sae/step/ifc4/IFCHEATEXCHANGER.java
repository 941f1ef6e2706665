/*
 * Models a heat exchanger occurrence. It adds one predefined-type value to the attributes
 * inherited from IFCENERGYCONVERSIONDEVICE. Both constructors and setAllAttributes store values
 * only through the setters. setAllAttributes reads nine explicit attributes by position, and
 * getAllAttributes writes those nine in the same order, followed by inverse relationship values.
 * The two positional layouts must stay aligned, or a round trip moves values into the wrong
 * attributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCHEATEXCHANGER
    extends IFCENERGYCONVERSIONDEVICE
{

    /**
     * Identifies the predefined type of this heat exchanger.
     */
    protected IFCHEATEXCHANGERTYPEENUM predefinedType;
    
    /**
     * Sets nothing itself, so a generic reader can create an empty instance and fill it later
     * through setAllAttributes.
     */
    public IFCHEATEXCHANGER()
    {
    }

    /**
     * Calls the setters in the same order as positions 0 to 8 of setAllAttributes, so both
     * construction paths give the same state.
     */
    public IFCHEATEXCHANGER(IFCGLOBALLYUNIQUEID globalId,
                            IFCOWNERHISTORY ownerHistory,
                            IFCLABEL name,
                            IFCTEXT description,
                            IFCLABEL objectType,
                            IFCOBJECTPLACEMENT objectPlacement,
                            IFCPRODUCTREPRESENTATION representation,
                            IFCIDENTIFIER tag,
                            IFCHEATEXCHANGERTYPEENUM predefinedType)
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
     * Needs a list of at least nine elements. A shorter list throws IndexOutOfBoundsException, and
     * an element of the wrong class throws ClassCastException. Null elements pass the casts and
     * are stored as null. Elements after index 8 are ignored.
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
        setPredefinedType((IFCHEATEXCHANGERTYPEENUM)list.get(8));
    }
    
    /**
     * Builds a new list on each call with 37 entries: the nine explicit attributes at indices 0 to
     * 8, then 28 inherited inverse values. Feeding the result back into setAllAttributes restores
     * only the first nine.
     */
    @Override
    public List getAllAttributes()
    {
        List list = new ArrayList();
        list.add(getGlobalId());
        list.add(getOwnerHistory());
        list.add(getName());
        list.add(getDescription());
        list.add(getObjectType());
        list.add(getObjectPlacement());
        list.add(getRepresentation());
        list.add(getTag());
        list.add(getPredefinedType());
        // Inverse relationships start at index 9. setAllAttributes never reads them, so they
        // travel one way only.
        list.add(getHasAssignments());
        list.add(getNests());
        list.add(getIsNestedBy());
        list.add(getHasContext());
        list.add(getIsDecomposedBy());
        list.add(getDecomposes());
        list.add(getHasAssociations());
        list.add(getIsDeclaredBy());
        list.add(getDeclares());
        list.add(getIsTypedBy());
        list.add(getIsDefinedBy());
        list.add(getReferencedBy());
        list.add(getPositionedRelativeTo());
        list.add(getReferencedInStructures());
        list.add(getFillsVoids());
        list.add(getConnectedTo());
        list.add(getIsInterferedByElements());
        list.add(getInterferesElements());
        list.add(getHasProjections());
        list.add(getHasOpenings());
        list.add(getIsConnectionRealization());
        list.add(getProvidesBoundaries());
        list.add(getConnectedFrom());
        list.add(getContainedInStructure());
        list.add(getHasCoverings());
        list.add(getHasSurfaceFeatures());
        list.add(getHasPorts());
        list.add(getHasControlElements());
        return list;
    }
    
    /**
     * Assigns without any check, so null is accepted and is later returned by getPredefinedType
     * and getAllAttributes.
     */
    public void setPredefinedType(IFCHEATEXCHANGERTYPEENUM predefinedType)
    {
        this.predefinedType=predefinedType;
    }
    
    public IFCHEATEXCHANGERTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }

}
