/*
 * Holds one cooling tower occurrence as a data object, with its own predefined type field beside
 * attributes kept by unshown ancestors. Values come in through the full constructor or through
 * setAllAttributes, which reads a positional list. They go out through getAllAttributes, whose
 * first nine entries follow the same order as the constructor arguments and the input list. The
 * remaining output entries come from further inherited getters, and setAllAttributes never writes
 * them back.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCOOLINGTOWER
        extends IFCENERGYCONVERSIONDEVICE
{
    protected IFCCOOLINGTOWERTYPEENUM predefinedType;


    /**
     * Leaves the predefined type null, so the object can be filled later through setAllAttributes
     * or the setters.
     */
    public IFCCOOLINGTOWER()
    {
    }


    public IFCCOOLINGTOWER(IFCGLOBALLYUNIQUEID globalId,
                           IFCOWNERHISTORY ownerHistory,
                           IFCLABEL name,
                           IFCTEXT description,
                           IFCLABEL objectType,
                           IFCOBJECTPLACEMENT objectPlacement,
                           IFCPRODUCTREPRESENTATION representation,
                           IFCIDENTIFIER tag,
                           IFCCOOLINGTOWERTYPEENUM predefinedType)
    {

        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setObjectType(objectType);
        this.setObjectPlacement(objectPlacement);
        this.setRepresentation(representation);
        this.setTag(tag);
        this.setPredefinedType(predefinedType);

    }


    /**
     * Expects at least nine entries in the constructor's order. A shorter list throws
     * IndexOutOfBoundsException after the earlier setters have already run, and an entry of the
     * wrong type throws ClassCastException in the same partial way. Null entries pass the casts
     * and clear that attribute. Entries from index 9 on are ignored, so feeding back a list built
     * by getAllAttributes restores only the first nine.
     */
    public void setAllAttributes(List list)
    {

        this.setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) list.get(1));
        this.setName((IFCLABEL) list.get(2));
        this.setDescription((IFCTEXT) list.get(3));
        this.setObjectType((IFCLABEL) list.get(4));
        this.setObjectPlacement((IFCOBJECTPLACEMENT) list.get(5));
        this.setRepresentation((IFCPRODUCTREPRESENTATION) list.get(6));
        this.setTag((IFCIDENTIFIER) list.get(7));
        this.setPredefinedType((IFCCOOLINGTOWERTYPEENUM) list.get(8));
    }


    public List getAllAttributes()
    {
        // Builds a fresh list of 37 entries with the predefined type at index 8, so adding or
        // removing entries does not alter this object.
        List list = new ArrayList();

        list.add(this.getGlobalId());
        list.add(this.getOwnerHistory());
        list.add(this.getName());
        list.add(this.getDescription());
        list.add(this.getObjectType());
        list.add(this.getObjectPlacement());
        list.add(this.getRepresentation());
        list.add(this.getTag());
        list.add(this.getPredefinedType());
        list.add(this.getHasAssignments());
        list.add(this.getNests());
        list.add(this.getIsNestedBy());
        list.add(this.getHasContext());
        list.add(this.getIsDecomposedBy());
        list.add(this.getDecomposes());
        list.add(this.getHasAssociations());
        list.add(this.getIsDeclaredBy());
        list.add(this.getDeclares());
        list.add(this.getIsTypedBy());
        list.add(this.getIsDefinedBy());
        list.add(this.getReferencedBy());
        list.add(this.getPositionedRelativeTo());
        list.add(this.getReferencedInStructures());
        list.add(this.getFillsVoids());
        list.add(this.getConnectedTo());
        list.add(this.getIsInterferedByElements());
        list.add(this.getInterferesElements());
        list.add(this.getHasProjections());
        list.add(this.getHasOpenings());
        list.add(this.getIsConnectionRealization());
        list.add(this.getProvidesBoundaries());
        list.add(this.getConnectedFrom());
        list.add(this.getContainedInStructure());
        list.add(this.getHasCoverings());
        list.add(this.getHasSurfaceFeatures());
        list.add(this.getHasPorts());
        list.add(this.getHasControlElements());
        return list;
    }


    public void setPredefinedType(IFCCOOLINGTOWERTYPEENUM value)
    {
        this.predefinedType = value;
    }


    public IFCCOOLINGTOWERTYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }
}
