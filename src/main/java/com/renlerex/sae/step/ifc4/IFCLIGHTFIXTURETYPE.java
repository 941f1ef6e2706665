/*
 * A light fixture type definition, built on IFCFLOWTERMINALTYPE, that adds a predefined fixture
 * type, the same enum that IFCLIGHTFIXTURE uses. The constructor and setAllAttributes fill nine
 * inherited attributes and then the predefined type, in one shared order. getAllAttributes returns
 * those ten values followed by nine inherited back-reference collections.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCLIGHTFIXTURETYPE extends IFCFLOWTERMINALTYPE {

    protected IFCLIGHTFIXTURETYPEENUM predefinedType;

    public IFCLIGHTFIXTURETYPE() {
    }

    public IFCLIGHTFIXTURETYPE(IFCGLOBALLYUNIQUEID globalId,
                               IFCOWNERHISTORY ownerHistory,
                               IFCLABEL name,
                               IFCTEXT description,
                               IFCIDENTIFIER applicableOccurrence,
                               List<IFCPROPERTYSETDEFINITION> hasPropertySets,
                               List<IFCREPRESENTATIONMAP> representationMaps,
                               IFCLABEL tag,
                               IFCLABEL elementType,
                               IFCLIGHTFIXTURETYPEENUM predefinedType) {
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

    /**
     * Needs at least ten entries, with the predefined type at index 9. Indices 5 and 6 are cast to
     * generic lists without a run-time element check. The tag at index 7 is cast to IFCLABEL,
     * while IFCLIGHTFIXTURE casts its tag to IFCIDENTIFIER, so the two classes' positional lists
     * are not interchangeable.
     */
    public void setAllAttributes(List attributes) {
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setApplicableOccurrence((IFCIDENTIFIER) attributes.get(4));
        setHasPropertySets((List<IFCPROPERTYSETDEFINITION>) attributes.get(5));
        setRepresentationMaps((List<IFCREPRESENTATIONMAP>) attributes.get(6));
        setTag((IFCLABEL) attributes.get(7));
        setElementType((IFCLABEL) attributes.get(8));
        setPredefinedType((IFCLIGHTFIXTURETYPEENUM) attributes.get(9));
    }

    /**
     * Indices 0 to 9 mirror setAllAttributes, and indices 10 to 18 are the inherited relationship
     * collections.
     */
    public List getAllAttributes() {
        ArrayList attributes = new ArrayList();
        attributes.add(this.getGlobalId());
        attributes.add(this.getOwnerHistory());
        attributes.add(this.getName());
        attributes.add(this.getDescription());
        attributes.add(this.getApplicableOccurrence());
        attributes.add(this.getHasPropertySets());
        attributes.add(this.getRepresentationMaps());
        attributes.add(this.getTag());
        attributes.add(this.getElementType());
        attributes.add(this.getPredefinedType());
        
        attributes.add(this.getHasAssignments());
        attributes.add(this.getNests());
        attributes.add(this.getIsNestedBy());
        attributes.add(this.getHasContext());
        attributes.add(this.getIsDecomposedBy());
        attributes.add(this.getDecomposes());
        attributes.add(this.getHasAssociations());
        attributes.add(this.getTypes());
        attributes.add(this.getReferencedBy());
        return attributes;
    }

    public void setPredefinedType(IFCLIGHTFIXTURETYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCLIGHTFIXTURETYPEENUM getPredefinedType() {
        return this.predefinedType;
    }
}
