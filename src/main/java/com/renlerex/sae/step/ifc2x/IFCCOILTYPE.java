/*
 * Describes a coil type. Nine attributes come from inherited setters and getters, while
 * predefinedType is held here. The constructor and setAllAttributes take the same ten values in
 * the same order. getAllAttributes returns those ten followed by five more inherited values, so
 * generic code can copy the first ten by position.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCOILTYPE
        extends IFCENERGYCONVERSIONDEVICETYPE {

    /**
     * One of the IFCCOILTYPEENUM constants, or null if never set; it is attribute index 9.
     */
    protected IFCCOILTYPEENUM predefinedType;

    public IFCCOILTYPE() {
    }

    public IFCCOILTYPE(IFCGLOBALLYUNIQUEID globalId,
                       IFCOWNERHISTORY ownerHistory,
                       IFCLABEL name,
                       IFCTEXT description,
                       IFCLABEL applicableOccurrence,
                       IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets,
                       IFCREPRESENTATIONMAP_VECTOR representationMaps,
                       IFCLABEL tag,
                       IFCLABEL elementType,
                       IFCCOILTYPEENUM predefinedType) {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setApplicableOccurrence(applicableOccurrence);
        this.setHasPropertySets(hasPropertySets);
        this.setRepresentationMaps(representationMaps);
        this.setTag(tag);
        this.setElementType(elementType);
        this.setPredefinedType(predefinedType);
    }

    /**
     * Expects at least ten entries in constructor order. Index 9 must be an IFCCOILTYPEENUM, index
     * 5 a property-set vector and index 6 a representation-map vector, or the cast throws
     * ClassCastException. Entries after index 9 are ignored, so a list from getAllAttributes can
     * be passed straight back.
     */
    public void setAllAttributes(List al) {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) al.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) al.get(1));
        this.setName((IFCLABEL) al.get(2));
        this.setDescription((IFCTEXT) al.get(3));
        this.setApplicableOccurrence((IFCLABEL) al.get(4));
        this.setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) al.get(5));
        this.setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) al.get(6));
        this.setTag((IFCLABEL) al.get(7));
        this.setElementType((IFCLABEL) al.get(8));
        this.setPredefinedType((IFCCOILTYPEENUM) al.get(9));
    }

    public List getAllAttributes() {
        ArrayList al = new ArrayList();
        al.add(this.getGlobalId());
        al.add(this.getOwnerHistory());
        al.add(this.getName());
        al.add(this.getDescription());
        al.add(this.getApplicableOccurrence());
        al.add(this.getHasPropertySets());
        al.add(this.getRepresentationMaps());
        al.add(this.getTag());
        al.add(this.getElementType());
        al.add(this.getPredefinedType());
        // Indices 10 to 14 are inherited values that neither the constructor nor setAllAttributes
        // covers, so they appear only in this output list.
        al.add(this.getHasAssignments());
        al.add(this.getIsDecomposedBy());
        al.add(this.getDecomposes());
        al.add(this.getHasAssociations());
        al.add(this.getObjectTypeOf());
        return al;
    }

    public void setPredefinedType(IFCCOILTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCCOILTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }

}
