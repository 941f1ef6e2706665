/*
 * Models a sanitary terminal as an IFCFLOWTERMINAL with one extra attribute, predefinedType, and
 * converts between its fields and positional attribute lists. The full constructor and
 * setAllAttributes both fill nine attributes in the same order, eight inherited ones and then
 * predefinedType, through the setters. getAllAttributes returns those nine first, followed by
 * twenty-eight values read from inherited getters that setAllAttributes does not read back.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSANITARYTERMINAL extends IFCFLOWTERMINAL
{
    /**
    * predefinedType
    *
    * "Predefined generic types for a sanitary terminal that are specific to the type
by assignment."
 * 
    *
    */
    protected IFCSANITARYTERMINALTYPEENUM predefinedType;

    /**
     * Constructors
     */
    public IFCSANITARYTERMINAL()
    {
        super();
    }

    public IFCSANITARYTERMINAL(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCSANITARYTERMINALTYPEENUM predefinedType)
    {
        // The no-argument super() call is followed by one setter per parameter, in the same order
        // setAllAttributes uses, so both construction paths apply the same nine values the same
        // way.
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
     * Set all attributes
     * @param attrs  list to get values from
     */
    @Override
    public void setAllAttributes(List attrs )
    {
        // Reads positions 0 to 8 with unchecked casts: a list shorter than nine throws
        // IndexOutOfBoundsException, and an element of the wrong class throws ClassCastException
        // after the earlier setters have already run; null elements pass the cast and are stored.
        // Elements past index 8 are ignored, so a 37-entry list from getAllAttributes reapplies
        // only its first nine values.
        setGlobalId((IFCGLOBALLYUNIQUEID) attrs.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attrs.get(1));
        setName((IFCLABEL) attrs.get(2));
        setDescription((IFCTEXT) attrs.get(3));
        setObjectType((IFCLABEL) attrs.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) attrs.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) attrs.get(6));
        setTag((IFCIDENTIFIER) attrs.get(7));
        setPredefinedType((IFCSANITARYTERMINALTYPEENUM) attrs.get(8));
    }

    /**
     * Get all attributes
     * @return List of attributes
     */
    @Override
    public List getAllAttributes()
    {
        // A new ArrayList is built on each call, so changing the returned list does not change
        // this object's fields, though its elements are the same references the getters return.
        List attrs = new ArrayList();
        attrs.add(this.getGlobalId());
        attrs.add(this.getOwnerHistory());
        attrs.add(this.getName());
        attrs.add(this.getDescription());
        attrs.add(this.getObjectType());
        attrs.add(this.getObjectPlacement());
        attrs.add(this.getRepresentation());
        attrs.add(this.getTag());
        attrs.add(this.getPredefinedType());
        // Indices 9 to 36 come from inherited getters with no matching setter call in
        // setAllAttributes, so they appear only in this output.
        attrs.add(this.getHasAssignments());
        attrs.add(this.getNests());
        attrs.add(this.getIsNestedBy());
        attrs.add(this.getHasContext());
        attrs.add(this.getIsDecomposedBy());
        attrs.add(this.getDecomposes());
        attrs.add(this.getHasAssociations());
        attrs.add(this.getIsDeclaredBy());
        attrs.add(this.getDeclares());
        attrs.add(this.getIsTypedBy());
        attrs.add(this.getIsDefinedBy());
        attrs.add(this.getReferencedBy());
        attrs.add(this.getPositionedRelativeTo());
        attrs.add(this.getReferencedInStructures());
        attrs.add(this.getFillsVoids());
        attrs.add(this.getConnectedTo());
        attrs.add(this.getIsInterferedByElements());
        attrs.add(this.getInterferesElements());
        attrs.add(this.getHasProjections());
        attrs.add(this.getHasOpenings());
        attrs.add(this.getIsConnectionRealization());
        attrs.add(this.getProvidesBoundaries());
        attrs.add(this.getConnectedFrom());
        attrs.add(this.getContainedInStructure());
        attrs.add(this.getHasCoverings());
        attrs.add(this.getHasSurfaceFeatures());
        attrs.add(this.getHasPorts());
        attrs.add(this.getHasControlElements());
        return attrs;
    }

    /**
     * Set value of attribute predefinedType
     */
    public void setPredefinedType(IFCSANITARYTERMINALTYPEENUM value)
    {
        // Plain assignment with no check; null is accepted and getPredefinedType then returns
        // null.
        this.predefinedType = value;
    }

    /**
     * Get value of attribute predefinedType
     * @return predefinedType
     */
    public IFCSANITARYTERMINALTYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }

}
