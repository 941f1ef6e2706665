/*
 * Models a solar device type definition with its own predefined solar device kind added to the
 * inherited type attributes. setAllAttributes reads ten positions. getAllAttributes returns those
 * ten followed by nine inverse-relation values, 19 entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSOLARDEVICETYPE extends IFCENERGYCONVERSIONDEVICETYPE {

    /**
     * Separate from the occurrence's field of the same name; null until set.
     */
    protected IFCSOLARDEVICETYPEENUM predefinedType;

    public IFCSOLARDEVICETYPE() {
    }

    public IFCSOLARDEVICETYPE(
            IFCGLOBALLYUNIQUEID globalid,
            IFCOWNERHISTORY ownerhistory,
            IFCLABEL name,
            IFCTEXT description,
            IFCIDENTIFIER applicableoccurrence,
            List<IFCPROPERTYSETDEFINITION> hasproperties,
            List<IFCREPRESENTATIONMAP> representationmaps,
            IFCLABEL tag,
            IFCLABEL elementtype,
            IFCSOLARDEVICETYPEENUM predefinedtype) {
        // Stores the ten arguments in attribute order; the property set and representation map
        // lists are handed to their setters as passed.
        setGlobalId(globalid);
        setOwnerHistory(ownerhistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableoccurrence);
        setHasPropertySets(hasproperties);
        setRepresentationMaps(representationmaps);
        setTag(tag);
        setElementType(elementtype);
        setPredefinedType(predefinedtype);
    }

    @Override
    public void setAllAttributes(List attributes) {
        // Needs ten entries, with the predefined type at index 9; a shorter list throws
        // IndexOutOfBoundsException and a wrongly typed entry throws ClassCastException.
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setApplicableOccurrence((IFCIDENTIFIER) attributes.get(4));
        // These casts check only that each entry is a List; element classes are not checked, so a
        // bad element fails later when it is read as its declared type.
        setHasPropertySets((List) attributes.get(5));
        setRepresentationMaps((List) attributes.get(6));
        setTag((IFCLABEL) attributes.get(7));
        setElementType((IFCLABEL) attributes.get(8));
        setPredefinedType((IFCSOLARDEVICETYPEENUM) attributes.get(9));
    }

    @Override
    public List getAllAttributes() {
        // Fresh list per call; the first ten entries line up with setAllAttributes, so feeding
        // this list back restores only those ten values.
        List attrlist = new ArrayList();
        attrlist.add(getGlobalId());
        attrlist.add(getOwnerHistory());
        attrlist.add(getName());
        attrlist.add(getDescription());
        attrlist.add(getApplicableOccurrence());
        attrlist.add(getHasPropertySets());
        attrlist.add(getRepresentationMaps());
        attrlist.add(getTag());
        attrlist.add(getElementType());
        attrlist.add(getPredefinedType());
        attrlist.add(getHasAssignments());
        attrlist.add(getNests());
        attrlist.add(getIsNestedBy());
        attrlist.add(getHasContext());
        attrlist.add(getIsDecomposedBy());
        attrlist.add(getDecomposes());
        attrlist.add(getHasAssociations());
        attrlist.add(getTypes());
        attrlist.add(getReferencedBy());

        return attrlist;
    }

    public void setPredefinedType(IFCSOLARDEVICETYPEENUM predefinedtype) {
        this.predefinedType = predefinedtype;
    }

    public IFCSOLARDEVICETYPEENUM getPredefinedType() {
        return this.predefinedType;
    }
}
