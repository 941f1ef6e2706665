/*
 * Models a slab type definition that holds its own predefined slab kind on top of the inherited
 * type attributes. setAllAttributes reads ten positions, indices 0 to 9. getAllAttributes returns
 * those ten followed by nine inverse-relation values, 19 entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSLABTYPE extends IFCBUILTELEMENTTYPE {

    /**
     * Kept apart from IFCSLAB's field of the same name and null until set.
     */
    protected IFCSLABTYPEENUM predefinedType;

    public IFCSLABTYPE() {
    }

    public IFCSLABTYPE(
            IFCGLOBALLYUNIQUEID globalid,
            IFCOWNERHISTORY ownerhistory,
            IFCLABEL name,
            IFCTEXT description,
            IFCIDENTIFIER applicableoccurrence,
            List<IFCPROPERTYSETDEFINITION> hasproperties,
            List<IFCREPRESENTATIONMAP> representationmaps,
            IFCLABEL tag,
            IFCLABEL elementtype,
            IFCSLABTYPEENUM predefinedtype) {
        // Stores each argument in attribute order; the two lists go to their setters as passed.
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
        // Requires ten entries. Index 9 is the predefined type, one position later than in
        // IFCSLAB, because this layout has applicable occurrence, property sets, representation
        // maps and element type where the occurrence has object type, placement and
        // representation.
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setApplicableOccurrence((IFCIDENTIFIER) attributes.get(4));
        // The raw List casts check only that each entry is a List; element classes are not checked
        // here, so a wrong element surfaces later when it is read as its declared type.
        setHasPropertySets((List) attributes.get(5));
        setRepresentationMaps((List) attributes.get(6));
        setTag((IFCLABEL) attributes.get(7));
        setElementType((IFCLABEL) attributes.get(8));
        setPredefinedType((IFCSLABTYPEENUM) attributes.get(9));
    }

    @Override
    public List getAllAttributes() {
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

    public void setPredefinedType(IFCSLABTYPEENUM predefinedtype) {
        this.predefinedType = predefinedtype;
    }

    public IFCSLABTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }
}
