/*
 * Describes a sensor type by adding a predefined sensor kind to the inherited type attributes. The
 * full constructor and setAllAttributes set nine inherited attributes through inherited setters
 * and then predefinedType, both in the same order. getAllAttributes returns fifteen values: those
 * ten in that order, then five more from inherited getters. setAllAttributes reads only the first
 * ten slots and ignores any further ones.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSENSORTYPE extends IFCDISTRIBUTIONCONTROLELEMENTTYPE
{
    /**
     * Null until a setter, setAllAttributes or the full constructor assigns it.
     */
    protected IFCSENSORTYPEENUM predefinedType;
    
    public IFCSENSORTYPE() {
    }
    
    public IFCSENSORTYPE(final IFCGLOBALLYUNIQUEID globalId, final IFCOWNERHISTORY ownerHistory, final IFCLABEL name, final IFCTEXT description, final IFCLABEL applicableOccurrence, final IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets, final IFCREPRESENTATIONMAP_VECTOR representationMaps, final IFCLABEL tag, final IFCLABEL elementType, final IFCSENSORTYPEENUM predefinedType) {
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
    
    @Override
    public void setAllAttributes(final List list) {
        // Slots 0 to 8 are the inherited attributes in constructor parameter order, and slot 9 is
        // predefinedType. A list with fewer than ten entries throws IndexOutOfBoundsException
        // after the earlier slots have been applied.
        this.setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) list.get(1));
        this.setName((IFCLABEL) list.get(2));
        this.setDescription((IFCTEXT) list.get(3));
        this.setApplicableOccurrence((IFCLABEL) list.get(4));
        this.setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) list.get(5));
        this.setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) list.get(6));
        this.setTag((IFCLABEL) list.get(7));
        this.setElementType((IFCLABEL) list.get(8));
        this.setPredefinedType((IFCSENSORTYPEENUM) list.get(9));
    }
    
    @Override
    public List getAllAttributes() {
        final ArrayList list = new ArrayList();
        list.add(this.getGlobalId());
        list.add(this.getOwnerHistory());
        list.add(this.getName());
        list.add(this.getDescription());
        list.add(this.getApplicableOccurrence());
        list.add(this.getHasPropertySets());
        list.add(this.getRepresentationMaps());
        list.add(this.getTag());
        list.add(this.getElementType());
        list.add(this.getPredefinedType());
        // From here on, the values come from inherited getters that setAllAttributes never sets,
        // so they are output only.
        list.add(this.getHasAssignments());
        list.add(this.getIsDecomposedBy());
        list.add(this.getDecomposes());
        list.add(this.getHasAssociations());
        list.add(this.getObjectTypeOf());
        return list;
    }
    
    /**
     * Stores the given constant or null as it is; no check ties it to the element type label.
     */
    public void setPredefinedType(final IFCSENSORTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }
    
    public IFCSENSORTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }
}
