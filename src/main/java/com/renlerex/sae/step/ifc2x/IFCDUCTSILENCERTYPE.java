/*
 * Holds one duct silencer type record: nine attributes kept by inherited setters plus its own
 * predefinedType. Values come in through the ten-argument constructor or positionally through
 * setAllAttributes. getAllAttributes reads them back in that same order and then appends five more
 * values from inherited getters, so the list it returns has 15 entries while setAllAttributes
 * reads only the first ten.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class IFCDUCTSILENCERTYPE extends IFCFLOWTREATMENTDEVICETYPE {
    // One of the IFCDUCTSILENCERTYPEENUM constants, or null until set, since no default is
    // assigned.
    protected IFCDUCTSILENCERTYPEENUM predefinedType;

    public IFCDUCTSILENCERTYPE() {}

    public IFCDUCTSILENCERTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL applicableOccurrence, IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets, IFCREPRESENTATIONMAP_VECTOR representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCDUCTSILENCERTYPEENUM predefinedType) {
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

    // Positional: indices 0 to 8 hold the inherited values and index 9 the enum. Fewer than ten
    // entries throws IndexOutOfBoundsException, and a wrong type throws ClassCastException; either
    // happens after the earlier setters have already run. Null entries pass through, because
    // casting null succeeds.
    public void setAllAttributes(List args) {
        setGlobalId((IFCGLOBALLYUNIQUEID)(args.get(0)));
        setOwnerHistory((IFCOWNERHISTORY)(args.get(1)));
        setName((IFCLABEL)(args.get(2)));
        setDescription((IFCTEXT)(args.get(3)));
        setApplicableOccurrence((IFCLABEL)(args.get(4)));
        setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR)(args.get(5)));
        setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR)(args.get(6)));
        setTag((IFCLABEL)(args.get(7)));
        setElementType((IFCLABEL)(args.get(8)));
        setPredefinedType((IFCDUCTSILENCERTYPEENUM)(args.get(9)));
    }

    public List getAllAttributes() {
        List attrs = new ArrayList();
        attrs.add(getGlobalId());
        attrs.add(getOwnerHistory());
        attrs.add(getName());
        attrs.add(getDescription());
        attrs.add(getApplicableOccurrence());
        attrs.add(getHasPropertySets());
        attrs.add(getRepresentationMaps());
        attrs.add(getTag());
        attrs.add(getElementType());
        attrs.add(getPredefinedType());
        attrs.add(getHasAssignments());
        attrs.add(getIsDecomposedBy());
        attrs.add(getDecomposes());
        attrs.add(getHasAssociations());
        attrs.add(getObjectTypeOf());
        return attrs;
    }

    public void setPredefinedType(IFCDUCTSILENCERTYPEENUM predefinedType){
        this.predefinedType = predefinedType;
    }

    public IFCDUCTSILENCERTYPEENUM getPredefinedType(){
        return predefinedType;
    }

}
