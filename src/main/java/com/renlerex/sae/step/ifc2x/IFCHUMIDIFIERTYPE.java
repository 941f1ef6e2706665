/*
 * Type object for a humidifier. It mirrors the heat exchanger layout, with predefinedType typed as
 * IFCHUMIDIFIERTYPEENUM. The ten explicit values are set by the constructor or by setAllAttributes
 * from indexes 0 to 9. getAllAttributes returns fifteen entries, with the five inherited relations
 * after predefinedType, so writing that list back ignores its last five.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCHUMIDIFIERTYPE extends IFCENERGYCONVERSIONDEVICETYPE {
    protected IFCHUMIDIFIERTYPEENUM predefinedType;

    public IFCHUMIDIFIERTYPE() {
        super();
    }

    /**
     * The argument order equals index order plus one. For example, hasPropertySets is argument 6
     * and index 5, and elementType is argument 9 and index 8.
     */
    public IFCHUMIDIFIERTYPE(IFCGLOBALLYUNIQUEID globalid, IFCOWNERHISTORY OwnerHistory,
            IFCLABEL name, IFCTEXT description, IFCLABEL applicableOccurance,
            IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets,
            IFCREPRESENTATIONMAP_VECTOR representationMap, IFCLABEL tag, IFCLABEL elementType,
            IFCHUMIDIFIERTYPEENUM predefinedType) {
        super();
        this.setGlobalId(globalid);
        this.setOwnerHistory(OwnerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setApplicableOccurrence(applicableOccurance);
        this.setHasPropertySets(hasPropertySets);
        this.setRepresentationMaps(representationMap);
        this.setTag(tag);
        this.setElementType(elementType);
        this.setPredefinedType(predefinedType);
    }

    public void setAllAttributes(List atts) {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) atts.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) atts.get(1));
        this.setName((IFCLABEL) atts.get(2));
        this.setDescription((IFCTEXT) atts.get(3));
        this.setApplicableOccurrence((IFCLABEL) atts.get(4));
        // Both collection attributes are cast to their vector subclasses, so passing a plain List
        // or Vector at index 5 or 6 throws ClassCastException.
        this.setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) atts.get(5));
        this.setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) atts.get(6));
        this.setTag((IFCLABEL) atts.get(7));
        this.setElementType((IFCLABEL) atts.get(8));
        // A list shorter than ten entries throws IndexOutOfBoundsException here, after indexes 0
        // to 8 have already been assigned.
        this.setPredefinedType((IFCHUMIDIFIERTYPEENUM) atts.get(9));
    }

    public List getAllAttributes() {
        List atts = new ArrayList();
        atts.add(this.getGlobalId());
        atts.add(this.getOwnerHistory());
        atts.add(this.getName());
        atts.add(this.getDescription());
        atts.add(this.getApplicableOccurrence());
        atts.add(this.getHasPropertySets());
        atts.add(this.getRepresentationMaps());
        atts.add(this.getTag());
        atts.add(this.getElementType());
        // predefinedType sits at index 9, the last explicit value. The inherited relation getters
        // follow it.
        atts.add(this.getPredefinedType());
        atts.add(this.getHasAssignments());
        atts.add(this.getIsDecomposedBy());
        atts.add(this.getDecomposes());
        atts.add(this.getHasAssociations());
        atts.add(this.getObjectTypeOf());
        return atts;
    }

    public void setPredefinedType(IFCHUMIDIFIERTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCHUMIDIFIERTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }
}
