/*
 * Models a pipe segment type as a flow segment type plus a predefined segment kind, and maps it to
 * and from a positional attribute list. Ten explicit values, including a property set list and a
 * representation map list, are set by the full constructor or by setAllAttributes.
 * getAllAttributes returns them first in that order, followed by relationship values that are read
 * out only.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCPIPESEGMENTTYPE extends IFCFLOWSEGMENTTYPE {

    protected IFCPIPESEGMENTTYPEENUM predefinedType;

    public IFCPIPESEGMENTTYPE() {
        super();
    }

    /**
     * Accepts the ten values in the same order as indices 0 to 9 of setAllAttributes.
     */
    public IFCPIPESEGMENTTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
                              IFCLABEL name,
                              IFCTEXT description, IFCIDENTIFIER applicableOccurrence,
                              List<IFCPROPERTYSETDEFINITION> hasPropertySets,
                              List<IFCREPRESENTATIONMAP> repMaps, IFCLABEL tag,
                              IFCLABEL elementType, IFCPIPESEGMENTTYPEENUM predefinedType) {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setApplicableOccurrence(applicableOccurrence);
        this.setHasPropertySets(hasPropertySets);
        this.setRepresentationMaps(repMaps);
        this.setTag(tag);
        this.setElementType(elementType);
        this.setPredefinedType(predefinedType);
    }

    /**
     * Reads indices 0 to 9. Indices 5 and 6 are cast to raw List, so their element types are
     * unchecked at this point, and a wrong element surfaces only when it is later used. Index 7 is
     * cast to IFCLABEL. A short list or a wrong type throws after the earlier setters have already
     * run.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void setAllAttributes(List attributeList) {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) attributeList.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) attributeList.get(1));
        this.setName((IFCLABEL) attributeList.get(2));
        this.setDescription((IFCTEXT) attributeList.get(3));
        this.setApplicableOccurrence((IFCIDENTIFIER) attributeList.get(4));
        this.setHasPropertySets((List) attributeList.get(5));
        this.setRepresentationMaps((List) attributeList.get(6));
        this.setTag((IFCLABEL) attributeList.get(7));
        this.setElementType((IFCLABEL) attributeList.get(8));
        this.setPredefinedType((IFCPIPESEGMENTTYPEENUM) attributeList.get(9));
    }

    /**
     * Returns a fresh 19-entry list: the ten explicit values at 0 to 9, then nine relationship
     * values that setAllAttributes never reads.
     */
    @Override
    public List getAllAttributes() {
        List<Object> attributeList = new ArrayList<>();
        attributeList.add(this.getGlobalId());
        attributeList.add(this.getOwnerHistory());
        attributeList.add(this.getName());
        attributeList.add(this.getDescription());
        attributeList.add(this.getApplicableOccurrence());
        attributeList.add(this.getHasPropertySets());
        attributeList.add(this.getRepresentationMaps());
        attributeList.add(this.getTag());
        attributeList.add(this.getElementType());
        attributeList.add(this.getPredefinedType());
        attributeList.add(this.getHasAssignments());
        attributeList.add(this.getNests());
        attributeList.add(this.getIsNestedBy());
        attributeList.add(this.getHasContext());
        attributeList.add(this.getIsDecomposedBy());
        attributeList.add(this.getDecomposes());
        attributeList.add(this.getHasAssociations());
        attributeList.add(this.getTypes());
        attributeList.add(this.getReferencedBy());
        return attributeList;
    }

    public void setPredefinedType(IFCPIPESEGMENTTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCPIPESEGMENTTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }

}
