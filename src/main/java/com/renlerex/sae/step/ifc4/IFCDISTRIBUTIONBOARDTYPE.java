/*
 * Holds one distribution board type record, storing only predefinedType itself and setting the
 * other nine values through setters inherited from IFCFLOWCONTROLLERTYPE. setAllAttributes takes
 * the ten values by position, and getAllAttributes returns them in that same order followed by
 * nine inherited values. Both methods place the predefined type at index 9, so a change to one
 * ordering needs the same change in the other.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCDISTRIBUTIONBOARDTYPE extends IFCFLOWCONTROLLERTYPE {

    protected IFCDISTRIBUTIONBOARDTYPEENUM predefinedType;

    /**
     * Creates the object with every field null, ready for setAllAttributes.
     */
    public IFCDISTRIBUTIONBOARDTYPE() {}

    public IFCDISTRIBUTIONBOARDTYPE(IFCGLOBALLYUNIQUEID globalid, IFCOWNERHISTORY ownerhistory,
        IFCLABEL name, IFCTEXT description, IFCIDENTIFIER applicableoccurrence, List<IFCPROPERTYSETDEFINITION> haspropertysets,
        List<IFCREPRESENTATIONMAP> representationmaps, IFCLABEL tag, IFCLABEL elementtype,
        IFCDISTRIBUTIONBOARDTYPEENUM predefinedtype) {
        super();

        setGlobalId(globalid);
        setOwnerHistory(ownerhistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableoccurrence);
        setHasPropertySets(haspropertysets);
        setRepresentationMaps(representationmaps);
        setTag(tag);
        setElementType(elementtype);

        setPredefinedType(predefinedtype);
    }

    /**
     * Reads exactly indices 0 to 9; unlike the occurrence class, the tag at index 7 is cast to
     * IFCLABEL. The casts to List at 5 and 6 are unchecked, while a wrong class elsewhere throws
     * ClassCastException and a short list throws IndexOutOfBoundsException.
     */
    @Override
    public void setAllAttributes(List allAttributes) {
        setGlobalId((IFCGLOBALLYUNIQUEID) allAttributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) allAttributes.get(1));
        setName((IFCLABEL) allAttributes.get(2));
        setDescription((IFCTEXT) allAttributes.get(3));
        setApplicableOccurrence((IFCIDENTIFIER) allAttributes.get(4));
        setHasPropertySets((List<IFCPROPERTYSETDEFINITION>) allAttributes.get(5));
        setRepresentationMaps((List<IFCREPRESENTATIONMAP>) allAttributes.get(6));
        setTag((IFCLABEL) allAttributes.get(7));
        setElementType((IFCLABEL) allAttributes.get(8));
        setPredefinedType((IFCDISTRIBUTIONBOARDTYPEENUM) allAttributes.get(9));
    }

    /**
     * Returns a new list of 19 entries. Indices 0 to 9 line up with setAllAttributes, and 10 to 18
     * hold the inherited values from the getters below; null results are added as entries rather
     * than skipped.
     */
    @Override
    public List<Object> getAllAttributes() {
        List<Object> allAttributes = new ArrayList<Object>();

        allAttributes.add(getGlobalId());
        allAttributes.add(getOwnerHistory());
        allAttributes.add(getName());
        allAttributes.add(getDescription());
        allAttributes.add(getApplicableOccurrence());
        allAttributes.add(getHasPropertySets());
        allAttributes.add(getRepresentationMaps());
        allAttributes.add(getTag());
        allAttributes.add(getElementType());

        allAttributes.add(getPredefinedType());

        allAttributes.add(getHasAssignments());
        allAttributes.add(getNests());
        allAttributes.add(getIsNestedBy());
        allAttributes.add(getHasContext());
        allAttributes.add(getIsDecomposedBy());
        allAttributes.add(getDecomposes());
        allAttributes.add(getHasAssociations());
        allAttributes.add(getTypes());
        allAttributes.add(getReferencedBy());

        return allAttributes;
    }


    public void setPredefinedType(IFCDISTRIBUTIONBOARDTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCDISTRIBUTIONBOARDTYPEENUM getPredefinedType() {
        return predefinedType;
    }

}
