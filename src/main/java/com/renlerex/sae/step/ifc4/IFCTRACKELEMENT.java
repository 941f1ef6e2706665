/*
 * Represents a built element with a predefined type and converts between nine settable attributes
 * and a longer attribute list. The constructor and setAllAttributes assign the same nine values in
 * the same order, through the inherited setters and then setPredefinedType. getAllAttributes
 * returns those nine followed by the inherited relationship collections.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCTRACKELEMENT extends IFCBUILTELEMENT
{
    /**
     * Holds the element's predefined type value, or null until one is set.
     */
    protected IFCTRACKELEMENTTYPEENUM predefinedType;

    public IFCTRACKELEMENT()
    {
        super();
    }

    /**
     * Assigns identity, ownership, naming, placement, representation and tag through the inherited
     * setters before the type, in the order setAllAttributes also uses.
     */
    public IFCTRACKELEMENT(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
        IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement,
        IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCTRACKELEMENTTYPEENUM predefinedType)
    {
        super();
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
     * Expects at least nine entries: indices 0 to 7 hold the inherited identity, naming,
     * placement, representation and tag values, and index 8 holds the predefined type. A wrong
     * type at any index throws ClassCastException.
     */
    public void setAllAttributes(List allAttr)
    {
        this.setGlobalId((IFCGLOBALLYUNIQUEID)allAttr.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY)allAttr.get(1));
        this.setName((IFCLABEL)allAttr.get(2));
        this.setDescription((IFCTEXT)allAttr.get(3));
        this.setObjectType((IFCLABEL)allAttr.get(4));
        this.setObjectPlacement((IFCOBJECTPLACEMENT)allAttr.get(5));
        this.setRepresentation((IFCPRODUCTREPRESENTATION)allAttr.get(6));
        this.setTag((IFCIDENTIFIER)allAttr.get(7));
        this.setPredefinedType((IFCTRACKELEMENTTYPEENUM)allAttr.get(8));
    }

    /**
     * The first nine entries mirror setAllAttributes index for index. Entries 9 onward are 26
     * relationship collections from the superclasses, which setAllAttributes never writes. The
     * capacity of 31 only presizes the list, which grows to 35 entries.
     */
    public List getAllAttributes()
    {
        List val = new ArrayList(31);
        val.add(this.getGlobalId());
        val.add(this.getOwnerHistory());
        val.add(this.getName());
        val.add(this.getDescription());
        val.add(this.getObjectType());
        val.add(this.getObjectPlacement());
        val.add(this.getRepresentation());
        val.add(this.getTag());
        val.add(this.getPredefinedType());
        val.add(this.getHasAssignments());
        val.add(this.getNests());
        val.add(this.getIsNestedBy());
        val.add(this.getHasContext());
        val.add(this.getIsDecomposedBy());
        val.add(this.getDecomposes());
        val.add(this.getHasAssociations());
        val.add(this.getIsDeclaredBy());
        val.add(this.getDeclares());
        val.add(this.getIsTypedBy());
        val.add(this.getIsDefinedBy());
        val.add(this.getReferencedBy());
        val.add(this.getPositionedRelativeTo());
        val.add(this.getReferencedInStructures());
        val.add(this.getFillsVoids());
        val.add(this.getConnectedTo());
        val.add(this.getIsInterferedByElements());
        val.add(this.getInterferesElements());
        val.add(this.getHasProjections());
        val.add(this.getHasOpenings());
        val.add(this.getIsConnectionRealization());
        val.add(this.getProvidesBoundaries());
        val.add(this.getConnectedFrom());
        val.add(this.getContainedInStructure());
        val.add(this.getHasCoverings());
        val.add(this.getHasSurfaceFeatures());
        return val;
    }

    public void setPredefinedType(IFCTRACKELEMENTTYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCTRACKELEMENTTYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }
}
