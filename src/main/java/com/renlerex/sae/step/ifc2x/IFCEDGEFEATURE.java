/*
 * Subtraction feature element that adds one length, featureLength, to eight attributes kept by its
 * ancestors. Values come in through the nine-argument constructor or positionally through
 * setAllAttributes. getAllAttributes returns them in that same order, followed by nineteen values
 * from inherited getters, for 28 entries in all.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class IFCEDGEFEATURE extends IFCFEATUREELEMENTSUBTRACTION {
    // The setter stores whatever it receives, including null, without checking the value.
    protected IFCPOSITIVELENGTHMEASURE featureLength;

    public IFCEDGEFEATURE() {}

    public IFCEDGEFEATURE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCPOSITIVELENGTHMEASURE featureLength) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setTag(tag);
        setFeatureLength(featureLength);
    }

    // Index 7 is cast to IFCIDENTIFIER, not IFCLABEL, and index 8 to IFCPOSITIVELENGTHMEASURE. A
    // list shorter than nine throws IndexOutOfBoundsException at the first missing index, and the
    // fields set before that point stay replaced.
    public void setAllAttributes(List args) {
        setGlobalId((IFCGLOBALLYUNIQUEID)(args.get(0)));
        setOwnerHistory((IFCOWNERHISTORY)(args.get(1)));
        setName((IFCLABEL)(args.get(2)));
        setDescription((IFCTEXT)(args.get(3)));
        setObjectType((IFCLABEL)(args.get(4)));
        setObjectPlacement((IFCOBJECTPLACEMENT)(args.get(5)));
        setRepresentation((IFCPRODUCTREPRESENTATION)(args.get(6)));
        setTag((IFCIDENTIFIER)(args.get(7)));
        setFeatureLength((IFCPOSITIVELENGTHMEASURE)(args.get(8)));
    }

    // setAllAttributes does not read entries 9 to 27, so passing this list straight back to it
    // restores only the first nine values and ignores the rest.
    public List getAllAttributes() {
        List attrs = new ArrayList();
        attrs.add(getGlobalId());
        attrs.add(getOwnerHistory());
        attrs.add(getName());
        attrs.add(getDescription());
        attrs.add(getObjectType());
        attrs.add(getObjectPlacement());
        attrs.add(getRepresentation());
        attrs.add(getTag());
        attrs.add(getFeatureLength());
        attrs.add(getHasAssignments());
        attrs.add(getIsDecomposedBy());
        attrs.add(getDecomposes());
        attrs.add(getHasAssociations());
        attrs.add(getIsDefinedBy());
        attrs.add(getReferencedBy());
        attrs.add(getFillsVoids());
        attrs.add(getConnectedTo());
        attrs.add(getHasCoverings());
        attrs.add(getHasProjections());
        attrs.add(getHasStructuralMember());
        attrs.add(getReferencedInStructures());
        attrs.add(getHasPorts());
        attrs.add(getHasOpenings());
        attrs.add(getIsConnectionRealization());
        attrs.add(getProvidesBoundaries());
        attrs.add(getConnectedFrom());
        attrs.add(getContainedInStructure());
        attrs.add(getVoidsElements());
        return attrs;
    }

    public void setFeatureLength(IFCPOSITIVELENGTHMEASURE featureLength){
        this.featureLength = featureLength;
    }

    public IFCPOSITIVELENGTHMEASURE getFeatureLength(){
        return featureLength;
    }
}
