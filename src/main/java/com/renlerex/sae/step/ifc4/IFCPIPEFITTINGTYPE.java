/*
 * Models a pipe fitting type as a flow fitting type plus a predefined fitting kind, and maps it to
 * and from a positional attribute list. Ten explicit values, two of them lists, are filled by the
 * full constructor or by setAllAttributes. getAllAttributes returns them first in the same order,
 * followed by relationship values that only it exposes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCPIPEFITTINGTYPE extends IFCFLOWFITTINGTYPE {

    protected IFCPIPEFITTINGTYPEENUM predefinedType;

    public IFCPIPEFITTINGTYPE() {
        super();
    }

    /**
     * Takes the same ten values, in the same order, that setAllAttributes reads from indices 0 to
     * 9.
     */
    public IFCPIPEFITTINGTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
                              IFCLABEL name,
                              IFCTEXT description, IFCIDENTIFIER applicableOccurrence,
                              List<IFCPROPERTYSETDEFINITION> hasPropertySets,
                              List<IFCREPRESENTATIONMAP> repMaps, IFCLABEL tag,
                              IFCLABEL elementType, IFCPIPEFITTINGTYPEENUM predefinedType) {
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
     * Reads indices 0 to 9, with 5 and 6 cast to raw List. Because generics are erased, the
     * elements are not checked here, so a list holding other types fails only later, when an
     * element is used as a property set or representation map. Index 7 is cast to IFCLABEL, unlike
     * the IFCIDENTIFIER tag of IFCPIPEFITTING. A shorter list throws partway, after earlier
     * setters have run.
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
        this.setPredefinedType((IFCPIPEFITTINGTYPEENUM)attributeList.get(9));
    }

    /**
     * Returns a fresh 19-entry list: the ten explicit values at 0 to 9, then nine relationship
     * values from inherited getters, which setAllAttributes does not read back.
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

    public void setPredefinedType(IFCPIPEFITTINGTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCPIPEFITTINGTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }


}
