/*
 * Holds one discrete accessory type record as plain attribute fields, filled either by the
 * full-argument constructor or by position through setAllAttributes, and read back as one ordered
 * list through getAllAttributes. Only predefinedType is stored in this class; the other nine
 * values go through setters inherited from IFCELEMENTCOMPONENTTYPE. The list positions are the
 * contract between the two methods, with index 9 holding the predefined type in both directions.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCDISCRETEACCESSORYTYPE extends IFCELEMENTCOMPONENTTYPE {

    protected IFCDISCRETEACCESSORYTYPEENUM predefinedType;

    /**
     * Leaves every field unset, so a reader can create the object first and fill it later through
     * setAllAttributes.
     */
    public IFCDISCRETEACCESSORYTYPE() {}

    public IFCDISCRETEACCESSORYTYPE(IFCGLOBALLYUNIQUEID globalid, IFCOWNERHISTORY ownerhistory,
        IFCLABEL name, IFCTEXT description, IFCIDENTIFIER applicableoccurrence, List<IFCPROPERTYSETDEFINITION> haspropertysets,
        List<IFCREPRESENTATIONMAP> representationmaps, IFCLABEL tag, IFCLABEL elementtype,
        IFCDISCRETEACCESSORYTYPEENUM predefinedtype) {
        // The nine inherited setters run after super() and before the predefined type, in the same
        // order as list indices 0 to 9.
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
     * Reads indices 0 to 9 by position and casts each one, so a list with fewer than ten entries
     * throws IndexOutOfBoundsException and a value of the wrong class throws ClassCastException;
     * the List casts at 5 and 6 are unchecked, so their element types are not verified here.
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
        setPredefinedType((IFCDISCRETEACCESSORYTYPEENUM) allAttributes.get(9));
    }

    /**
     * Builds a fresh list of 19 entries: the ten values setAllAttributes accepts, in the same
     * order, then nine inherited getters. Null values are still added, so no position shifts, and
     * passing this list back into setAllAttributes sets only the first ten.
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


    public void setPredefinedType(IFCDISCRETEACCESSORYTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCDISCRETEACCESSORYTYPEENUM getPredefinedType() {
        return predefinedType;
    }

}
