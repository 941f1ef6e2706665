/*
 * Holds a stair type's ten positional attributes and converts them to and from an ordered list.
 * Index 9 is the only attribute stored in this class; indices 0 to 8 and the trailing inverse
 * relations come from inherited getters and setters. setAllAttributes and getAllAttributes share
 * the same index layout, so the two must change together.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSTAIRTYPE extends IFCBUILTELEMENTTYPE {
    // [PredefinedType] : IfcStairTypeEnum;
    protected IFCSTAIRTYPEENUM predefinedType;    // 9


    public IFCSTAIRTYPE() {
        super();
    }

    /**
     * Fills every explicit attribute through its setter in list order, so any check or side effect
     * a setter has also applies here.
     */
    public IFCSTAIRTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
                        IFCTEXT description, IFCIDENTIFIER applicableOccurrence,
                        List<IFCPROPERTYSETDEFINITION> hasPropertySets, List<IFCREPRESENTATIONMAP> representationMaps,
                        IFCLABEL tag, IFCLABEL elementType, IFCSTAIRTYPEENUM predefinedType) {
        super();
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableOccurrence);
        setHasPropertySets(hasPropertySets);
        setRepresentationMaps(representationMaps);
        setTag(tag);
        setElementType(elementType);
        setPredefinedType(predefinedType);
    }

    @Override
    public void setAllAttributes(List attrs) {
        setGlobalId((IFCGLOBALLYUNIQUEID) attrs.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attrs.get(1));
        setName((IFCLABEL) attrs.get(2));
        setDescription((IFCTEXT) attrs.get(3));
        setApplicableOccurrence((IFCIDENTIFIER) attrs.get(4));
        setHasPropertySets((List) attrs.get(5));
        setRepresentationMaps((List) attrs.get(6));
        setTag((IFCLABEL) attrs.get(7));
        setElementType((IFCLABEL) attrs.get(8));
        setPredefinedType((IFCSTAIRTYPEENUM) attrs.get(9));
    }

    @Override
    public List getAllAttributes() {
        ArrayList attrs = new ArrayList();
        attrs.add(getGlobalId());                // 0
        attrs.add(getOwnerHistory());            // 1
        attrs.add(getName());                    // 2
        attrs.add(getDescription());             // 3
        attrs.add(getApplicableOccurrence());    // 4
        attrs.add(getHasPropertySets());         // 5
        attrs.add(getRepresentationMaps());      // 6
        attrs.add(getTag());                     // 7
        attrs.add(getElementType());             // 8
        attrs.add(getPredefinedType());          // 9
        // Nine inverse relations follow the ten explicit attributes; setAllAttributes never reads
        // them back, so they must be set through their own setters.
        attrs.add(getHasAssignments());
        attrs.add(getNests());
        attrs.add(getIsNestedBy());
        attrs.add(getHasContext());
        attrs.add(getIsDecomposedBy());
        attrs.add(getDecomposes());
        attrs.add(getHasAssociations());
        attrs.add(getTypes());
        attrs.add(getReferencedBy());
        return attrs;
    }

    public void setPredefinedType(IFCSTAIRTYPEENUM predefinedtype) {
        this.predefinedType = predefinedtype;
    }

    public IFCSTAIRTYPEENUM getPredefinedType() {
        return predefinedType;
    }
}
