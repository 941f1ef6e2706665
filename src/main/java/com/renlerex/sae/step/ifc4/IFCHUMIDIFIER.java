/*
 * Models a humidifier occurrence. It adds one predefined-type value to the attributes inherited
 * from IFCENERGYCONVERSIONDEVICE. Both constructors and setAllAttributes store values only through
 * the setters. setAllAttributes reads nine explicit attributes by position, and getAllAttributes
 * emits those nine in the same order, followed by inverse relationship values. Keeping the two
 * layouts aligned is what makes a write-then-read round trip correct.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCHUMIDIFIER
    extends IFCENERGYCONVERSIONDEVICE
{

    /**
     * Identifies the predefined type of this humidifier.
     */
    protected IFCHUMIDIFIERTYPEENUM predefinedType;
    
    /**
     * Sets nothing itself, so a generic reader can create an empty instance and populate it
     * through setAllAttributes.
     */
    public IFCHUMIDIFIER()
    {
    }

    /**
     * Calls the setters in the order of positions 0 to 8 of setAllAttributes, so either
     * construction path gives the same state.
     */
    public IFCHUMIDIFIER(IFCGLOBALLYUNIQUEID globalId,
                         IFCOWNERHISTORY ownerHistory,
                         IFCLABEL name,
                         IFCTEXT description,
                         IFCLABEL objectType,
                         IFCOBJECTPLACEMENT objectPlacement,
                         IFCPRODUCTREPRESENTATION representation,
                         IFCIDENTIFIER tag,
                         IFCHUMIDIFIERTYPEENUM predefinedType)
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
     * a wrongly typed element throws ClassCastException. Null elements are stored as null, and
     * extra trailing elements are ignored.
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
        setPredefinedType((IFCHUMIDIFIERTYPEENUM)list.get(8));
    }
    
    /**
     * Creates a new 37-entry list on each call: nine explicit attributes at indices 0 to 8, then
     * 28 inherited inverse values. Passing it back to setAllAttributes restores only the first
     * nine.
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
        // Inverse relationships begin at index 9 and are never read back by setAllAttributes.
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
     * Plain assignment that accepts null.
     */
    public void setPredefinedType(IFCHUMIDIFIERTYPEENUM predefinedType)
    {
        this.predefinedType=predefinedType;
    }
    
    public IFCHUMIDIFIERTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }

}
