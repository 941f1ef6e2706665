/*
 * Represents a tendon anchor reinforcing element that adds one value, predefinedType, to the
 * attributes IFCREINFORCINGELEMENT handles. The constructor and setAllAttributes assign ten values
 * in one fixed order, nine through inherited setters and predefinedType last. getAllAttributes
 * returns those ten in the same order, followed by values from inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCTENDONANCHOR extends IFCREINFORCINGELEMENT {
    protected IFCTENDONANCHORTYPEENUM           predefinedType;

    /**
     * Leaves predefinedType null until setPredefinedType or setAllAttributes assigns it.
     */
    public IFCTENDONANCHOR() {}

    public IFCTENDONANCHOR(
            IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, 
            IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, 
            IFCLABEL steelGrade, IFCTENDONANCHORTYPEENUM predefinedType) {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setObjectType(objectType);
        this.setObjectPlacement(objectPlacement);
        this.setRepresentation(representation);
        this.setTag(tag);
        this.setSteelGrade(steelGrade);
        this.setPredefinedType(predefinedType);
    }

    /**
     * Reads indices 0 to 9 only, casting each entry to the type its setter takes. A shorter list
     * throws on get. A wrong type throws ClassCastException after the earlier setters have already
     * run. A null entry stores null.
     */
    @Override
    public void setAllAttributes(List attributes) {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        this.setName((IFCLABEL) attributes.get(2));
        this.setDescription((IFCTEXT) attributes.get(3));
        this.setObjectType((IFCLABEL) attributes.get(4));
        this.setObjectPlacement((IFCOBJECTPLACEMENT) attributes.get(5));
        this.setRepresentation((IFCPRODUCTREPRESENTATION) attributes.get(6));
        this.setTag((IFCIDENTIFIER) attributes.get(7));
        this.setSteelGrade((IFCLABEL) attributes.get(8));
        this.setPredefinedType((IFCTENDONANCHORTYPEENUM) attributes.get(9));
    }

    /**
     * Returns a new list of thirty-six entries. Indices 0 to 9 match setAllAttributes, so
     * getAllAttributes().get(9) is getPredefinedType(). Indices 10 to 35 come from twenty-six
     * inherited getters whose values setAllAttributes does not restore.
     */
    @Override
    public List getAllAttributes() {
        ArrayList attributes = new ArrayList();
        attributes.add(this.getGlobalId());
        attributes.add(this.getOwnerHistory());
        attributes.add(this.getName());
        attributes.add(this.getDescription());
        attributes.add(this.getObjectType());
        attributes.add(this.getObjectPlacement());
        attributes.add(this.getRepresentation());
        attributes.add(this.getTag());
        attributes.add(this.getSteelGrade());
        attributes.add(this.getPredefinedType());
        attributes.add(this.getHasAssignments());
        attributes.add(this.getNests());
        attributes.add(this.getIsNestedBy());
        attributes.add(this.getHasContext());
        attributes.add(this.getIsDecomposedBy());
        attributes.add(this.getDecomposes());
        attributes.add(this.getHasAssociations());
        attributes.add(this.getIsDeclaredBy());
        attributes.add(this.getDeclares());
        attributes.add(this.getIsTypedBy());
        attributes.add(this.getIsDefinedBy());
        attributes.add(this.getReferencedBy());
        attributes.add(this.getPositionedRelativeTo());
        attributes.add(this.getReferencedInStructures());
        attributes.add(this.getFillsVoids());
        attributes.add(this.getConnectedTo());
        attributes.add(this.getIsInterferedByElements());
        attributes.add(this.getInterferesElements());
        attributes.add(this.getHasProjections());
        attributes.add(this.getHasOpenings());
        attributes.add(this.getIsConnectionRealization());
        attributes.add(this.getProvidesBoundaries());
        attributes.add(this.getConnectedFrom());
        attributes.add(this.getContainedInStructure());
        attributes.add(this.getHasCoverings());
        attributes.add(this.getHasSurfaceFeatures());
        return attributes;
    }

    /**
     * Stores the value as given, null included; this is the only state the class adds to its
     * parent.
     */
    public void setPredefinedType(IFCTENDONANCHORTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }
    
    public IFCTENDONANCHORTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }

}
